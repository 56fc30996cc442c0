package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;

/**
 * An image of an API2Cart product, variant or category. Serializable because it sits inside
 * ProductApi2Cart.
 */
public class ImageApi2Cart implements Serializable {
    /**
     * False marks an image that is not available.
     */
    public boolean avail;
    /**
     * "IMAGE_TYPE_BASE" marks the main image.
     */
    public String type;
    /**
     * Full image address, used as is.
     */
    public String http_path;
}
