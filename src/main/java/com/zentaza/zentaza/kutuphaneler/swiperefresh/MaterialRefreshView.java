/*
 * Draws a 270-degree stroked arc whose start angle moves 10 degrees on every draw. While visible
 * it requests another draw about every 16 ms, so the arc spins without an animator.
 */
package com.zentaza.zentaza.kutuphaneler.swiperefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The refresh indicator handed to a RecyclerRefreshLayout: a turning arc, drawn while the layout
 * shows it.
 */
public class MaterialRefreshView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF alan = new RectF();
    private float aci;

    public MaterialRefreshView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the arc is inset by that much; for
        // example, a 100×80 view gets an 8 px stroke inset 8 px.
        float kalinlik = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(kalinlik);
        alan.set(kalinlik, kalinlik, getWidth() - kalinlik, getHeight() - kalinlik);
        canvas.drawArc(alan, aci, 270, false, paint);
        aci = (aci + 10) % 360;
        // Once hidden, no further redraw is queued, so the loop stops until something draws the
        // view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
