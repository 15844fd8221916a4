// Stand-in for ExoPlayer's SimpleExoPlayer (com.google.android.exoplayer2): no decoding; keeps its source, play state, speed and
// listeners, and reports the state changes to them on the main looper (a prepared source becomes ready).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> dinleyiciler = new ArrayList<>();
    private MediaSource kaynak;
    private boolean oynat;
    private int durum = STATE_IDLE;
    private PlaybackParameters hiz = new PlaybackParameters(1f, 1f);

    SimpleExoPlayer() {
    }

    private void bildir() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : new ArrayList<>(dinleyiciler)) {
                    l.onPlayerStateChanged(oynat, durum);
                }
            }
        });
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        // No media is loaded; the library's player reaches the ready state only after it has
        // actually buffered the source.
        kaynak = mediaSource;
        durum = STATE_BUFFERING;
        bildir();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (durum == STATE_BUFFERING) {
                    durum = STATE_READY;
                    bildir();
                }
            }
        });
    }

    public MediaSource getMediaSource() {
        return kaynak;
    }

    @Override
    public void addListener(EventListener listener) {
        dinleyiciler.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        oynat = playWhenReady;
        bildir();
    }

    @Override
    public boolean getPlayWhenReady() {
        return oynat;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Only stored; no sound or video speed changes and no listener hears of it.
        hiz = playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return hiz;
    }

    @Override
    public void stop() {
        durum = STATE_IDLE;
        bildir();
    }

    @Override
    public void release() {
        durum = STATE_IDLE;
        dinleyiciler.clear();
        // Unlike the library, which frees its decoders here, this stub only drops listeners and
        // pending state reports.
        handler.removeCallbacksAndMessages(null);
    }
}
