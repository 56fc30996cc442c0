package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;

/**
 * A tier or group price of an API2Cart product or variant. Carried along, not read by the app.
 * Serializable because it sits inside ProductApi2Cart, Product and Combination.
 */
public class AdvancedPriceApi2Cart implements Serializable {
    public String id;
    /**
     * This is a boxed Double, so it is null when the value is not sent.
     */
    public Double value;
}
