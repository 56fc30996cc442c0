/*
 * Drives the product detail screen of the backend that platformName selects, through the helpers
 * of ShopTestCase: open a product by its category path, wait for the shown price, pick option
 * values and read back the carts the server stored. It checks that the product opens on its
 * special price with the old price beside it. It checks that each combination of option values
 * either sets its own price or is not for sale with the action button off. Adding a for-sale
 * combination stores one cart line with the product and one value per option.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivityTest;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The product detail of the A2C backend: the special price, the variant that the chosen options
 * make (its price, or not for sale) and add to cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailA2CTest extends ShopTestCase {

    @Override
    protected String platformName() {
        // The same key is used below to read this backend's carts back from the server.
        return "a2c";
    }

    @Test
    public void variantsSetThePriceOrStopTheSale() {
        ProductDetailActivity detail = openProduct("Moda", "Sudaderas", "Sudadera Oblemex");
        waitForPrice(detail, "€29.00");
        assertEquals("€39.00", text(detail, R.id.prodDetail_old_price));

        SignUpActivityTest.select(picker(detail, 1), 1);
        waitForPrice(detail, "€34.00");
        // The second picker goes back to its first value before the first picker changes, so the
        // combination that is not for sale is the first picker's second value with the second
        // picker's first.
        SignUpActivityTest.select(picker(detail, 1), 0);
        SignUpActivityTest.select(picker(detail, 0), 1);
        waitForPrice(detail, "No disponible");
        // A combination without a price must not be addable, so the button is off while the price
        // reads as unavailable.
        assertFalse(detail.findViewById(R.id.btn_action).isEnabled());

        SignUpActivityTest.select(picker(detail, 0), 0);
        waitForPrice(detail, "€29.00");
        assertTrue(detail.findViewById(R.id.btn_action).isEnabled());
        detail.findViewById(R.id.btn_action).performClick();
        idleUntil(() -> "Producto añadido al carrito".equals(ShadowToast.getTextOfLatestToast()));
        // Options are keyed by option id, each holding the chosen value's id, so both pickers'
        // final choices show up here.
        JsonObject line = carts("a2c").get(0).getAsJsonObject();
        assertEquals("101", line.get("product_id").getAsString());
        assertEquals("71", line.getAsJsonObject("options").get("7").getAsString());
        assertEquals("81", line.getAsJsonObject("options").get("8").getAsString());
    }
}
