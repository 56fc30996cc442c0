package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * An ad of a content: pre-, mid- or post-roll, either a plain video, a content of the platform or
 * an external VAST tag. Serializable because it travels as the PREROLL, MIDROLL and POSROLL
 * extras.
 */
public class Ad implements Serializable {
    /**
     * True for an external ad, which only supplies external_ads_url.
     */
    private boolean external;
    /**
     * Read only when external is true.
     */
    private String external_ads_url;
    /**
     * PRE, MID or POS.
     */
    private String type;
    /**
     * "CON" when the ad is a content; anything else means video. Must not be null.
     */
    private String subtype;
    /**
     * Set for subtype "CON"; video takes its place otherwise.
     */
    private Content content;
    private String video;
    private String static_url;
    /**
     * Seconds before the ad can be skipped.
     */
    private int timeout;
    /**
     * Second of the main video at which a mid-roll plays.
     */
    private int content_second;

    /**
     * The getter uses the get prefix even though the field is a boolean.
     */
    public boolean getExternal() {
        return external;
    }

    public String getExternal_ads_url() {
        return external_ads_url;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public Content getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public String getStatic_url() {
        return static_url;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Reads 0 when the server leaves it out.
     */
    public int getContent_second() {
        return content_second;
    }
}
