package com.oblemex.interactvtymobile.oblemex.data.model;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AdvancedPriceApi2Cart;

import java.io.Serializable;
import java.util.List;

/**
 * A shop product, read from the app's own API or converted from an API2Cart product.
 * Serializable because it travels in extras, alone or inside products_cart, Content and Category.
 * Gson builds it without the constructor.
 */
public class Product implements Serializable {
    /**
     * Text, compared with equals; numeric ids from the server are read as text.
     */
    private String id;
    private String name;
    private String model;
    private String description;
    private String image;
    private String image_mobile;
    private String alternative_image;
    /**
     * Numeric text such as "12.5"; callers parse it with Double.parseDouble.
     */
    private String price;
    /**
     * List price before a special price, as numeric text; "0.0" when there is none.
     */
    private String regular_price;
    private List<AdvancedPriceApi2Cart> advanced_price;
    private List<Features> features;
    private List<ProductContent> related_products;
    /**
     * Variants of an API2Cart product; null when not loaded.
     */
    private List<Combination> combinations;

    /**
     * Sets every field at once; pass null for lists that are not loaded, such as combinations.
     */
    public Product(String id, String name, String model, String description, String image, String image_mobile,
                   String alternative_image, String price, String regular_price,
                   List<AdvancedPriceApi2Cart> advanced_price, List<Features> features,
                   List<ProductContent> related_products, List<Combination> combinations) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.description = description;
        this.image = image;
        this.image_mobile = image_mobile;
        this.alternative_image = alternative_image;
        this.price = price;
        this.regular_price = regular_price;
        this.advanced_price = advanced_price;
        this.features = features;
        this.related_products = related_products;
        this.combinations = combinations;
    }

    /**
     * Compare with equals, not ==; ids are text, e.g. "15".
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getImage() {
        return image;
    }

    /**
     * The only setter, so the image is the one field that can change after the product is built.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_mobile() {
        return image_mobile;
    }

    /**
     * Double.parseDouble turns "12.5" into 12.5; it throws on null or "", so check first.
     */
    public String getPrice() {
        return price;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Parse and compare the number with 0; the text "0" would not equal "0.0".
     */
    public String getRegular_price() {
        return regular_price;
    }

    public List<ProductContent> getRelated_products() {
        return related_products;
    }

    /**
     * Null means not loaded; check before iterating.
     */
    public List<Combination> getCombinations() {
        return combinations;
    }
}
