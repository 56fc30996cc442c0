// Stand-in for the IMA SDK (not served by the registry): the ad player's callback (the form without AdMediaInfo).
package com.google.ads.interactivemedia.v3.api.player;

/**
 * The player of an ad. The stand-in serves no ad, so no callback is ever called.
 */
public interface VideoAdPlayer {

    /**
     * Hears the ad's playback.
     */
    interface VideoAdPlayerCallback {

        void onPlay();

        void onVolumeChanged(int percentage);

        void onPause();

        void onResume();

        void onLoaded();

        void onEnded();

        void onError();

        void onBuffering();
    }
}
