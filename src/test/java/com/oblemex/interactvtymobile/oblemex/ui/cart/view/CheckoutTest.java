/*
 * Checks checkout on the platform's own shop backend through SelectCreditCardActivity. It covers
 * the summary computed from the cart or from a single product, a card added through
 * CreateCreditCardActivity, a payment refused and then accepted, buy now, and the account's saved
 * cards. Screens started by one activity are rebuilt from the intent that next returns, and
 * results between them are passed by hand with receiveResult. The totals follow 21% tax and 4.95
 * delivery under 50. fillCard and next are package-wide helpers, and CartA2CTest also uses next.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout with the platform's own backend: the summary, a card added through the card form,
 * the refused payment and the accepted one, buy now, and the account's saved cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestCase {

    private static final int DEMO_USER = 1;

    @Test
    public void cartCheckoutWithANewCardRefusedThenAccepted() {
        // Product 14 once, at 24.00.
        addCartLine("shop", DEMO_USER, "14", "{}", 1);
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        openCartTab(tabs, 1);
        tabs.findViewById(R.id.btn_checkout).performClick();
        SelectCreditCardActivity checkout = Robolectric.buildActivity(SelectCreditCardActivity.class, next(tabs, SelectCreditCardActivity.class)).setup().get();
        // 24.00 + 21% tax + 4.95 delivery under 50.
        idleUntil(() -> "Total: €33.99".equals(text(checkout.findViewById(R.id.txt_summary_total))));
        // 24.00 × 0.21 = 5.04.
        assertEquals("Impuestos: €5.04", text(checkout.findViewById(R.id.txt_summary_tax)));
        RecyclerView cardList = checkout.findViewById(R.id.recycler_cards);
        // The demo user has no saved card at this point.
        idleUntil(() -> checkout.findViewById(R.id.txt_no_cards).getVisibility() == View.VISIBLE);

        checkout.findViewById(R.id.btn_add_card).performClick();
        Intent form = next(checkout, CreateCreditCardActivity.class);
        CreateCreditCardActivity create = Robolectric.buildActivity(CreateCreditCardActivity.class, form).setup().get();
        // The first number is refused, so the form shows its error and nothing is stored; the
        // second is saved as a visa ending in 4242.
        fillCard(create, "4242424242424241", "12", "2030", "123");
        create.findViewById(R.id.btn_save_card).performClick();
        idleUntil(() -> create.findViewById(R.id.txt_card_error).getVisibility() == View.VISIBLE);
        assertEquals(0, cards().size());
        fillCard(create, "4242424242424242", "12", "2030", "123");
        create.findViewById(R.id.btn_save_card).performClick();
        idleUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        JsonObject card = cards().get(0).getAsJsonObject();
        assertEquals("visa", card.get("brand").getAsString());
        assertEquals("4242", card.get("last4").getAsString());

        // Robolectric doesn't deliver the form's result on its own, so it is passed to the
        // checkout here, which then lists the new card.
        shadowOf(checkout).receiveResult(form, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        idleUntil(() -> cardList.getChildCount() == 1);
        assertEquals("VISA •••• 4242", text(cardList.getChildAt(0), R.id.txt_card_number));
        checkout.findViewById(R.id.btn_pay).performClick();
        // Paying before a card is chosen only shows a toast.
        assertEquals("Elige una tarjeta", ShadowToast.getTextOfLatestToast());
        cardList.getChildAt(0).performClick();

        // A new card answers unpaid until the payment provider lets it be charged.
        checkout.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> checkout.findViewById(R.id.txt_pay_message).getVisibility() == View.VISIBLE);
        assertEquals("El pago no se ha podido realizar", text(checkout.findViewById(R.id.txt_pay_message)));
        // A refused payment leaves the cart as it was.
        assertEquals(1, carts("shop").size());

        // card is the stored card object itself, so marking it chargeable lets the next payment go
        // through.
        card.addProperty("chargeable", true);
        checkout.findViewById(R.id.btn_pay).performClick();
        idleUntil(checkout::isFinishing);
        assertEquals("Pago realizado", ShadowToast.getTextOfLatestToast());
        assertEquals(0, carts("shop").size());
        // The order's total is the one shown in the summary.
        assertEquals(33.99, orders().get(0).getAsJsonObject().get("total").getAsDouble(), 0.001);
    }

    @Test
    public void buyNowPaysTheProductWithItsQuantity() {
        addCard(DEMO_USER, true);
        ProductDetailActivity detail = openProduct("Ropa", "Accesorios", "Taza Oblemex");
        waitForPrice(detail, "€8.50");
        ((android.view.ViewGroup) detail.findViewById(R.id.number_button)).getChildAt(2).performClick();
        detail.findViewById(R.id.btn_directpurchase).performClick();
        SelectCreditCardActivity checkout = Robolectric.buildActivity(SelectCreditCardActivity.class, next(detail, SelectCreditCardActivity.class)).setup().get();
        // 2 × 8.50 + 21% tax + 4.95 delivery.
        idleUntil(() -> "Total: €25.52".equals(text(checkout.findViewById(R.id.txt_summary_total))));
        // 2 × 8.50 = 17.00, then 17.00 × 1.21 = 20.57, plus 4.95 = 25.52.
        RecyclerView cardList = checkout.findViewById(R.id.recycler_cards);
        idleUntil(() -> cardList.getChildCount() == 1);
        cardList.getChildAt(0).performClick();
        checkout.findViewById(R.id.btn_pay).performClick();
        idleUntil(checkout::isFinishing);
        JsonObject order = orders().get(0).getAsJsonObject();
        // A buy-now order names the single product, 12, and its quantity instead of cart lines.
        assertEquals("12", order.get("product").getAsString());
        assertEquals(2, order.get("quantity").getAsInt());
    }

    @Test
    public void theAccountsPaymentsListAndDeleteTheSavedCards() {
        addCard(DEMO_USER, true);
        startApp();
        // The account's payments button sends only the user's id.
        Intent payments = new Intent(ApplicationProvider.getApplicationContext(), SelectCreditCardActivity.class).putExtra("id", DEMO_USER);
        // Without cart or product extras the screen only manages cards: the pay button is gone.
        SelectCreditCardActivity checkout = Robolectric.buildActivity(SelectCreditCardActivity.class, payments).setup().get();
        assertEquals(View.GONE, checkout.findViewById(R.id.btn_pay).getVisibility());
        RecyclerView cardList = checkout.findViewById(R.id.recycler_cards);
        idleUntil(() -> cardList.getChildCount() == 1);

        // Deleting removes the card on the server too, leaving the no-cards text.
        cardList.getChildAt(0).findViewById(R.id.btn_delete_card).performClick();
        idleUntil(() -> cardList.getChildCount() == 0);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txt_no_cards).getVisibility());
        assertEquals(0, cards().size());
    }

    /**
     * Fills the four card fields; month and year go into separate fields as given.
     */
    static void fillCard(CreateCreditCardActivity create, String number, String month, String year, String cvc) {
        ((EditText) create.findViewById(R.id.edit_card_number)).setText(number);
        ((EditText) create.findViewById(R.id.edit_card_month)).setText(month);
        ((EditText) create.findViewById(R.id.edit_card_year)).setText(year);
        ((EditText) create.findViewById(R.id.edit_card_cvc)).setText(cvc);
    }

    /**
     * Takes the next intent the activity started and fails unless it targets screen; it is
     * returned so the test can build that screen from it.
     */
    static Intent next(Activity activity, Class<? extends Activity> screen) {
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Orders of the shop backend on the test server, read after paying.
     */
    private com.google.gson.JsonArray orders() {
        return server.state.seed.getAsJsonObject("shop").getAsJsonArray("orders");
    }
}
