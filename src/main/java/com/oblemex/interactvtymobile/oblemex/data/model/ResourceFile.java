package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * Uploaded media file of a content resource. Serializable because it sits inside Content.
 */
public class ResourceFile implements Serializable {
    private String name;
    /**
     * URL of the media itself, played or shown as the resource.
     */
    private String media;

    /**
     * File name only; play or show getMedia(), not this name.
     */
    public String getName() {
        return name;
    }

    public String getMedia() {
        return media;
    }
}
