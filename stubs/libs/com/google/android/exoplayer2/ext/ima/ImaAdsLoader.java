// Stand-in for ExoPlayer 2's IMA extension (not served by the registry): loads the ads of an ad tag.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;

/**
 * The ad stand-in serves no ad: the ad tag yields nothing to play, so the callbacks are never
 * called and the player goes on with the content.
 */
public class ImaAdsLoader {

    /**
     * Builds an ImaAdsLoader.
     */
    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            return this;
        }

        public Builder setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
            return this;
        }

        public ImaAdsLoader buildForAdTag(Uri adTagUri) {
            // The tag and every setting are ignored, unlike ExoPlayer's loader, which requests
            // ads.
            return new ImaAdsLoader();
        }
    }

    private ImaAdsLoader() {
    }

    public void setPlayer(Player player) {
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
    }

    public void release() {
    }
}
