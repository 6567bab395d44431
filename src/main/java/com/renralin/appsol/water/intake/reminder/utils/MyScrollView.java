/*
 * Subclasses the wheel view without changing it; the two-argument constructor is the one layout
 * inflation calls.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

/**
 * The height wheel of the BMI screen.
 */
public class MyScrollView extends HorizontalWheelView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
