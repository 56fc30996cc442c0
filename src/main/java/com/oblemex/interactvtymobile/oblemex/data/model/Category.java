package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop category with its child categories and products, read from the app's own API or built
 * from API2Cart categories. Serializable because it travels as the "productList" extra. Gson
 * builds it without the constructor.
 */
public class Category implements Serializable {
    /**
     * Text id, unlike the int ids of contents.
     */
    private String id;
    /**
     * The list itself is returned, and callers add to it or clear and refill it in place.
     */
    private List<Category> child_categories;
    /**
     * The list itself is returned, and callers add to it or clear and refill it in place.
     */
    private List<Product> category_product;
    private String image;
    private String image_mobile;
    /**
     * True for a category that holds products rather than child categories.
     */
    private boolean is_final;
    private String name;
    private String description;
    /**
     * Tile sizes in dp per device kind; 0 when not set.
     */
    private int width_android;
    private int height_android;
    private int width_ios;
    private int height_ios;
    private int width_web;
    private int height_web;
    private String alternative_image;
    /**
     * Id of the parent category, or null for a top-level one.
     */
    private String parent;
    private String background;

    /**
     * Stores the given lists themselves, not copies, so later changes made through the getters
     * reach the caller's lists as well. Gson skips this constructor and sets the fields directly,
     * so anything the constructor would do is missed when parsing.
     */
    public Category(String id, List<Category> child_categories, List<Product> category_product, String image,
                    String image_mobile, boolean is_final, String name, String description,
                    int width_android, int height_android, int width_ios, int height_ios, int width_web,
                    int height_web, String alternative_image, String parent, String background) {
        this.id = id;
        this.child_categories = child_categories;
        this.category_product = category_product;
        this.image = image;
        this.image_mobile = image_mobile;
        this.is_final = is_final;
        this.name = name;
        this.description = description;
        this.width_android = width_android;
        this.height_android = height_android;
        this.width_ios = width_ios;
        this.height_ios = height_ios;
        this.width_web = width_web;
        this.height_web = height_web;
        this.alternative_image = alternative_image;
        this.parent = parent;
        this.background = background;
    }

    public String getId() {
        return id;
    }

    public List<Category> getChild_categories() {
        return child_categories;
    }

    public List<Product> getCategory_product() {
        return category_product;
    }

    public String getImage() {
        return image;
    }

    /**
     * Kotlin reads this as the property is_final.
     */
    public boolean is_final() {
        return is_final;
    }

    /**
     * Lets callers mark a built category as one that holds products.
     */
    public void setIs_final(boolean is_final) {
        this.is_final = is_final;
    }

    public String getName() {
        return name;
    }
}
