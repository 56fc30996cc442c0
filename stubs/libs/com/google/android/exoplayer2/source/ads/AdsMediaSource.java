// Stand-in for ExoPlayer 2 (not served by the registry): content with ads from an ads loader.
package com.google.android.exoplayer2.source.ads;

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The ad stand-in serves no ad, so this plays just the content source it wraps.
 */
public class AdsMediaSource extends MediaSource {

    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory,
                          ImaAdsLoader adsLoader, PlayerView adViewProvider) {
        super(contentMediaSource.getDurationMs());
    }
}
