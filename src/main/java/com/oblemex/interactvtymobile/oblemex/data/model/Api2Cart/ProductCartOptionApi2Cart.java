package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

/**
 * An option chosen for an API2Cart cart line.
 */
public class ProductCartOptionApi2Cart {
    /**
     * Matches ProductOptionsApi2Cart.id.
     */
    public String option_id;
    /**
     * Id of the chosen option item, or the typed text for a "text" option.
     */
    public String selected_option;
}
