package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * Card size a platform sets for one kind of tile, in dp. Serializable because it sits inside
 * Platform. Both sizes read as 0 when the server leaves them out.
 */
public class Aspect implements Serializable {
    /**
     * Only the Android sizes are kept; any other keys in the reply are ignored.
     */
    private int width_android;
    private int height_android;

    public int getWidth_android() {
        return width_android;
    }

    public int getHeight_android() {
        return height_android;
    }
}
