// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data): a data set and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;
    private PercentFormatter formatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Only a PercentFormatter is accepted here, while MPAndroidChart takes any value formatter.
     */
    public void setValueFormatter(PercentFormatter f) {
        formatter = f;
    }

    public String formatValue(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(Math.round(value * 10) / 10f);
    }
}
