// Stand-in for ExoPlayer 2 (not served by the registry): the extractors a progressive source uses.
package com.google.android.exoplayer2.extractor;

/**
 * Makes the extractors for progressive media. The stand-in reads no media.
 */
public interface ExtractorsFactory {
}
