/*
 * Stand-in for the MPAndroidChart axis, which no registry here serves: only the members that the
 * app calls, drawn by BarChart.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    float gridLineWidth = 1f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }
}
