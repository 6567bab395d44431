/*
 * Stand-in for the click shrink effect library, which no registry here serves: only the member that
 * the app calls. The view shrinks while it is pressed and comes back when released; the touch goes
 * on to the view, so its clicks still work.
 */
package com.realpacific.clickshrinkeffect;

import android.view.MotionEvent;
import android.view.View;

public final class ClickShrinkUtils {
    private ClickShrinkUtils() {
    }

    public static void applyClickShrink(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.93f).scaleY(0.93f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
            return false;
        });
    }
}
