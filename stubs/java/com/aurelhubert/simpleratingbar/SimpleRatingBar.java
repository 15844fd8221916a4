// Stand-in for SimpleRatingBar (com.aurelhubert.simpleratingbar): five stars that hold, show and report a rating.
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleRatingBar extends LinearLayout {
    private final TextView[] yildizlar = new TextView[5];
    private int puan = 3;
    private boolean acik = true;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            final int deger = i + 1;
            yildizlar[i] = new TextView(context);
            yildizlar[i].setTextSize(30);
            yildizlar[i].setTextColor(Color.parseColor("#FFC107"));
            yildizlar[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (acik) {
                        setRating(deger);
                    }
                }
            });
            addView(yildizlar[i]);
        }
        setRating(puan);
    }

    public void setRating(int rating) {
        puan = rating;
        for (int i = 0; i < 5; i++) {
            yildizlar[i].setText(i < rating ? "★" : "☆");
        }
    }

    public int getRating() {
        return puan;
    }

    public void setEnable(boolean enable) {
        acik = enable;
    }
}
