// Stand-in for ExoPlayer 2 (not served by the registry): the track selector handed to ExoPlayerFactory.
package com.google.android.exoplayer2.trackselection;

/**
 * The stand-in player has no tracks to select; this holds nothing.
 */
public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
