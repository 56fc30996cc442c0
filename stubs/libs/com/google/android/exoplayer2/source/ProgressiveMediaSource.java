// Stand-in for ExoPlayer 2 (not served by the registry): a source of progressive media.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Progressive media (a plain file) at a URI. Nothing is loaded; only its duration is kept (see
 * MediaSource).
 */
public class ProgressiveMediaSource extends MediaSource {

    /**
     * Creates sources of progressive media.
     */
    public static final class Factory {

        /**
         * Ignores both factories, which ExoPlayer uses to load.
         */
        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }

    private ProgressiveMediaSource(Uri uri) {
        super(uri);
    }
}
