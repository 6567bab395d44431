package com.renralin.appsol.water.intake.reminder.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.mikephil.charting.components.YAxis;

/**
 * Click listener that hands the view and its captured chart controls to a HistoryFragment method.
 */
public final class HistoryFragmentClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final Button firstButton;
    public final Button secondButton;
    public final YAxis axis;


    public HistoryFragmentClickListener(HistoryFragment fragment, ImageView firstImage, ImageView secondImage, Button firstButton, Button secondButton, YAxis axis) {
        this.fragment = fragment;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.axis = axis;
    }

    @Override
    public final void onClick(View view) {
        // Passes the captured fields first and the clicked view last, matching that method's
        // parameter order.
        this.fragment.onWeekClick(this.firstImage, this.secondImage, this.firstButton, this.secondButton, this.axis, view);
    }
}
