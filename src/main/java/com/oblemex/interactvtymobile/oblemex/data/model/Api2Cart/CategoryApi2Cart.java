package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * An API2Cart category. Also built by hand as the placeholder root with id "0".
 */
public class CategoryApi2Cart {
    /**
     * "0" is the id of the hand-made root, so a category with the real id "0" could not be told
     * apart from it.
     */
    public String id;
    /**
     * Null for a root category.
     */
    public String parent_id;
    /**
     * Unavailable categories are left out of the shop together with their children.
     */
    public boolean avail;
    /**
     * Read without a null check, so the reply must carry a list, possibly empty.
     */
    public List<ImageApi2Cart> images;
    /**
     * Can be null; Gson leaves missing keys unset.
     */
    public String name;
    /**
     * HTML; the app strips the tags.
     */
    public String short_description;
}
