// Stand-in for ExoPlayer 2 (not served by the registry): the timeline of the prepared media.
package com.google.android.exoplayer2;

/**
 * The periods of the prepared media: none before prepare, afterwards one period that starts at
 * position 0 of its window.
 */
public class Timeline {

    /** The timeline of a player with no media. */
    static final Timeline EMPTY = new Timeline(0);
    /** The timeline of a player with one prepared media. */
    static final Timeline SINGLE_PERIOD = new Timeline(1);

    /**
     * Where a period lies in its window.
     */
    public static final class Period {

        private long positionInWindowMs;

        public Period() {
        }

        /** Start of this period within its window, in ms. */
        public long getPositionInWindowMs() {
            return positionInWindowMs;
        }
    }

    private final int periodCount;

    private Timeline(int periodCount) {
        this.periodCount = periodCount;
    }

    public boolean isEmpty() {
        return periodCount == 0;
    }

    /** Fills period with the period at periodIndex and returns it. */
    public Period getPeriod(int periodIndex, Period period) {
        if (periodIndex < 0 || periodIndex >= periodCount) {
            throw new IndexOutOfBoundsException("Period " + periodIndex + " of " + periodCount);
        }
        // Only the position is filled, unlike ExoPlayer, which also sets the period's duration.
        period.positionInWindowMs = 0;
        return period;
    }
}
