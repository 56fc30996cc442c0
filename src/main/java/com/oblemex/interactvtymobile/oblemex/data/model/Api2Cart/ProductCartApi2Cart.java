package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.util.List;

/**
 * One line of the API2Cart cart.
 */
public class ProductCartApi2Cart {
    /**
     * Cart line id, used to modify or delete the line.
     */
    public String id;
    /**
     * Full product of this line.
     */
    public ProductApi2Cart product_detail;
    /**
     * Replaces the product image when not empty.
     */
    public String item_image;
    /**
     * Reads 0 when the server leaves it out.
     */
    public int item_quantity;
    /**
     * Unit price.
     */
    public double item_price;
    /**
     * Null or empty for a line without options.
     */
    public List<ProductCartOptionApi2Cart> options;
}
