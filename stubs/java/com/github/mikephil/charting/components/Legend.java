// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): where and how the legend is placed.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    /**
     * These settings are only stored and never read by this stub's PieChart, whereas
     * MPAndroidChart places its legend by them.
     */
    LegendVerticalAlignment dikey = LegendVerticalAlignment.TOP;
    LegendHorizontalAlignment yatay = LegendHorizontalAlignment.RIGHT;
    LegendOrientation yon = LegendOrientation.VERTICAL;
    boolean icerde;
    float xBosluk, yBosluk, yKayma;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        dikey = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        yatay = value;
    }

    public void setOrientation(LegendOrientation value) {
        yon = value;
    }

    public void setDrawInside(boolean value) {
        icerde = value;
    }

    public void setXEntrySpace(float space) {
        xBosluk = space;
    }

    public void setYEntrySpace(float space) {
        yBosluk = space;
    }

    public void setYOffset(float offset) {
        yKayma = offset;
    }
}
