/*
 * Builds an ExoPlayer bound to the layout's player view, feeds it an HLS source made from the url
 * extra, and starts playback at once. The player is released in onDestroy, so it lives as long as
 * the activity.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Plays the video at the extra url full screen; Back closes it.
 */
public class SoruVideoStreamActivity extends Activity {
    ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soru_video_stream);
        player = ExoPlayerFactory.newSimpleInstance(this);
        ((SimpleExoPlayerView) findViewById(R.id.soruVideoPlayer)).setPlayer(player);
        // This factory fetches the playlist and its segments, sending the given user agent string.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ornek _ akademi"));
        player.prepare(new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(getIntent().getStringExtra("url"))));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so the decoder and its network loading stop together
        // with the screen.
        player.release();
        super.onDestroy();
    }
}
