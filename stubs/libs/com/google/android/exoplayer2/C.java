// Stand-in for ExoPlayer 2 (not served by the registry): the constants the app reads.
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants shared by the player stand-in and its callers.
 */
public final class C {

    /** A time or duration that is not known; a media source with it plays endlessly. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Content types returned by Util.inferContentType. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** Marks an int holding one of the TYPE_* values. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    private C() {
    }
}
