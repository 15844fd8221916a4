// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts): draws its slices, values, hole, centre text and legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private final Paint boya = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint yazi = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private CharSequence merkezYazi = "";
    private int merkezRengi = Color.BLACK, delikRengi = Color.WHITE, seffafRengi = Color.WHITE, seffafAlfa = 100, etiketRengi = Color.WHITE;
    private float merkezBoyu = sp(12), etiketBoyu = sp(13), delikYaricapi = 50f, seffafYaricap = 55f, donus = 270f;
    private float solBosluk, ustBosluk, sagBosluk, altBosluk;
    private boolean yuzdeMi, delikVar = true, merkezYaziVar = true;
    private float faz = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float sp(float deger) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, deger, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        merkezYazi = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return merkezYazi;
    }

    public void setCenterTextColor(int color) {
        merkezRengi = color;
    }

    public void setCenterTextSize(float sizeSp) {
        merkezBoyu = sp(sizeSp);
    }

    public void setDrawCenterText(boolean enabled) {
        merkezYaziVar = enabled;
    }

    public void setHoleRadius(float percent) {
        delikYaricapi = percent;
    }

    public void setHoleColor(int color) {
        delikRengi = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        delikVar = enabled;
    }

    public void setTransparentCircleColor(int color) {
        seffafRengi = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        seffafAlfa = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        seffafYaricap = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        yuzdeMi = enabled;
    }

    public void setEntryLabelColor(int color) {
        etiketRengi = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        etiketBoyu = sp(sizeDp);
    }

    public void setRotationAngle(float angle) {
        donus = angle;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // These offsets are used as raw pixels here, whereas MPAndroidChart takes them in dp.
        solBosluk = left;
        ustBosluk = top;
        sagBosluk = right;
        altBosluk = bottom;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * This chart handles no touches, so these three settings do nothing, unlike MPAndroidChart,
     * where touches rotate the chart and highlight slices.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * This only redraws and no slice is drawn highlighted, unlike MPAndroidChart, which shifts
     * highlighted slices outward.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public void animateY(int durationMillis, final Easing.EasingOption option) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                faz = option.getInterpolation((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float en = getWidth() - solBosluk - sagBosluk, boy = getHeight() - ustBosluk - altBosluk;
        float r = Math.min(en, boy) / 2, cx = solBosluk + en / 2, cy = ustBosluk + boy / 2;
        RectF daire = new RectF(cx - r, cy - r, cx + r, cy + r);
        // With no data this stub still draws the hole and centre text, whereas MPAndroidChart
        // draws only its no-data text.
        if (data != null) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> dilimler = set.getEntries();
            float toplam = 0;
            for (PieEntry e : dilimler) {
                toplam += e.getY();
            }
            float aci = donus;
            boya.setStyle(Paint.Style.FILL);
            for (int i = 0; i < dilimler.size() && toplam > 0; i++) {
                PieEntry e = dilimler.get(i);
                float tarama = 360f * e.getY() / toplam * faz;
                boya.setColor(set.getColor(i));
                canvas.drawArc(daire, aci + set.getSliceSpace() / 2, Math.max(0, tarama - set.getSliceSpace()), true, boya);
                double orta = Math.toRadians(aci + tarama / 2);
                float yer = delikVar ? (1 + delikYaricapi / 100f) / 2 : 0.7f;
                float tx = cx + (float) Math.cos(orta) * r * yer, ty = cy + (float) Math.sin(orta) * r * yer;
                if (data.getValueTextSize() > 0) {
                    yazi.setTextSize(sp(data.getValueTextSize()));
                    yazi.setColor(data.getValueTextColor());
                    yazi.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(data.formatValue(yuzdeMi ? 100f * e.getY() / toplam : e.getY()), tx, ty, yazi);
                }
                if (e.getLabel() != null && etiketBoyu > 0) {
                    yazi.setTextSize(etiketBoyu);
                    yazi.setColor(etiketRengi);
                    yazi.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(e.getLabel(), tx, ty + etiketBoyu, yazi);
                }
                aci += tarama;
            }
            float y = ustBosluk + sp(12);
            // The legend is always a column of labelled squares at the top right, ignoring the
            // Legend object's settings, which MPAndroidChart uses to place it.
            for (int i = 0; i < dilimler.size(); i++) {
                if (dilimler.get(i).getLabel() == null) {
                    continue;
                }
                yazi.setTextSize(sp(11));
                yazi.setColor(Color.DKGRAY);
                yazi.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(dilimler.get(i).getLabel(), getWidth() - sagBosluk, y, yazi);
                boya.setColor(set.getColor(i));
                float kx = getWidth() - sagBosluk - yazi.measureText(dilimler.get(i).getLabel()) - sp(14);
                canvas.drawRect(kx, y - sp(9), kx + sp(9), y, boya);
                y += sp(16);
            }
        }
        if (delikVar) {
            boya.setColor(seffafRengi);
            boya.setAlpha(seffafAlfa);
            canvas.drawCircle(cx, cy, r * seffafYaricap / 100f, boya);
            boya.setColor(delikRengi);
            canvas.drawCircle(cx, cy, r * delikYaricapi / 100f, boya);
        }
        if (merkezYaziVar && merkezYazi.length() > 0) {
            yazi.setTextSize(merkezBoyu);
            yazi.setColor(merkezRengi);
            yazi.setTextAlign(Paint.Align.LEFT);
            int genislik = (int) Math.max(1, 2 * r);
            StaticLayout satirlar = new StaticLayout(merkezYazi, yazi, genislik, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - genislik / 2f, cy - satirlar.getHeight() / 2f);
            satirlar.draw(canvas);
            canvas.restore();
        }
        if (description.isEnabled() && description.getText().trim().length() > 0) {
            yazi.setTextSize(sp(8));
            yazi.setColor(Color.DKGRAY);
            yazi.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - sagBosluk, getHeight() - altBosluk, yazi);
        }
    }
}
