// Stand-in for ExoPlayer's ExoPlayerFactory (com.google.android.exoplayer2).
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    /**
     * The context is ignored; the library's factory builds a player with real renderers from it.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
