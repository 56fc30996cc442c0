package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product feature (option) with the values it can take. Serializable because it sits inside
 * Product.
 */
public class Features implements Serializable {
    private String id;
    /**
     * Adding to the cart from a content takes the first value, so it must not be empty.
     */
    private List<Values> values;
    private String name;
    private String description;
    /**
     * "text" for a free-text option.
     */
    private String type;
    private boolean required;

    /**
     * Takes every field at once; a hand-built product passes its option values here.
     */
    public Features(String id, List<Values> values, String name, String description, String type, boolean required) {
        this.id = id;
        this.values = values;
        this.name = name;
        this.description = description;
        this.type = type;
        this.required = required;
    }

    public String getId() {
        return id;
    }

    /**
     * Test for an empty list as well as null, since adding from a content reads index 0.
     */
    public List<Values> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }

    /**
     * Compare as "text".equals(getType()) so that a null type counts as not free text.
     */
    public String getType() {
        return type;
    }
}
