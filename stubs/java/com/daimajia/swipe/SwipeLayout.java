// Stand-in for SwipeLayout (com.daimajia.swipe): shows its last child and reveals the first, at the right edge, on a swipe to the left.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int esik;
    private float ilkX, ilkY;
    private boolean acik;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        esik = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View alt = getChildAt(0);
            alt.layout(getWidth() - alt.getMeasuredWidth(), 0, getWidth(), alt.getMeasuredHeight());
            alt.setVisibility(acik ? VISIBLE : INVISIBLE);
            getChildAt(getChildCount() - 1).setTranslationX(acik ? -alt.getMeasuredWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ilkX = ev.getX();
            ilkY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - ilkX);
            return dx > esik && dx > Math.abs(ev.getY() - ilkY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ilkX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - ilkX) > esik) {
            // Opens or closes only when the finger lifts, and the surface jumps into place, unlike
            // the library, where the surface follows the finger during the drag.
            acik = ev.getX() < ilkX;
            requestLayout();
        }
        return true;
    }
}
