// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream): keeps the user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
