package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

/**
 * Totals of an API2Cart order. Floats, because Summary stores them as floats.
 */
public class OrderTotalsApi2Cart {
    /**
     * Primitive floats, so a missing value reads as 0.0 and cannot be told apart from a real zero.
     */
    public float subtotal;
    public float tax;
    public float total;
    public float shipping;
}
