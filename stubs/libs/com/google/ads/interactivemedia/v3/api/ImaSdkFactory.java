// Stand-in for the IMA SDK (not served by the registry): creates the SDK objects.
package com.google.ads.interactivemedia.v3.api;

/**
 * Creates IMA SDK objects.
 */
public class ImaSdkFactory {

    private static final ImaSdkFactory instance = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }
}
