/*
 * Drives the product detail screen of the platform's own shop through the ShopTestCase helpers.
 * One test picks an option value, which changes the price, raises the quantity and adds to cart,
 * then reads the stored line from the server's carts. The other waits for the related contents
 * list and checks that tapping its single row starts the media content screen.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivityTest;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The product detail of the platform's own backend: prices by the chosen options, quantity, add
 * to cart and the related contents.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends ShopTestCase {

    @Test
    public void optionsSetThePriceAndTheLineAddedToTheCart() {
        ProductDetailActivity detail = openProduct("Ropa", "Camisetas", "Camiseta Oblemex");
        waitForPrice(detail, "€19.90");
        assertEquals("€24.90", text(detail, R.id.prodDetail_old_price));

        // Choosing the second value of the first picker raises the price from the base shown
        // above.
        SignUpActivityTest.select(picker(detail, 0), 1);
        waitForPrice(detail, "€21.90");
        ((android.view.ViewGroup) detail.findViewById(R.id.number_button)).getChildAt(2).performClick();
        detail.findViewById(R.id.btn_action).performClick();
        idleUntil(() -> "Producto añadido al carrito".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject line = carts("shop").get(0).getAsJsonObject();
        assertEquals("11", line.get("product").getAsString());
        // Features are keyed by feature id and hold the chosen value, here the second value picked
        // above.
        assertEquals("2", line.getAsJsonObject("features").get("1").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
    }

    @Test
    public void aRelatedContentOpensItsDetail() {
        // A null subcategory opens a product that sits directly under its category.
        ProductDetailActivity detail = openProduct("Libros", null, "Cocina de temporada, el libro");
        RecyclerView related = detail.findViewById(R.id.recycler_related_product);
        // The related list fills after the server answers, so the test waits for its one row
        // before tapping it.
        idleUntil(() -> related.getChildCount() == 1);
        related.getChildAt(0).performClick();
        assertEquals(MediaContentActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }
}
