// Stand-in for ExoPlayer 2 (not served by the registry): a player that plays no media but keeps a position clock.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays no media. prepare moves to BUFFERING and then, on the main looper, to READY. While READY
 * with playWhenReady set, the position advances with SystemClock.elapsedRealtime(); it reaches
 * ENDED when the position passes the source's duration, if the source has one. Listeners hear
 * every state and playWhenReady change through a post on the main looper.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = this::checkEnded;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /** Position when the clock last stopped or was set, in ms. */
    private long positionMs;
    /** elapsedRealtime() when the clock started, or -1 while it is stopped. */
    private long clockStartMs = -1;
    /** Raised by prepare, stop and release, so a pending READY step of earlier media is dropped. */
    private int generation;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        generation++;
        this.mediaSource = mediaSource;
        holdPosition();
        positionMs = 0;
        setState(STATE_BUFFERING);
        int preparing = generation;
        // READY comes after one main-looper post, unlike ExoPlayer, where it waits for media to
        // load.
        handler.post(() -> {
            if (preparing == generation) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        holdPosition();
        this.playWhenReady = playWhenReady;
        runClockIfPlaying();
        notifyStateChanged();
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (clockStartMs >= 0) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        long durationMs = getDurationMs();
        if (durationMs != C.TIME_UNSET && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return mediaSource == null ? Timeline.EMPTY : Timeline.SINGLE_PERIOD;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return 0;
    }

    /** The stand-in plays no ads. */
    @Override
    public boolean isPlayingAd() {
        return false;
    }

    /** Seeking back from ENDED makes the media READY again. */
    @Override
    public void seekTo(long positionMs) {
        holdPosition();
        this.positionMs = Math.max(0, positionMs);
        long durationMs = getDurationMs();
        if (playbackState == STATE_ENDED && (durationMs == C.TIME_UNSET || this.positionMs < durationMs)) {
            // Goes straight to READY, unlike ExoPlayer, which reports BUFFERING first after a
            // seek.
            setState(STATE_READY);
        } else {
            runClockIfPlaying();
        }
    }

    @Override
    public void stop() {
        generation++;
        setState(STATE_IDLE);
    }

    /** Stops the clock and drops the listeners and every pending notification. */
    @Override
    public void release() {
        generation++;
        holdPosition();
        playbackState = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private long getDurationMs() {
        return mediaSource == null ? C.TIME_UNSET : mediaSource.getDurationMs();
    }

    private void setState(int playbackState) {
        holdPosition();
        this.playbackState = playbackState;
        runClockIfPlaying();
        notifyStateChanged();
    }

    /** Stops the clock, keeping the position it reached. */
    private void holdPosition() {
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        handler.removeCallbacks(endCheck);
    }

    /** Starts the clock when READY with playWhenReady, with a check for the end of the media. */
    private void runClockIfPlaying() {
        if (playWhenReady && playbackState == STATE_READY) {
            clockStartMs = SystemClock.elapsedRealtime();
            long durationMs = getDurationMs();
            if (durationMs != C.TIME_UNSET) {
                handler.postDelayed(endCheck, Math.max(0, durationMs - positionMs));
            }
        }
    }

    private void checkEnded() {
        if (playbackState != STATE_READY || clockStartMs < 0) {
            return;
        }
        long remainingMs = getDurationMs() - getCurrentPosition();
        if (remainingMs <= 0) {
            setState(STATE_ENDED);
        } else {
            handler.postDelayed(endCheck, remainingMs);
        }
    }

    private void notifyStateChanged() {
        boolean playWhenReady = this.playWhenReady;
        int playbackState = this.playbackState;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }
}
