/*
 * Stand-in for the animated count text view library, which no registry here serves: only the
 * members that the app calls. start() counts the text from the start number to the end number,
 * each shown with the suffix, then calls the end listener.
 */
package com.r4sh33d.animatedcounttextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AnimatedCountTextView extends AppCompatTextView {
    public interface CountEndListener {
        void onCountFinish();
    }

    private int startValue;
    private int endValue;
    private String suffix = "";
    private CountEndListener countEndListener;

    public AnimatedCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWith(int value) {
        startValue = value;
    }

    public void endWith(int value) {
        endValue = value;
    }

    public void suffix(String suffix) {
        this.suffix = suffix;
    }

    public void countEndListener(CountEndListener listener) {
        countEndListener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> setText(animation.getAnimatedValue() + suffix));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (countEndListener != null) {
                    countEndListener.onCountFinish();
                }
            }
        });
        animator.start();
    }
}
