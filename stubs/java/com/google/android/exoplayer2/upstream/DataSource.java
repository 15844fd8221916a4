// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2.upstream): only its Factory type is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
