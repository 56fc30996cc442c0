// Stand-in for ExoPlayer 2 (not served by the registry): a source of DASH media.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * DASH media at a URI. Nothing is loaded; only its duration is kept (see MediaSource).
 */
public class DashMediaSource extends MediaSource {

    /**
     * Creates sources of DASH media.
     */
    public static final class Factory {

        /**
         * Ignores the factory, unlike ExoPlayer.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri);
        }
    }

    private DashMediaSource(Uri uri) {
        super(uri);
    }
}
