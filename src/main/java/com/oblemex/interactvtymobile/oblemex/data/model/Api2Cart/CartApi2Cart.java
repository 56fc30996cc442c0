package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * The API2Cart cart: its lines and notices. Totals are not sent; the app adds them up.
 */
public class CartApi2Cart {
    /**
     * Iterated without a null check, so the reply must carry a list, possibly empty.
     */
    public List<ProductCartApi2Cart> products;
    /**
     * Gson leaves this null when the reply has no alerts key.
     */
    public List<AlertApi2Cart> alerts;
}
