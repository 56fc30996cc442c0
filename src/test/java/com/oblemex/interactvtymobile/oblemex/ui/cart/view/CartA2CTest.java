/*
 * Runs the cart and checkout against the A2C backend, chosen by overriding platformName. Each test
 * seeds the test server with cart lines through addCartLine (platform, user, product id, options
 * as JSON, quantity) and a card through addCard. It then drives the cart tab or a product detail
 * and the SelectCreditCardActivity that follows. Finally it reads the paid order back from the a2c
 * section of the server's seed. The expected totals follow 21% tax, with shipping free from 60 and
 * 3.50 below.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivityTest;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart and checkout of the A2C backend: the total worked out from the lines, the cart turned
 * into an order whose totals make the summary, buy now as an order of one item, and the orders
 * paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CartA2CTest extends ShopTestCase {

    /**
     * Id of the demo user the app is signed in as, who owns the seeded lines and card.
     */
    private static final int DEMO_USER = 1;

    @Override
    protected String platformName() {
        return "a2c";
    }

    @Test
    public void cartTotalFromTheLinesThenTheOrderPaid() {
        // Product 101 with options 71 and 82 and quantity 2; product 104 has no options.
        addCartLine("a2c", DEMO_USER, "101", "{\"7\":\"71\",\"8\":\"82\"}", 2);
        addCartLine("a2c", DEMO_USER, "104", "{}", 1);
        addCard(DEMO_USER, true);
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        // The second argument is the number of cart lines expected.
        RecyclerView cart = openCartTab(tabs, 2);
        assertEquals("Color: Negro, Talla: XL", text(cart.getChildAt(0), R.id.txt_cart_options));
        // The line price is the quantity times the variant's price: 2 × 34.00 = 68.00.
        assertEquals("€68.00", text(cart.getChildAt(0), R.id.txt_cart_price));
        assertEquals("3 productos", text(tabs.findViewById(R.id.textCartNumProducts)));
        // The count adds the quantities, 2 + 1 = 3, and the total is 68.00 plus 25.00 for the line
        // of product 104.
        assertEquals("€93.00", text(tabs.findViewById(R.id.textCartPrice)));

        tabs.findViewById(R.id.btn_checkout).performClick();
        SelectCreditCardActivity checkout = Robolectric.buildActivity(SelectCreditCardActivity.class,
                CheckoutTest.next(tabs, SelectCreditCardActivity.class)).setup().get();
        // 93.00 + 21% tax, free shipping from 60.
        idleUntil(() -> "Total: €112.53".equals(text(checkout.findViewById(R.id.txt_summary_total))));
        // 93.00 × 1.21 = 112.53, with nothing added for shipping since 93.00 is above 60.
        assertEquals("Envío: €0.00", text(checkout.findViewById(R.id.txt_summary_delivery)));
        RecyclerView cardList = checkout.findViewById(R.id.recycler_cards);
        idleUntil(() -> cardList.getChildCount() == 1);
        // A card has to be chosen before paying.
        cardList.getChildAt(0).performClick();
        checkout.findViewById(R.id.btn_pay).performClick();
        idleUntil(checkout::isFinishing);

        JsonObject order = server.state.seed.getAsJsonObject("a2c").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("paid", order.get("status").getAsString());
        // Paying also empties the user's A2C cart.
        assertEquals(0, carts("a2c").size());
        // The order keeps the options in the order of the line's JSON, so the size is the second
        // entry.
        JsonObject talla = order.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("options").get(1).getAsJsonObject();
        assertEquals("Talla: XL", talla.get("name").getAsString() + ": " + talla.get("value").getAsString());
    }

    @Test
    public void buyNowMakesAnOrderOfTheVariantAndPaysIt() {
        addCard(DEMO_USER, true);
        ProductDetailActivity detail = openProduct("Moda", "Sudaderas", "Sudadera Oblemex");
        waitForPrice(detail, "€29.00");
        // Picking the second value of the second option raises the price from 29.00 to 34.00, the
        // XL price.
        SignUpActivityTest.select(picker(detail, 1), 1);
        waitForPrice(detail, "€34.00");
        detail.findViewById(R.id.btn_directpurchase).performClick();
        SelectCreditCardActivity checkout = Robolectric.buildActivity(SelectCreditCardActivity.class,
                CheckoutTest.next(detail, SelectCreditCardActivity.class)).setup().get();
        // 34.00 + 21% tax + 3.50 shipping under 60.
        idleUntil(() -> "Total: €44.64".equals(text(checkout.findViewById(R.id.txt_summary_total))));
        // 34.00 × 1.21 = 41.14, and 41.14 + 3.50 shipping = 44.64.
        RecyclerView cardList = checkout.findViewById(R.id.recycler_cards);
        idleUntil(() -> cardList.getChildCount() == 1);
        cardList.getChildAt(0).performClick();
        checkout.findViewById(R.id.btn_pay).performClick();
        idleUntil(checkout::isFinishing);

        JsonObject order = server.state.seed.getAsJsonObject("a2c").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("paid", order.get("status").getAsString());
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        // The order holds the one variant bought, of product 101, with the option chosen in the
        // detail.
        assertEquals("101", item.get("product_id").getAsString());
        assertEquals("XL", item.getAsJsonArray("options").get(1).getAsJsonObject().get("value").getAsString());
    }
}
