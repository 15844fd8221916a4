// Stand-in for FabSpeedDial (io.github.yavski.fabspeeddial): a round button that opens the menu named by app:fabMenu.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.NavigationMenu;
import com.zentaza.zentaza.R;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final int menuId;
    private final LinearLayout secenekler;
    private MenuListener dinleyici;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        menuId = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        secenekler = new LinearLayout(context);
        secenekler.setOrientation(VERTICAL);
        secenekler.setGravity(Gravity.END);
        addView(secenekler);
        // A text view with a fixed pink circle takes the place of the library's floating action
        // button; app:fabMenu is the only attribute read, and no opening or closing animation is
        // played.
        TextView buton = new TextView(context);
        buton.setText("+");
        buton.setTextSize(28);
        buton.setTextColor(Color.WHITE);
        buton.setGravity(Gravity.CENTER);
        GradientDrawable daire = new GradientDrawable();
        daire.setShape(GradientDrawable.OVAL);
        daire.setColor(Color.parseColor("#FF4081"));
        buton.setBackground(daire);
        buton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secenekler.getChildCount() > 0) {
                    kapat();
                } else {
                    ac();
                }
            }
        });
        addView(buton, new LayoutParams(150, 150));
    }

    public void setMenuListener(MenuListener menuListener) {
        dinleyici = menuListener;
    }

    private void ac() {
        NavigationMenu menu = new NavigationMenu(getContext());
        new MenuInflater(getContext()).inflate(menuId, menu);
        if (dinleyici != null && !dinleyici.onPrepareMenu(menu)) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem oge = menu.getItem(i);
            if (!oge.isVisible()) {
                continue;
            }
            // Each visible item becomes a plain white text row with its icon on the right, where
            // the library shows a small round button with a label beside it.
            TextView satir = new TextView(getContext());
            satir.setText(oge.getTitle());
            satir.setCompoundDrawablesWithIntrinsicBounds(null, null, oge.getIcon(), null);
            satir.setCompoundDrawablePadding(20);
            satir.setGravity(Gravity.CENTER_VERTICAL);
            satir.setPadding(20, 10, 20, 10);
            satir.setBackgroundColor(Color.WHITE);
            satir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    kapat();
                    if (dinleyici != null) {
                        dinleyici.onMenuItemSelected(oge);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 10;
            secenekler.addView(satir, lp);
        }
    }

    private void kapat() {
        secenekler.removeAllViews();
        if (dinleyici != null) {
            dinleyici.onMenuClosed();
        }
    }
}
