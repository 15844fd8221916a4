// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter): writes a value as a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat bicim = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return bicim.format(value) + " %";
    }
}
