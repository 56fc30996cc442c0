// Stand-in for ExoPlayer 2 (not served by the registry): a source of SmoothStreaming media.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * SmoothStreaming media at a URI. Nothing is loaded; only its duration is kept (see MediaSource).
 */
public class SsMediaSource extends MediaSource {

    /**
     * Creates sources of SmoothStreaming media.
     */
    public static final class Factory {

        /**
         * Ignores the factory, unlike ExoPlayer.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }

    private SsMediaSource(Uri uri) {
        super(uri);
    }
}
