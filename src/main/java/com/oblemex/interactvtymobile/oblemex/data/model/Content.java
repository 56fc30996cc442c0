package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A content (a programme or video) with its resources, related contents and products.
 * Serializable because it travels as the "category" and "CONTENT" extras.
 */
public class Content implements Serializable {
    /**
     * Primitive int, so a missing id reads as 0.
     */
    private int id;
    private String name;
    private String description;
    private String image;
    private String background;
    private String trailer;
    private String static_url;
    /**
     * ISO date with six fraction digits, e.g. "2021-03-04T10:00:00.000000Z".
     */
    private String createdAt;
    private String hashtag;
    /**
     * 0 hides the duration line.
     */
    private int duration;
    /**
     * Both flags read false when not sent.
     */
    private boolean is_premium;
    private boolean is_paid;
    /**
     * 0 when not a favourite, otherwise the id of the favourite record.
     */
    private int is_favorite;
    /**
     * Null when the content has no in-app purchase.
     */
    private InAppPurchase inapppurchase;
    /**
     * These three lists are null when the reply leaves them out.
     */
    private List<ContentResource> content_resources;
    private List<ContentCategory> related_contents;
    private List<Product> content_products;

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

    public String getBackground() {
        return background;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getStatic_url() {
        return static_url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getHashtag() {
        return hashtag;
    }

    public int getDuration() {
        return duration;
    }

    public boolean is_premium() {
        return is_premium;
    }

    public boolean is_paid() {
        return is_paid;
    }

    /**
     * Named like a boolean getter but returns the favourite id; see the field.
     */
    public int isIs_favorite() {
        return is_favorite;
    }

    /**
     * Store the favourite record's id, or 0 to mark the content as not a favourite.
     */
    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public InAppPurchase getInapppurchase() {
        return inapppurchase;
    }

    public List<ContentResource> getContent_resources() {
        return content_resources;
    }

    public List<ContentCategory> getRelated_contents() {
        return related_contents;
    }

    public List<Product> getContent_products() {
        return content_products;
    }
}
