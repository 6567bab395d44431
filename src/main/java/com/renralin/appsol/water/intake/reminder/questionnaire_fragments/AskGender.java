/*
 * Questionnaire screen with an animated image and two selectable panels, male and female. Tapping
 * one resets both to the unselected look, highlights the tapped panel and its icon, and stores
 * "Male" or "Female" under the "user_gender" preference. The views are kept in fields so the
 * shared reset method can reach them from either click handler.
 */
package com.renralin.appsol.water.intake.reminder.questionnaire_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.utils.GifDrawableImageViewTarget;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.bumptech.glide.Glide;

public class AskGender extends Fragment {
    private ImageView male, female;

    private ConstraintLayout maleLayout, femaleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_gender, container, false);

        male = view.findViewById(R.id.img_male);
        female = view.findViewById(R.id.img_female);

        ImageView animationView = view.findViewById(R.id.animationView);
        Glide.with(this).load(R.drawable.gender_gif).into(new GifDrawableImageViewTarget(animationView, 1));

        // Fetched once and captured by both click handlers.
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getActivity());

        maleLayout = view.findViewById(R.id.main_male);
        femaleLayout = view.findViewById(R.id.main_female);

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting first means only one panel shows as selected after a tap.
                clearAll();
                maleLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rect_bg_male_selected));
                male.setImageResource(R.drawable.ic_male_selected);
                preferenceUtils.setValue("user_gender", "Male");
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
                femaleLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rect_bg_female_selected));
                female.setImageResource(R.drawable.ic_female_selected);
                preferenceUtils.setValue("user_gender", "Female");
            }
        });

        // Simulates a tap so the screen opens with male selected and "Male" already stored, even
        // if the user never makes a choice.
        maleLayout.performClick();
        return view;
    }

    /**
     * Sets both panels and both icons back to their unselected drawables. Both click handlers call
     * it before applying their own selection.
     */
    private void clearAll() {
        maleLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rect_bg_unselected));
        male.setImageResource(R.drawable.ic_male_unselected);

        femaleLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rect_bg_unselected));
        female.setImageResource(R.drawable.ic_female_unselected);
    }
}
