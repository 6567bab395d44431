/*
 * Forwards each click to the fragment's onWeekClick, passing the previous and next arrows, the
 * weekly and monthly buttons and the right axis captured at construction, together with the view
 * that was clicked.
 */
package com.renralin.appsol.water.intake.reminder.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.mikephil.charting.components.YAxis;

public final class HistoryFragmentClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final ImageView previous;
    public final ImageView next;
    public final Button weekly;
    public final Button monthly;
    public final YAxis rightAxis;


    /**
     * The captured references stay fixed for the listener's life; only the clicked view argument
     * changes from one call to the next.
     */
    public HistoryFragmentClickListener(HistoryFragment fragment, ImageView previous, ImageView next, Button weekly, Button monthly, YAxis rightAxis) {
        this.fragment = fragment;
        this.previous = previous;
        this.next = next;
        this.weekly = weekly;
        this.monthly = monthly;
        this.rightAxis = rightAxis;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onWeekClick(this.previous, this.next, this.weekly, this.monthly, this.rightAxis, view);
    }
}
