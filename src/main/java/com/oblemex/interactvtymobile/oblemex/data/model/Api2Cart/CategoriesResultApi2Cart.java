package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * A page of API2Cart categories.
 */
public class CategoriesResultApi2Cart {
    /**
     * Gson matches fields by name, so this has to keep the JSON key "category".
     */
    public List<CategoryApi2Cart> category;
    public int categories_count;
}
