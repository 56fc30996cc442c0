package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * A platform interactivity as sent by the interactivities endpoint and by push (ACR and PUS
 * kinds), with its links and the recognition message.
 */
public class InteractivityComplete {
    /**
     * Carried as the NOTIFICATION_ID extra of a push tap.
     */
    private int id;
    private String name;
    private String description;
    private String image;
    /**
     * "PUS" or "ACR".
     */
    private String connect;
    /**
     * Contains "WEB" when the links open in the browser. Read without a null check.
     */
    private String type_reco;
    private String url_push;
    private String url_reco;
    private String message_reco;
    /**
     * Id of the shop product a recognised interactivity shows, or null.
     */
    private String product;
    /**
     * Id of the resource whose product a recognised interactivity shows, or null.
     */
    private String resource;

    /**
     * Primitive int, so it fits an int extra; a reply without an id reads as 0.
     */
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

    /**
     * Use "PUS".equals(getConnect()) when null is possible, rather than calling equals on the
     * field.
     */
    public String getConnect() {
        return connect;
    }

    public String getType_reco() {
        return type_reco;
    }

    public String getUrl_push() {
        return url_push;
    }

    /**
     * Opens in the browser when type_reco contains "WEB"; calling contains on a null type_reco
     * throws.
     */
    public String getUrl_reco() {
        return url_reco;
    }

    public String getMessage_reco() {
        return message_reco;
    }

    /**
     * Null when no shop product is shown; check before fetching the product.
     */
    public String getProduct() {
        return product;
    }

    /**
     * Null unless a resource is named; the product shown is then the one of that resource.
     */
    public String getResource() {
        return resource;
    }
}
