package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;

/**
 * One value of an API2Cart product option. Serializable because it sits inside ProductApi2Cart.
 */
public class ProductOptionItemApi2Cart implements Serializable {
    /**
     * For a non-text option, a cart line's selected_option holds this id.
     */
    public String id;
    public String name;
    /**
     * Price change as numeric text; parsed with Double.parseDouble.
     */
    public String price;
    /**
     * The price above must be numeric text such as "2.50". Double.parseDouble throws on anything
     * else, including null.
     */
    public String type_price;
}
