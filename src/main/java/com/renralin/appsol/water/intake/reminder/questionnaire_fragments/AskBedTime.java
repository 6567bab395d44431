/*
 * Questionnaire screen showing an animated image and two number pickers for bed time, with hours
 * 00 to 23 and minutes 00 to 59. It writes the chosen time to the "user_bed_time" preference as an
 * "HH:mm" string. The preference is written once on creation with the default 22:00, then again on
 * every change of either picker, each time rebuilt from both pickers.
 */
package com.renralin.appsol.water.intake.reminder.questionnaire_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.utils.GifDrawableImageViewTarget;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.shawnlin.numberpicker.NumberPicker;

public class AskBedTime extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_bed_time, container, false);

        ImageView animationView = view.findViewById(R.id.animationView);
        Glide.with(this).load(R.drawable.bed_time_gif).into(new GifDrawableImageViewTarget(animationView, 1));

        NumberPicker np_hh, np_mm;

        np_hh = view.findViewById(R.id.np_hh_bed);
        np_mm = view.findViewById(R.id.np_mm_bed);

        np_hh.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.semi_bold));
        np_mm.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.semi_bold));

        // Builds zero-padded labels, so index 7 shows as "07", and the picker value is used as the
        // index into this array.
        String[] nums = new String[24];
        for (int i = 0; i < nums.length; i++) {
            if (i < 10) {
                nums[i] = "0" + i;
            } else {
                nums[i] = String.valueOf(i);
            }
        }

        np_hh.setMinValue(0);
        np_hh.setMaxValue(nums.length - 1);
        np_hh.setDisplayedValues(nums);
        // Default hour, which with the minute default below makes the first stored value "22:00".
        np_hh.setValue(22);

        String[] mins = new String[60];
        for (int i = 0; i < mins.length; i++) {
            if (i < 10) {
                mins[i] = "0" + i;
            } else {
                mins[i] = String.valueOf(i);
            }
        }

        np_mm.setMinValue(0);
        np_mm.setMaxValue(mins.length - 1);
        np_mm.setDisplayedValues(mins);
        np_mm.setValue(0);

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getActivity());
        // Written before any user input, so the preference holds a time even if the pickers are
        // never touched.
        preferenceUtils.setValue("user_bed_time", nums[np_hh.getValue()] + ":" + mins[np_mm.getValue()]);
        // Each listener also reads the other picker's current value, so hour 7 with minute 5
        // stores "07:05".
        np_hh.setOnValueChangedListener((picker, oldVal, newVal) -> preferenceUtils.setValue("user_bed_time", nums[picker.getValue()] + ":" + mins[np_mm.getValue()]));
        np_mm.setOnValueChangedListener((picker, oldVal, newVal) -> preferenceUtils.setValue("user_bed_time", nums[np_hh.getValue()] + ":" + mins[picker.getValue()]));

        return view;
    }

}
