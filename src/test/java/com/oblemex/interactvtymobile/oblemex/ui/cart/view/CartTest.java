/*
 * Checks the cart tab on the platform's own shop backend. The test server is seeded with cart
 * lines for the demo user, and the tab's lines, item count and total are compared with that data.
 * A line is then edited through ProductDetailActivity and lines are removed, each change checked
 * both on screen and in the server's shop carts. The second test deletes a line on the server
 * while it is still shown, to reach the refused removal.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart tab of the platform's own backend: lines, count and total from the server, a line
 * changed in the product detail, removed lines and the empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestCase {

    private static final int DEMO_USER = 1;

    @Test
    public void linesCountAndTotalThenModifyAndRemove() {
        // Product 11 with feature 1 set to value 2 and quantity 2, and product 12 once with no
        // features.
        addCartLine("shop", DEMO_USER, "11", "{\"1\":\"2\"}", 2);
        addCartLine("shop", DEMO_USER, "12", "{}", 1);
        ActivityController<BottomNavActivity> controller = Robolectric.buildActivity(BottomNavActivity.class, startApp());
        BottomNavActivity tabs = controller.setup().get();
        RecyclerView cart = openCartTab(tabs, 2);
        assertEquals("Camiseta Oblemex", text(cart.getChildAt(0), R.id.txt_cart_name));
        assertEquals("Talla: XL", text(cart.getChildAt(0), R.id.txt_cart_options));
        // 2 × 21.90 for the shirt in XL.
        assertEquals("€43.80", text(cart.getChildAt(0), R.id.txt_cart_price));
        assertEquals("3 productos", text(tabs.findViewById(R.id.textCartNumProducts)));
        // 43.80 plus 8.50 for product 12; the count adds the quantities, 2 + 1.
        assertEquals("€52.30", text(tabs.findViewById(R.id.textCartPrice)));

        // The shirt's line opens in the detail on its size and quantity, and goes back to M.
        cart.getChildAt(0).performClick();
        Intent open = nextStarted(tabs);
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        // Opened from a cart line, the detail's button saves that line instead of adding a new
        // one.
        assertEquals("Guardar cambios", text(detail.findViewById(R.id.btn_action)));
        waitForPrice(detail, "€21.90");
        // The first size, M, brings the unit price down to 19.90.
        SignUpActivityTest.select(picker(detail, 0), 0);
        waitForPrice(detail, "€19.90");
        detail.findViewById(R.id.btn_action).performClick();
        idleUntil(detail::isFinishing);
        JsonObject line = carts("shop").get(0).getAsJsonObject();
        // The line's feature now holds value 1, and its quantity of 2 is kept.
        assertEquals("1", line.getAsJsonObject("features").get("1").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());

        // The resume makes the tab reload the cart: 2 × 19.90 + 8.50 = 48.30.
        controller.pause().resume();
        idleUntil(() -> "€48.30".equals(text(tabs.findViewById(R.id.textCartPrice))));

        cart.getChildAt(1).findViewById(R.id.btn_cart_remove).performClick();
        // Removing the 8.50 line leaves only the shirts, 39.80.
        idleUntil(() -> cart.getChildCount() == 1 && "€39.80".equals(text(tabs.findViewById(R.id.textCartPrice))));
        assertEquals("Producto quitado del carrito", ShadowToast.getTextOfLatestToast());
        cart.getChildAt(0).findViewById(R.id.btn_cart_remove).performClick();
        idleUntil(() -> cart.getChildCount() == 0);
        // An empty cart shows the no-products text and hides the total bar.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.txt_no_products).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.linearLayout_total).getVisibility());
        assertEquals(0, carts("shop").size());
    }

    @Test
    public void removingALineThatIsGoneIsRefused() {
        addCartLine("shop", DEMO_USER, "12", "{}", 1);
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        RecyclerView cart = openCartTab(tabs, 1);
        // The line is deleted on the server while the tab still shows it.
        carts("shop").remove(0);
        cart.getChildAt(0).findViewById(R.id.btn_cart_remove).performClick();
        idleUntil(() -> "No se ha podido quitar el producto".equals(ShadowToast.getTextOfLatestToast()));
    }
}
