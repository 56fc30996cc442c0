package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * How a premium content or category is sold. Serializable because it sits inside Content and
 * ContentCategory. The server must send it whenever the item is premium and not paid, since the
 * screens read it without a null check then.
 */
public class InAppPurchase implements Serializable {
    /**
     * True when the item is paid outside the app store, so the app shows it as blocked instead of
     * offering to buy it.
     */
    private boolean is_manual;
    private double price;
    /**
     * Store product id (SKU) looked up in the app store.
     */
    private String code;

    public boolean isIs_manual() {
        return is_manual;
    }

    /**
     * A double, so a price such as 1.99 may not be stored exactly; round before showing or
     * comparing it.
     */
    public double getPrice() {
        return price;
    }

    /**
     * Must match the store product id exactly, or the store lookup finds nothing.
     */
    public String getCode() {
        return code;
    }
}
