package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * One subscription plan. Serializable because it sits inside Platform.
 */
public class Subscription implements Serializable {
    private int id;
    private String name;
    private double price;
    /**
     * Id of the country the plan is sold in; null when the plan is not tied to a country.
     */
    private Integer country;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Boxed Integer: null-check before unboxing, since unboxing null throws NullPointerException.
     */
    public Integer getCountry() {
        return country;
    }
}
