/*
 * Builds the weight step: a horizontal wheel sets the weight, and two buttons switch the unit
 * between kg and lbs. The weight is shown in txt_weight as a whole number. Every wheel turn and
 * every button press that gets past its guard passes the rounded shown number and the unit to the
 * activity's OnWeightSelect holder, which is how the activity learns the answer. isKg tracks the
 * shown unit, and hasChanged records whether the wheel has been turned yet. Together they decide
 * whether a button press converts the shown number or resets it to a default. At the end of setup
 * the kg button is clicked in code, so the step starts at 30 kg.
 */
package com.renralin.appsol.water.intake.reminder.questionnaire_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.QuestionnaireActivity;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.GifDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import java.util.Locale;

public class AskWeight extends Fragment {

    /**
     * isKg is true while kg is shown. hasChanged becomes true on the first wheel rotation, and
     * nothing here sets it back to false.
     */
    private boolean isKg = false, hasChanged;
    private QuestionnaireActivity.OnWeightSelect onWeightSelect;

    /**
     * The system uses the no-argument constructor when it recreates the step; onViewCreated then
     * gives the step a holder of its own.
     */
    public AskWeight() {
    }

    public AskWeight(QuestionnaireActivity.OnWeightSelect onWeightSelect) {
        this.onWeightSelect = onWeightSelect;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ask_weight, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onWeightSelect == null) {
            onWeightSelect = ((QuestionnaireActivity) requireActivity()).new OnWeightSelect();
        }

        ImageView iv_ani = view.findViewById(R.id.animationView);
        Glide.with(this)
                .load(R.drawable.weight_gif)
                .into(new GifDrawableImageViewTarget(iv_ani, 1));

        HorizontalWheelView horizontalWheelView = view.findViewById(R.id.horizontalWheelView);
        TextView txt_weight = view.findViewById(R.id.txt_weight);
        TextView txt_unit = view.findViewById(R.id.txt_unit);

        horizontalWheelView.setListener(new HorizontalWheelView.Listener() {
            @Override
            public void onRotationChanged(double radians) {
                hasChanged = true;
                // The wheel angle plus 30 is the weight in kg, and lbs multiplies that by 2.2. For
                // example, 40 degrees shows "70" kg, or 70 × 2.2 = 154, shown as "154" lbs. The
                // "%.00f" format has precision zero, so the text is always a whole number.
                if (isKg) {
                    txt_weight.setText(String.format(Locale.US, "%.00f",
                            horizontalWheelView.getDegreesAngle() + 30));
                } else {
                    txt_weight.setText(String.format(Locale.US, "%.00f",
                            (horizontalWheelView.getDegreesAngle() + 30) * 2.2));
                }
                // The holder gets the number parsed back from the text, so the reported weight
                // matches what is on screen.
                onWeightSelect.setWeight(Math.round(Float.parseFloat(txt_weight.getText().toString())));
                onWeightSelect.setUnit(isKg ? Constants.UNIT_KG : Constants.UNIT_POUND);

            }
        });

        Button btn_lbs = view.findViewById(R.id.btn_ft);
        Button btn_kg = view.findViewById(R.id.btn_cm);

        btn_lbs.setOnClickListener(view12 -> {
            try {
                // A turned weight already shown in lbs stays as it is.
                if (!isKg && hasChanged) {
                    return;
                }
                isKg = false;
                txt_unit.setText("lbs");
                // Before any wheel turn, lbs resets to 66.1386 (the 30 kg default times 2.20462),
                // shown as "66". After a turn, the shown kg number is converted instead: "70" kg
                // becomes 154.32, shown as "154".
                float converted = 66.1386f;
                if (hasChanged) {
                    converted = (float) (Float.parseFloat(txt_weight.getText().toString()) * 2.20462);
                }
                txt_weight.setText(String.format(Locale.US, "%.00f", converted));
                // getActivity() can be null when the fragment is detached. The button styling is
                // then skipped, but the holder is still updated.
                if (getActivity() != null) {
                    btn_lbs.setBackground(ContextCompat
                            .getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
                    btn_kg.setBackground(ContextCompat
                            .getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
                    btn_lbs.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.colorWhite));
                    btn_kg.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.colorFullBlack));
                }
                onWeightSelect.setWeight(Math.round(converted));
                onWeightSelect.setUnit(Constants.UNIT_POUND);
            } catch (Exception e) {
            }
        });

        btn_kg.setOnClickListener(view1 -> {
            try {
                // A turned weight already shown in kg stays as it is.
                if (isKg && hasChanged) {
                    return;
                }
                isKg = true;
                txt_unit.setText("kg");
                // Before any wheel turn, kg resets to 30. After a turn, the shown lbs number is
                // divided by 2.20462: "154" becomes 69.85, shown as "70".
                float converted = 30.0f;
                if (hasChanged) {
                    converted = (float) (Float.parseFloat(txt_weight.getText().toString()) / 2.20462);
                }
                txt_weight.setText(String.format(Locale.US, "%.00f", converted));
                if (getActivity() != null) {
                    btn_lbs.setBackground(ContextCompat
                            .getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
                    btn_kg.setBackground(ContextCompat
                            .getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
                    btn_lbs.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.colorFullBlack));
                    btn_kg.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.colorWhite));
                }

                onWeightSelect.setWeight(Math.round(converted));
                onWeightSelect.setUnit(Constants.UNIT_KG);
            } catch (Exception e) {
            }
        });
        // Runs the kg handler while hasChanged is still false. It styles the kg button as
        // selected, shows 30, and reports 30 kg before any user input.
        btn_kg.performClick();

    }
}
