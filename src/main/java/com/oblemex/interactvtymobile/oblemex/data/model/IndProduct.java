package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * A product fetched on its own by id for the listen screen.
 */
public class IndProduct {
    private String id;
    private String name;
    private String image;
    private String price;

    public String getName() {
        return name;
    }

    /**
     * Image URL as sent; null when the server leaves it out.
     */
    public String getImage() {
        return image;
    }
}
