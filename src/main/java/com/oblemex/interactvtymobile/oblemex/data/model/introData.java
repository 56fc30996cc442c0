package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * One intro page of a platform. The class name stays lowercase because Platform refers to it
 * that way. Serializable because it sits inside Platform.
 */
public class introData implements Serializable {
    /**
     * The only field; an intro page carries nothing but its background image.
     */
    private String background;

    /**
     * Image URL; may be null when the server leaves it out.
     */
    public String getBackground() {
        return background;
    }
}
