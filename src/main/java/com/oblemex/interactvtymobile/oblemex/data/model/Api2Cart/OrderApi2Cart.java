package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

/**
 * An API2Cart order; only its totals are read.
 */
public class OrderApi2Cart {
    /**
     * Null when the reply carries no totals.
     */
    public OrderTotalsApi2Cart totals;
}
