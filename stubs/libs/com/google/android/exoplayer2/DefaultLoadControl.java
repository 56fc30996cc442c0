// Stand-in for ExoPlayer 2 (not served by the registry): the load control handed to ExoPlayerFactory.
package com.google.android.exoplayer2;

/**
 * Nothing is loaded by the stand-in player, so this holds no settings.
 */
public class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
