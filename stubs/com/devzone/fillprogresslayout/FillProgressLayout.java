/*
 * Stand-in for the fill progress layout library, which no registry here serves: only the members
 * that the app calls. A layout whose background is filled from the left to the given percentage,
 * behind its children.
 */
package com.devzone.fillprogresslayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FillProgressLayout extends LinearLayout {
    private final Paint fillPaint = new Paint();
    private final Paint emptyPaint = new Paint();
    private float progress;

    public FillProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.rgb(0x81, 0xD4, 0xFA));
        emptyPaint.setColor(Color.rgb(0xEC, 0xEF, 0xF1));
        setWillNotDraw(false);
    }

    /** Fills to progress percent (0 to 100), moving there over a second when animated. */
    public void setProgress(int progress, boolean animated) {
        int target = Math.max(0, Math.min(100, progress));
        if (!animated) {
            this.progress = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float filled = getWidth() * progress / 100f;
        canvas.drawRect(filled, 0, getWidth(), getHeight(), emptyPaint);
        canvas.drawRect(0, 0, filled, getHeight(), fillPaint);
    }
}
