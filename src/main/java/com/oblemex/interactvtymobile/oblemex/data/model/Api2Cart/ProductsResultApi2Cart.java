package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * A page of API2Cart products of one category.
 */
public class ProductsResultApi2Cart {
    /**
     * Iterated without a null check, so the reply must carry a list, possibly empty.
     */
    public List<ProductApi2Cart> product;
}
