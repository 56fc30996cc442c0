// Stand-in for ExoPlayer 2 (not served by the registry): the default extractors factory.
package com.google.android.exoplayer2.extractor;

/**
 * Handed to ProgressiveMediaSource.Factory; holds nothing.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
