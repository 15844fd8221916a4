// Stand-in for cameraview's PictureResult (com.otaliastudios.cameraview): holds the picture taken.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class PictureResult {
    private final Bitmap resim;

    PictureResult(Bitmap resim) {
        this.resim = resim;
    }

    /**
     * Hands back the very bitmap it holds, where the library decodes the captured image into a new
     * bitmap.
     */
    public void toBitmap(final BitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(resim);
            }
        });
    }
}
