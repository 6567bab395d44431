/*
 * Builds the wake-up-time step of the questionnaire: an hour picker (0–23) and a minute picker
 * (0–59), each showing two-digit labels, with a looping animation above them. The chosen time is
 * stored in PreferenceUtils under "user_wake_up_time" as an "HH:mm" string built from those
 * labels. It is written once with the 06:00 default as soon as the view is made, and again on
 * every change to either picker. So the key holds a value even if the user never moves a picker.
 */
package com.renralin.appsol.water.intake.reminder.questionnaire_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.utils.GifDrawableImageViewTarget;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.shawnlin.numberpicker.NumberPicker;

public class AskWakeupTime extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ask_wakeup_time, container, false);

        ImageView iv_ani = view.findViewById(R.id.animationView);
        Glide.with(this)
                .load(R.drawable.wake_up_gif)
                .into(new GifDrawableImageViewTarget(iv_ani, 1));

        NumberPicker np_hh = view.findViewById(R.id.np_hh_wakeup);
        NumberPicker np_mm = view.findViewById(R.id.np_mm_wakeup);

        np_hh.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.semi_bold));
        np_mm.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.semi_bold));

        // Each label's index equals its value, so a picker value can index the array directly. For
        // example, hour 7 and minute 5 give "07" + ":" + "05" = "07:05".
        String[] hhdisplayedValues = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                hhdisplayedValues[i] = "0" + i;
            else
                hhdisplayedValues[i] = String.valueOf(i);
        }
        np_hh.setMinValue(0);
        // The maximum is the array length minus one, because setDisplayedValues needs a label for
        // every value from min to max, here 24 labels for 0..23.
        np_hh.setMaxValue((24 - 1));
        np_hh.setDisplayedValues(hhdisplayedValues);
        np_hh.setValue(6);

        String[] mmdisplayedValues = new String[60];
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                mmdisplayedValues[i] = "0" + i;
            else
                mmdisplayedValues[i] = String.valueOf(i);
        }
        np_mm.setMinValue(0);
        np_mm.setMaxValue(60 - 1);
        np_mm.setDisplayedValues(mmdisplayedValues);
        np_mm.setValue(0);


        PreferenceUtils prefs = PreferenceUtils.getInstance(getActivity());

        // Writing the default now means the preference already holds "06:00" before any listener
        // fires.
        prefs.setValue("user_wake_up_time", hhdisplayedValues[np_hh.getValue()] + ":" + mmdisplayedValues[np_mm.getValue()]);

        // The hour listener reads the minute picker's current value, and the minute listener reads
        // the hour picker's, so either change rewrites the full time.
        np_hh.setOnValueChangedListener((picker, oldVal, newVal) -> prefs.setValue("user_wake_up_time", hhdisplayedValues[picker.getValue()] + ":" + mmdisplayedValues[np_mm.getValue()]));

        np_mm.setOnValueChangedListener((picker, oldVal, newVal) -> prefs.setValue("user_wake_up_time", hhdisplayedValues[np_hh.getValue()] + ":" + mmdisplayedValues[picker.getValue()]));


        return view;
    }
}
