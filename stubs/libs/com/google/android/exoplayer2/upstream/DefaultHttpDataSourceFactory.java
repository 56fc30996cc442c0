// Stand-in for ExoPlayer 2 (not served by the registry): the HTTP data source factory.
package com.google.android.exoplayer2.upstream;

/**
 * HTTP data sources. The stand-in player reads no data, so this holds nothing.
 */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
