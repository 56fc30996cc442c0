// Stand-in for ExoPlayer 2 (not served by the registry): where media bytes come from.
package com.google.android.exoplayer2.upstream;

/**
 * A source of media data. The stand-in player reads none.
 */
public interface DataSource {

    /**
     * Makes data sources; handed to the media source factories.
     */
    interface Factory {
    }
}
