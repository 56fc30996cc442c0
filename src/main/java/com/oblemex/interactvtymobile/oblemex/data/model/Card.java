package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * Card size for the related-content tiles, in dp, passed to the content screen as the
 * "CARDMOBILE" extra. Both sizes read as 0 when not sent, which the adapter takes as "no size".
 */
public class Card implements Serializable {
    /**
     * Gson fills these fields; there are no setters.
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
