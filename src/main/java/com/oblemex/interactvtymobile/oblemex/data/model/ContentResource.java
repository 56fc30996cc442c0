package com.oblemex.interactvtymobile.oblemex.data.model;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductApi2Cart;

import java.io.Serializable;
import java.util.List;

/**
 * One resource of a content: a video, a test, a text, a product or a deep link, with the
 * interactivities placed on it. Serializable because it sits inside Content.
 */
public class ContentResource implements Serializable {
    private int id;
    private String name;
    private String description;
    /**
     * VID, TST, PLN, CAR, BUY, A2C, A2B or DEE. Callers switch on it, so it must not be null.
     */
    private String type;
    /**
     * The resource played first.
     */
    private boolean is_initial;
    /**
     * Address used directly, without going through file.
     */
    private String direct_url;
    private String url_app_web;
    /**
     * Null for resources without a file.
     */
    private ResourceFile file;
    /**
     * Test id, for TST.
     */
    private int test;
    /**
     * Plain-text id, for PLN.
     */
    private int plain;
    /**
     * Shop product, for A2C and A2B; the screens convert it into product.
     */
    private ProductApi2Cart remote_product;
    /**
     * Text id of the remote product, kept beside the full remote_product.
     */
    private String remote_product_id;
    /**
     * Product for CAR and BUY, or the converted remote_product.
     */
    private Product product;
    /**
     * Must be a list, possibly empty: callers read its size without a null check.
     */
    private List<InteractivityContent> resource_interactivity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public boolean is_initial() {
        return is_initial;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public String getUrl_app_web() {
        return url_app_web;
    }

    public ResourceFile getFile() {
        return file;
    }

    /**
     * Reads 0 when the resource is not a test.
     */
    public int getTest() {
        return test;
    }

    public int getPlain() {
        return plain;
    }

    public ProductApi2Cart getRemote_product() {
        return remote_product;
    }

    public String getRemote_product_id() {
        return remote_product_id;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * Overwrites any product already set, for example when the converted remote_product is stored
     * here.
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    public List<InteractivityContent> getResource_interactivity() {
        return resource_interactivity;
    }
}
