/*
 * Stand-in for the horizontal wheel view library, which no registry here serves: only the members
 * that the app calls. Dragging sideways turns the wheel (one degree per two dp) and reports the new
 * angle to the listener; the wheel draws a tick every ten degrees and a marker in its middle.
 */
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {
    public interface Listener {
        void onRotationChanged(double radians);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pxPerDegree;
    private Listener listener;
    private double radians;
    private float lastX;

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pxPerDegree = 2 * getResources().getDisplayMetrics().density;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return Math.toDegrees(radians);
    }

    public void setDegreesAngle(double degrees) {
        setRadians(Math.toRadians(degrees));
    }

    private void setRadians(double radians) {
        this.radians = radians;
        if (listener != null) {
            listener.onRotationChanged(radians);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left turns the angle up, as a wheel under the finger would.
                setRadians(radians + Math.toRadians((lastX - event.getX()) / pxPerDegree));
                lastX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        double degrees = getDegreesAngle();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(pxPerDegree / 2);
        // The first tick left of the view, on a multiple of ten degrees.
        double first = Math.floor((degrees - middle / pxPerDegree) / 10) * 10;
        for (double tick = first; (tick - degrees) * pxPerDegree < middle; tick += 10) {
            float x = (float) (middle + (tick - degrees) * pxPerDegree);
            float inset = tick % 50 == 0 ? getHeight() / 6f : getHeight() / 3f;
            canvas.drawLine(x, inset, x, getHeight() - inset, paint);
        }
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        paint.setStrokeWidth(pxPerDegree * 1.5f);
        canvas.drawLine(middle, 0, middle, getHeight(), paint);
    }
}
