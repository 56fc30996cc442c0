package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * The value half of a chosen option in a cart line. Serializable because it sits inside
 * products_cart.
 */
public class SelectedValue implements Serializable {
    private String id;
    /**
     * Name of the chosen value, or the typed text of a free-text option (then id is "").
     */
    private String value;
    /**
     * The value's price change as a number, while Values keeps it as text, so parse when copying.
     */
    private double price;
    private String type_price;

    /**
     * For a free-text option pass "" as id and the typed text as value.
     */
    public SelectedValue(String id, String value, double price, String type_price) {
        this.id = id;
        this.value = value;
        this.price = price;
        this.type_price = type_price;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }
}
