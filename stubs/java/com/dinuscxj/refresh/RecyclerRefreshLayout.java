// Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh): pull its content down to show the refresh view and call the listener.
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int esik;
    private View yenilemeGorunumu;
    private OnRefreshListener dinleyici;
    private boolean yenileniyor;
    private float ilkY;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        esik = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshView(View refreshView, ViewGroup.LayoutParams layoutParams) {
        if (yenilemeGorunumu != null) {
            removeView(yenilemeGorunumu);
        }
        yenilemeGorunumu = refreshView;
        yenilemeGorunumu.setVisibility(yenileniyor ? VISIBLE : GONE);
        addView(yenilemeGorunumu, new LayoutParams(layoutParams.width, layoutParams.height, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        dinleyici = listener;
    }

    public void setRefreshing(boolean refreshing) {
        yenileniyor = refreshing;
        if (yenilemeGorunumu != null) {
            yenilemeGorunumu.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    private boolean icerikYukaridaMi() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ilkY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return !yenileniyor && ev.getY() - ilkY > esik && icerikYukaridaMi();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ilkY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && yenilemeGorunumu != null) {
            // Only the refresh view's visibility changes here, with no drag or animation, unlike
            // the library's layout, which animates the pull and the return.
            yenilemeGorunumu.setVisibility(VISIBLE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!yenileniyor && ev.getY() - ilkY > 4 * esik) {
                setRefreshing(true);
                if (dinleyici != null) {
                    dinleyici.onRefresh();
                }
            } else {
                setRefreshing(yenileniyor);
            }
        }
        return true;
    }
}
