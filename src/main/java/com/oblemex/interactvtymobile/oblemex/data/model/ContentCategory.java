package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A content category, or a content listed inside one (search results, related contents and
 * category_content use the same shape). Serializable because it travels as the "category" extra.
 * Kotlin reads is_final() as the property is_final.
 */
public class ContentCategory implements Serializable {
    /**
     * The same id space is used for categories and contents; is_final tells which one this is.
     */
    private int id;
    private String name;
    private String description;
    private String image;
    private String image_mobile;
    private String alternative_image;
    private boolean is_premium;
    private boolean is_paid;
    /**
     * True for a category that holds contents, false for a content.
     */
    private boolean is_final;
    /**
     * Null when no in-app purchase applies.
     */
    private InAppPurchase inapppurchase;
    /**
     * Null when the reply leaves it out.
     */
    private List<ContentCategory> child_categories;
    /**
     * The list itself is returned, and adapters clear and refill it in place.
     */
    private List<ContentCategory> category_content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImage_mobile() {
        return image_mobile;
    }

    public String getAlternative_image() {
        return alternative_image;
    }

    public boolean is_premium() {
        return is_premium;
    }

    public boolean is_paid() {
        return is_paid;
    }

    public boolean is_final() {
        return is_final;
    }

    public InAppPurchase getInapppurchase() {
        return inapppurchase;
    }

    public List<ContentCategory> getChild_categories() {
        return child_categories;
    }

    /**
     * This is the live list, not a copy.
     */
    public List<ContentCategory> getCategory_content() {
        return category_content;
    }
}
