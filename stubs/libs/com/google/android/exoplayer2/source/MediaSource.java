// Stand-in for ExoPlayer 2 (not served by the registry): the media a player prepares.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.HashMap;
import java.util.Map;

/**
 * Media with an optional duration. Media is endless (C.TIME_UNSET) unless a test gave its URI a
 * duration with setDurationMs; the stand-in player then ends it when its position passes that.
 */
public abstract class MediaSource {

    /**
     * ExoPlayer's MediaSource is an interface; this class instead keeps test-set durations by URI.
     */
    private static final Map<String, Long> durationsMs = new HashMap<>();

    /**
     * Gives the media at uri a duration for sources created after this call; C.TIME_UNSET makes
     * it endless again. Only a test calls this.
     */
    public static synchronized void setDurationMs(String uri, long durationMs) {
        if (durationMs == C.TIME_UNSET) {
            durationsMs.remove(uri);
        } else {
            durationsMs.put(uri, durationMs);
        }
    }

    private static synchronized long durationOf(Uri uri) {
        Long durationMs = durationsMs.get(String.valueOf(uri));
        return durationMs != null ? durationMs : C.TIME_UNSET;
    }

    private final long durationMs;

    protected MediaSource(Uri uri) {
        this(durationOf(uri));
    }

    protected MediaSource(long durationMs) {
        this.durationMs = durationMs;
    }

    /** Duration in ms, or C.TIME_UNSET when the media is endless. */
    public long getDurationMs() {
        return durationMs;
    }
}
