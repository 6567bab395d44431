/*
 * Stand-in for the MPAndroidChart y axis, which no registry here serves: only the members that the
 * app calls, drawn by BarChart.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    private boolean drawLabels = true;
    private int gridColor = Color.GRAY;
    /**
     * Until set, 0 to 100; the library fits the range to the data.
     */
    private float axisMinimum = 0f;
    private float axisMaximum = 100f;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** The x axis line is the zero line here, as the axes start at 0. */
    public void setDrawZeroLine(boolean enabled) {
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaximum = max;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
