// Stand-in for BounceScrollView (com.xw.repo.widget): a ScrollView whose content springs back after an overscroll drag.
package com.xw.repo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    private float sonY;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() > 0) {
            float fark = ev.getY() - sonY;
            if (ev.getAction() == MotionEvent.ACTION_MOVE
                    && ((fark > 0 && !canScrollVertically(-1)) || (fark < 0 && !canScrollVertically(1)))) {
                getChildAt(0).setTranslationY(getChildAt(0).getTranslationY() + fark / 2);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                getChildAt(0).animate().translationY(0).setDuration(200).start();
            }
            sonY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }
}
