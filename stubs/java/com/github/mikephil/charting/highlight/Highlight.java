// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): a selected value.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
