// Stand-in for ExoPlayer 2 (not served by the registry): a source of HLS media.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * HLS media at a URI. Nothing is loaded; only its duration is kept (see MediaSource).
 */
public class HlsMediaSource extends MediaSource {

    /**
     * Creates sources of HLS media.
     */
    public static final class Factory {

        /**
         * Ignores the factory, unlike ExoPlayer.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }

    private HlsMediaSource(Uri uri) {
        super(uri);
    }
}
