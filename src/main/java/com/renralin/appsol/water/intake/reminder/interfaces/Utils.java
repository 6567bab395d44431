package com.renralin.appsol.water.intake.reminder.interfaces;

import android.content.res.Resources;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Converts dp value to pixels.
     *
     * @param resources resources
     * @param dp        dp value to convert
     * @return dp value converted to the number of pixels
     */
    public static float dp2px(Resources resources, float dp) {
        final float dpi = resources.getDisplayMetrics().density;
        // The added 0.5 makes a later int cast round to nearest: 3 dp at density 2.625 gives
        // 8.375, cast to 8.
        return dp * dpi + 0.5f;
    }


    /**
     * Converts sp value to pixels.
     *
     * @param resources resources
     * @param sp        sp value to convert
     * @return sp value converted to the number of pixels
     */
    public static float sp2px(Resources resources, float sp) {
        final float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        // Unlike dp2px there is no 0.5 offset, so an int cast here truncates.
        return sp * scaledDensity;
    }
}
