// Stand-in for the edmodo CropImageView (com.theartofdev.edmodo.cropper): shows a bitmap with a crop frame the user drags by its corners.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint cizgi = new Paint();
    private Bitmap resim;
    private RectF cerceve;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cizgi.setStyle(Paint.Style.STROKE);
        cizgi.setStrokeWidth(4);
        cizgi.setColor(Color.WHITE);
    }

    /**
     * Unlike the library's view, the crop frame starts as the whole bitmap with no margin, and
     * there is no rotation, aspect ratio or guideline handling.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resim = bm;
        cerceve = new RectF(0, 0, bm.getWidth(), bm.getHeight());
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(resim, Math.round(cerceve.left), Math.round(cerceve.top),
                Math.max(1, Math.round(cerceve.width())), Math.max(1, Math.round(cerceve.height())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resim == null) {
            return false;
        }
        Matrix ters = new Matrix();
        getImageMatrix().invert(ters);
        float[] n = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        ters.mapPoints(n);
        float x = Math.max(0, Math.min(resim.getWidth(), n[0]));
        float y = Math.max(0, Math.min(resim.getHeight(), n[1]));
        // The nearer vertical and nearer horizontal edge jump to the touch point, keeping the
        // frame at least one pixel across; with a frame from 0 to 100, a touch at x=30 moves the
        // left edge to 30.
        if (Math.abs(x - cerceve.left) < Math.abs(x - cerceve.right)) {
            cerceve.left = Math.min(x, cerceve.right - 1);
        } else {
            cerceve.right = Math.max(x, cerceve.left + 1);
        }
        if (Math.abs(y - cerceve.top) < Math.abs(y - cerceve.bottom)) {
            cerceve.top = Math.min(y, cerceve.bottom - 1);
        } else {
            cerceve.bottom = Math.max(y, cerceve.top + 1);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cerceve != null) {
            RectF ekranda = new RectF();
            getImageMatrix().mapRect(ekranda, cerceve);
            ekranda.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(ekranda, cizgi);
        }
    }
}
