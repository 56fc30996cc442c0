package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * One variant of an API2Cart product and the option values that make it.
 */
public class ProductChildrenApi2Cart {
    /**
     * Variant id, as text.
     */
    public String id;
    public boolean avail_for_sale;
    /**
     * Boxed, so null when the server sends no price.
     */
    public Double default_price;
    public List<AdvancedPriceApi2Cart> advanced_price;
    /**
     * Iterated without a null check, so the reply must carry a list, possibly empty.
     */
    public List<ImageApi2Cart> images;
    /**
     * Null for a child that is not a variant; such children are skipped.
     */
    public List<CombinationApi2Cart> combination;
}
