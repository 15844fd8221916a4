// Stand-in for cameraview's CameraView (com.otaliastudios.cameraview): no camera here; takePicture hands the listeners a plain grey picture.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> dinleyiciler = new ArrayList<>();
    private Flash flas = Flash.OFF;
    private boolean acik;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void open() {
        acik = true;
    }

    public void close() {
        acik = false;
    }

    public void destroy() {
        acik = false;
        dinleyiciler.clear();
    }

    public Flash getFlash() {
        return flas;
    }

    public void setFlash(Flash flash) {
        // Only stored; no flash or torch is switched on.
        flas = flash;
    }

    public void addCameraListener(CameraListener listener) {
        dinleyiciler.add(listener);
    }

    public void takePicture() {
        if (!acik) {
            return;
        }
        // The grey picture takes the view's size but no less than 640 by 480, so a 300 by 900 view
        // gives 640 by 900.
        Bitmap resim = Bitmap.createBitmap(Math.max(getWidth(), 640), Math.max(getHeight(), 480), Bitmap.Config.ARGB_8888);
        resim.eraseColor(Color.LTGRAY);
        final PictureResult sonuc = new PictureResult(resim);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener l : new ArrayList<>(dinleyiciler)) {
                    l.onPictureTaken(sonuc);
                }
            }
        });
    }
}
