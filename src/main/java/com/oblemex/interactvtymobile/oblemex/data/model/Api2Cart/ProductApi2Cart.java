package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;
import java.util.List;

/**
 * An API2Cart product, converted into a Product by Utils.productApi2CartToProduct. Serializable
 * because it sits inside ContentResource, and so inside Content.
 */
public class ProductApi2Cart implements Serializable {
    /**
     * Remote product id, as text.
     */
    public String id;
    public String name;
    public String u_model;
    /**
     * HTML; the app strips the tags.
     */
    public String short_description;
    /**
     * Can be null; this field carries no guarantee of a list.
     */
    public List<ImageApi2Cart> images;
    /**
     * List price. The conversion calls toString() on it, so it must be sent.
     */
    public Double price;
    /**
     * Null when the product has no sale price.
     */
    public SpecialPriceApi2Cart special_price;
    public List<AdvancedPriceApi2Cart> advanced_price;
    /**
     * Each option's items carry price changes as text.
     */
    public List<ProductOptionsApi2Cart> product_options;
}
