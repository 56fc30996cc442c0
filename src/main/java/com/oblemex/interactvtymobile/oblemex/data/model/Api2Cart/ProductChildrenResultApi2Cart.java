package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * The variants (child products) of an API2Cart product.
 */
public class ProductChildrenResultApi2Cart {
    /**
     * Reported by the server; it need not equal children.size().
     */
    public int total_count;
    public List<ProductChildrenApi2Cart> children;
}
