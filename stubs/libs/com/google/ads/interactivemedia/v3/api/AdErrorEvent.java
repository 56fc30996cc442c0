// Stand-in for the IMA SDK (not served by the registry): an ad error and its listener.
package com.google.ads.interactivemedia.v3.api;

/**
 * An error while loading or playing an ad. The stand-in serves no ad and raises none.
 */
public interface AdErrorEvent {

    /**
     * Hears ad errors.
     */
    interface AdErrorListener {

        void onAdError(AdErrorEvent adErrorEvent);
    }
}
