/*
 * Stand-in for the MPAndroidChart bar chart, which no registry here serves: only the members that
 * the app calls. It draws the bars of its data against the left axis's range, the grid lines of the
 * right axis, the axis lines, the x labels under the bars and the description, and grows the bars
 * in over the time given to animateY.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "";
    private BarData data;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** Values are never drawn on the bars here, so where they would go does not matter. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Grows the bars from the x axis to their values over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = paint.measureText("000") + 12, right = getWidth() - 8;
        float top = paint.getTextSize(), bottom = getHeight() - paint.getTextSize() * 2;
        float min = axisLeft.getAxisMinimum(), max = axisLeft.getAxisMaximum();

        paint.setColor(Color.DKGRAY);
        if (data == null) {
            canvas.drawText("No chart data available", left, getHeight() / 2f, paint);
            return;
        }
        // Only the right axis's grid and the left axis's labels are drawn here; the library also
        // draws the left grid, the right labels and line, and the x grid.
        for (int step = 0; step <= 4; step++) {
            float value = min + (max - min) * step / 4, y = bottom - (bottom - top) * step / 4;
            if (axisRight.isDrawGridLinesEnabled()) {
                paint.setColor(axisRight.getGridColor());
                paint.setStrokeWidth(axisRight.getGridLineWidth());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(Math.round(value)), 4, y + paint.getTextSize() / 3, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1);
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        BarDataSet set = data.getDataSet();
        List<String> labels = data.getXVals();
        int slots = Math.max(1, Math.max(labels.size(), set.getEntries().size()));
        float slot = (right - left) / slots, space = slot * set.getBarSpacePercent() / 100f;
        paint.setColor(set.getColor());
        for (BarEntry entry : set.getEntries()) {
            float x = left + slot * entry.getXIndex() + space / 2;
            float height = (bottom - top) * (Math.min(entry.getVal(), max) - min) / (max - min) * phaseY;
            canvas.drawRect(x, bottom - height, x + slot - space, bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), left + slot * i + slot / 2, bottom + paint.getTextSize(), paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, right, getHeight() - 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
