package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * A country the platform offers at sign-up. Serializable because it sits inside Platform and User.
 */
public class Country implements Serializable {
    /**
     * Sent as "country2" at sign-up and as the "country" filter of the subscription list.
     */
    private int id;
    /**
     * Display name shown in the country spinners.
     */
    private String country;
    /**
     * May be null; callers that read its locale must allow for that.
     */
    private Language language;

    /**
     * A primitive int, so a country sent without an id reads as 0, not null.
     */
    public int getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Check this for null before calling getLocale() on it.
     */
    public Language getLanguage() {
        return language;
    }
}
