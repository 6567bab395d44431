/*
 * Stand-in for the MPAndroidChart bar data set, which no registry here serves: the bars' values,
 * colour and spacing, as BarChart draws them.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private int color = Color.BLUE;
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        // The label is dropped here, as no legend is drawn.
        this.entries = entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The share of each bar's slot left empty, 0 to 100. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    /** Values are not written on the bars here. */
    public void setDrawValues(boolean enabled) {
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
