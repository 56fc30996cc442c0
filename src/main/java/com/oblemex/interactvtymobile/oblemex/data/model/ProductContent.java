package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * A product related to another product. Serializable because it sits inside Product.
 */
public class ProductContent implements Serializable {
    private String id;
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Text id like Product.id; compare with equals, not ==.
     */
    public String getId() {
        return id;
    }
}
