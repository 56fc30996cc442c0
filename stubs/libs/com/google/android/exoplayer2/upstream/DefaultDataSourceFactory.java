// Stand-in for ExoPlayer 2 (not served by the registry): the default data source factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Data sources for any URI. The stand-in player reads no data, so this holds nothing.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
