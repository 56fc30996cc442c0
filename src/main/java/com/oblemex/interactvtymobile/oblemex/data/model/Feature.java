package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * The feature half of a chosen option in a cart line. Serializable because it sits inside
 * products_cart.
 */
public class Feature implements Serializable {
    private String id;
    private String name;
    private String description;
    private String type;
    private boolean required;

    /**
     * Carries the same fields as Features except the value list; the chosen value goes in
     * SelectedValue.
     */
    public Feature(String id, String name, String description, String type, boolean required) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
