// Stand-in for ExoPlayer 2 (not served by the registry): the error type of Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

/**
 * A playback failure. The stand-in player plays no media and never raises one.
 */
public class ExoPlaybackException extends Exception {
}
