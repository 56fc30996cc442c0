package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;
import java.util.List;

/**
 * An option of an API2Cart product, such as a size. Serializable because it sits inside
 * ProductApi2Cart.
 */
public class ProductOptionsApi2Cart implements Serializable {
    /**
     * Matched against CombinationApi2Cart.option_id and ProductCartOptionApi2Cart.option_id.
     */
    public String id;
    public String name;
    /**
     * HTML; the app strips the tags.
     */
    public String description;
    /**
     * "text" for a free-text option.
     */
    public String type;
    /**
     * Whether a value must be chosen.
     */
    public boolean required;
    /**
     * Options that are not available are left out.
     */
    public boolean available;
    /**
     * Iterated without a null check for available options, so the reply must carry a list.
     */
    public List<ProductOptionItemApi2Cart> option_items;
}
