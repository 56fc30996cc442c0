package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * Language of a country. Serializable because it sits inside Country, and so inside Platform and
 * User.
 */
public class Language implements Serializable {
    /**
     * Language code such as "es", stored as the user's language after login or sign-up.
     */
    private String locale;

    /**
     * Returns the code, e.g. "es", not a display name; null when the country's language has no
     * code.
     */
    public String getLocale() {
        return locale;
    }
}
