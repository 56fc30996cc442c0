package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

/**
 * A notice the API2Cart cart sends with its lines. It is passed on to the cart screen as is.
 */
public class AlertApi2Cart {
    /**
     * Passed on as text; nothing here checks it for null.
     */
    public String message;
}
