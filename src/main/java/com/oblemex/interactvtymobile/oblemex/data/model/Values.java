package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * One value a product feature can take, such as a size. Serializable because it sits inside
 * Product.
 */
public class Values implements Serializable {
    private String id;
    private String name;
    /**
     * Price change for this value, as numeric text.
     */
    private String price;
    private String type_price;

    /**
     * Every field is text here, unlike SelectedValue, whose price is a double.
     */
    public Values(String id, String name, String price, String type_price) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.type_price = type_price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Numeric text such as "2.5"; parse it before adding it to a price.
     */
    public String getPrice() {
        return price;
    }
}
