// Stand-in for ExoPlayer 2 (not served by the registry): the player interface, its states and listener.
package com.google.android.exoplayer2;

/**
 * A media player with a playback state and a position clock.
 */
public interface Player {

    /** No media is prepared. */
    int STATE_IDLE = 1;
    /** The media is prepared but cannot play yet. */
    int STATE_BUFFERING = 2;
    /** The media can play; it plays while playWhenReady is set. */
    int STATE_READY = 3;
    /** The position reached the end of the media. */
    int STATE_ENDED = 4;

    /**
     * Hears the player's changes on the main thread. Every method does nothing by default.
     */
    interface EventListener {

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    /** Position in the current media, in ms. */
    long getCurrentPosition();

    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    boolean isPlayingAd();

    void seekTo(long positionMs);

    void stop();

    void release();
}
