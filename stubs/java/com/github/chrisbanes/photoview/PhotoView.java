// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that zooms with a pinch.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector olcek;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        olcek = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float yeni = Math.max(1f, Math.min(3f, getScaleX() * detector.getScaleFactor()));
                // This scales the whole view, with no panning or double-tap zoom, unlike
                // PhotoView, which scales its image matrix.
                setScaleX(yeni);
                setScaleY(yeni);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        olcek.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
