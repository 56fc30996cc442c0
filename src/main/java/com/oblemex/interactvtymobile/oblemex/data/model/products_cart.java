package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One cart line: a product with its chosen options, quantity and price. The class name keeps its
 * lowercase form. Serializable because it travels as the "PRODUCT" extra.
 */
public class products_cart implements Serializable {
    /**
     * Cart line id, used to modify or delete the line.
     */
    private String id;
    private Product product;
    /**
     * Null when no options were chosen.
     */
    private List<FeaturesSelected> features;
    private int quantity;
    /**
     * Price of the whole line (unit price times quantity) in the API2Cart cart.
     */
    private double price;

    /**
     * Pass null features when no options were chosen; price is the whole line, e.g. 3 × 4.0 =
     * 12.0.
     */
    public products_cart(String id, Product product, List<FeaturesSelected> features, int quantity, double price) {
        this.id = id;
        this.product = product;
        this.features = features;
        this.quantity = quantity;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public List<FeaturesSelected> getFeatures() {
        return features;
    }

    /**
     * With quantity 0, dividing the line price by it gives Infinity, not an exception.
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Whole line, not unit price: divide by quantity for one unit, e.g. 12.0 / 3 = 4.0.
     */
    public double getPrice() {
        return price;
    }
}
