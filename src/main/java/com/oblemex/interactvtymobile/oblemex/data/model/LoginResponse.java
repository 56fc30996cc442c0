package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * Token reply of the OAuth token endpoint, for both the password and the refresh grant. Kotlin
 * reads these getters as properties (loginResponse.access_token), so their names must stay as
 * they are.
 */
public class LoginResponse {
    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * Lifetime of the access token in seconds; 0 when the server leaves it out.
     */
    private int expires_in;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Kept for the refresh grant, whose reply is read into this same class.
     */
    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Seconds, e.g. 3600 is one hour; a 0 means the server left it out, not that the token has
     * expired.
     */
    public int getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }
}
