package com.oblemex.interactvtymobile.oblemex.data.model;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AdvancedPriceApi2Cart;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One variant (child product) of an API2Cart product, filled field by field by its callers.
 * Serializable because it sits inside Product.
 */
public class Combination implements Serializable {
    public String id;
    /**
     * Option id to option value id; null until the caller assigns a map.
     */
    public HashMap<String, String> featuresMaps;
    /**
     * False marks a variant that is not for sale.
     */
    public boolean available;
    /**
     * Boxed, so null when the variant has no default price.
     */
    public Double price;
    public List<AdvancedPriceApi2Cart> advanced_prices;
    /**
     * Base image of the variant, or null.
     */
    public String image;
}
