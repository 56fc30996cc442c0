// Stand-in for the IMA SDK (not served by the registry): the SDK settings.
package com.google.ads.interactivemedia.v3.api;

/**
 * Settings handed to the ads loader. The stand-in shows no ad, so it keeps none of them.
 */
public class ImaSdkSettings {

    ImaSdkSettings() {
    }

    /** Language of the ad UI, for example "es". */
    public void setLanguage(String language) {
    }
}
