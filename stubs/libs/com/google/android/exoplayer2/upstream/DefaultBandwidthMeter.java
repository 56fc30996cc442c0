// Stand-in for ExoPlayer 2 (not served by the registry): the bandwidth meter handed to DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

/**
 * Nothing is transferred, so nothing is measured.
 */
public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
