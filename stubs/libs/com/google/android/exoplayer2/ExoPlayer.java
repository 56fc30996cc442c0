// Stand-in for ExoPlayer 2 (not served by the registry): the player that prepares a MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * A Player that plays a MediaSource.
 */
public interface ExoPlayer extends Player {

    /**
     * A component that receives messages from the player. The stand-in sends none.
     */
    interface ExoPlayerComponent {

        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    /** Starts preparing the source: BUFFERING, then READY. */
    void prepare(MediaSource mediaSource);
}
