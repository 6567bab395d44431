/*
 * Builds a BMI calculator screen where the user picks a gender, a weight in kg or lbs, a height in
 * cm or feet from a rotating wheel, and an age, then taps a button to see the BMI and a category
 * message. Stored preferences choose the starting gender and units. The matching toggle buttons
 * are then clicked in code, so their listeners set the highlights and the default values. The unit
 * flags and the two changed flags are shared by the listeners and decide whether a unit switch
 * converts the shown number or writes a default. The calculate step converts both values to metric
 * units and sorts the result with getBMIType.
 */
package com.renralin.appsol.water.intake.reminder.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.MyScrollView;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.realpacific.clickshrinkeffect.ClickShrinkUtils;

import java.util.Locale;

/**
 * Keeps the screen state in fields that onCreateView sets up; the listeners created there read and
 * write these fields for as long as the view lives.
 */
public class BMIFragment extends Fragment {

    private ConstraintLayout bMale;
    private ConstraintLayout bFemale;
    private Button bKg;
    private Button bLbs;
    private Button bCm;
    private Button bFt;
    /**
     * Only picks which gender card is highlighted; the BMI sum does not read it.
     */
    private boolean isMale = true;
    /**
     * True while the weight number is in kilograms; when it is false, the calculate button divides
     * the weight by 2.205.
     */
    private boolean isKg = true;
    private boolean isCm=true;
    private TextView txtUnit;
    private TextView txtHeight;
    /**
     * Set once the height wheel has turned. From then on the cm and ft buttons convert the shown
     * height instead of writing a default, and the button for the unit already in use does
     * nothing.
     */
    private boolean hasChanged;
    /**
     * Has the same role for weight. The plus and minus buttons set it, and so does every switch to
     * lbs.
     */
    private boolean wHasChanged;
    /**
     * Finds the views, reads the stored choices and wires the listeners. It clicks the saved
     * gender, height unit and weight unit buttons only after their listeners are set, because
     * those clicks rely on them. Returns the inflated view.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_bmi_calculator, container, false);
        bKg = view.findViewById(R.id.btn_kg);
        bLbs = view.findViewById(R.id.btn_lbs);
        bCm = view.findViewById(R.id.btn_cm);
        bFt = view.findViewById(R.id.btn_ft);
        txtUnit = view.findViewById(R.id.textView);
        txtHeight=view.findViewById(R.id.feet_text);
        bMale = view.findViewById(R.id.constraint_male);
        bFemale = view.findViewById(R.id.constraint_female);
        ImageView imgBmi = view.findViewById(R.id.img_bmi);
        Button btnCalculate = view.findViewById(R.id.calculate_btn);
        TextView textAge = view.findViewById(R.id.age_counter_text);
        final TextView textWeight = view.findViewById(R.id.weight_counter_text);
        final TextView textbmi = view.findViewById(R.id.txt_bmi);
        final TextView textbmiDesc = view.findViewById(R.id.txt_bmi_desc);
        TextView textDes = view.findViewById(R.id.txt_des);

        // Any stored gender other than "Male", in any letter case, selects female.
        isMale = PreferenceUtils.getInstance(getContext()).getStringValue("user_gender", "Male").equalsIgnoreCase("Male");
        isKg = PreferenceUtils.getInstance(getContext()).getStringValue("user_weight_unit", Constants.UNIT_KG).equalsIgnoreCase(Constants.UNIT_KG);
        isCm = PreferenceUtils.getInstance(getContext()).getStringValue("user_weight_unit", "cm").equalsIgnoreCase("cm");

        bKg.setOnClickListener(view1 -> {
            // A changed weight already shown in kg stays as it is.
            if (isKg && wHasChanged) {
                return;
            }
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view1);

                bLbs.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bLbs.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                bKg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bKg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                isKg = true;

                // Before any weight change this writes the default 30. After a change it turns the
                // shown lbs into kg with no decimals, e.g. 66 / 2.20462 ≈ 29.94 shows "30".
                float value = wHasChanged ? (float) (Float.parseFloat(textWeight.getText().toString()) / 2.20462) : 30.0f;
                textWeight.setText(String.format(Locale.US, "%.00f", value));
            }
        });

        bLbs.setOnClickListener(view12 -> {
            // A changed weight already shown in lbs stays as it is.
            if (!isKg && wHasChanged) {
                return;
            }
            // The flag is set before the value line, so the shown number is converted, e.g. 30 kg
            // × 2.20462 ≈ 66.14 shows "66".
            wHasChanged =true;
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view12);

                bKg.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bKg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                bLbs.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bLbs.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                isKg = false;

                float value = wHasChanged ? (float) (Float.parseFloat(textWeight.getText().toString()) * 2.20462) : 66.1386f;
                // With "%.00f" the weight is rounded to a whole number. Every weight written in
                // this fragment is whole, which lets the plus and minus buttons read it with
                // Integer.parseInt.
                textWeight.setText(String.format(Locale.US, "%.00f", value));
            }

        });


        bMale.setOnClickListener(view13 -> {
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view13);

                bFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bmi_gender_unselected));
                bMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bmi_gender_selected));
                isMale = true;
            }
        });

        bFemale.setOnClickListener(view14 -> {
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view14);

                bMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bmi_gender_unselected));
                bFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bmi_gender_selected));
                isMale = false;
            }
        });

        bCm.setOnClickListener(view15 -> {
            // A turned height already shown in cm stays as it is.
            if (isCm && hasChanged) {
                return;
            }
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view15);

                bFt.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bFt.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                bCm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bCm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                isCm = true;
                txtUnit.setText("Height (cm)");
                // Before the wheel has been turned, the cm default is 152. Otherwise the feet
                // shown are turned into cm, e.g. 5.74 × 30.48 ≈ 174.96 shows "175".
                float value = hasChanged  ? (float) (Float.parseFloat(txtHeight.getText().toString())*30.48) :152f;

                txtHeight.setText(String.format(Locale.US, "%.00f", value));
            }
        });

        bFt.setOnClickListener(view16 -> {
            // A turned height already shown in feet stays as it is.
            if (!isCm && hasChanged) {
                return;
            }
            if (getActivity() != null) {
                ClickShrinkUtils.applyClickShrink(view16);

                bCm.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bCm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                bFt.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bFt.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                isCm = false;
                txtUnit.setText("Height (ft)");
                // Before the wheel has been turned, the ft default is 5. Otherwise cm are
                // converted to feet, with two decimals, e.g. 152 / 30.48 ≈ 4.99.
                float value = hasChanged ? (float) (Float.parseFloat(txtHeight.getText().toString())/30.48):5f;
                txtHeight.setText(String.format(Locale.US, "%.2f", value));
            }
        });

        // These clicks run the listeners above, so the saved choice also sets the highlights, the
        // height label and the default values. Height is set before weight. Because both flags are
        // still false, the defaults are written, except on the lbs path, which converts whatever
        // weight text the layout starts with.
        if (isMale) {
            bMale.performClick();
        } else {
            bFemale.performClick();
        }

       if (isCm) {
            bCm.performClick();
        } else {
            bFt.performClick();
        }

       if (isKg) {
           bKg.performClick();
        } else {
           bLbs.performClick();
        }

        btnCalculate.setOnClickListener(view17 -> {
            ClickShrinkUtils.applyClickShrink(view17);

            // Weight is turned into kilograms and height into inches: cm are divided by 2.54 and
            // feet multiplied by 12.
            float weight = isKg ? Float.parseFloat(textWeight.getText().toString()): Float.parseFloat(textWeight.getText().toString()) / 2.205f;
            float height = isCm ? Float.parseFloat(txtHeight.getText().toString()) / 2.54f : Float.parseFloat(txtHeight.getText().toString()) * 12f;

            // Dividing inches by 39.37 gives metres, so the BMI is kg per square metre. For
            // example, 70 kg and 175 cm give 175 / 2.54 / 39.37 ≈ 1.75 m, and 70 / 3.0625 ≈ 22.86
            // is type 1. A height of 0 with a positive weight gives an infinite BMI, which falls
            // in case 4.
            float bmi = weight / ((height / 39.37f) * (height / 39.37f));
            textbmi.setText("Your BMI: " + String.format(Locale.US, "%.2f", bmi));
            textbmiDesc.setVisibility(View.VISIBLE);

            // Each message is posted one second after the number appears. getBMIType returns -1
            // only for a BMI that is not a number, which has no case here, so the description
            // text is left as it was.
            switch (getBMIType(bmi)) {
                case 0:
                    // Each tap posts its own delayed message on the looper of the thread running
                    // the click, so quick repeated taps each update the description one second
                    // later, and the last one posted wins.
                    new Handler().postDelayed(() -> textbmiDesc.setText("You are underweight!"), 1000);
                    break;
                case 1:
                    new Handler().postDelayed(() -> textbmiDesc.setText("You have a normal weight!"), 1000);
                    break;
                case 2:
                    new Handler().postDelayed(() -> textbmiDesc.setText("You are over weighted!"), 1000);
                    break;
                case 3:

                    new Handler().postDelayed(() -> textbmiDesc.setText("You are obese!"), 1000);
                    break;
                case 4:
                    new Handler().postDelayed(() -> textbmiDesc.setText("You are extremely obese!"), 1000);
                    break;
            }
        });

        ImageView wInc = view.findViewById(R.id.weight_btn_inc);
        ImageView wDec = view.findViewById(R.id.weight_btn_dec);

        ImageView aInc = view.findViewById(R.id.age_btn_inc);
        ImageView aDec = view.findViewById(R.id.age_btn_dec);

        wInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one with no upper limit and marks the weight as changed, so later unit
                // switches convert it.
                int w = Integer.parseInt(textWeight.getText().toString()) + 1;
                textWeight.setText(String.valueOf(w));
                wHasChanged = true;
            }
        });
        wDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at 0, but still marks the weight as changed even when the value stays the
                // same.
                int w = Integer.parseInt(textWeight.getText().toString());
                if (w > 0) {
                    textWeight.setText(String.valueOf(--w));
                }
                wHasChanged = true;
            }
        });

        aInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The age has no unit and is not read by the BMI sum. It counts up without a limit
                // here and down to 0 in the listener below.
                int w = Integer.parseInt(textAge.getText().toString()) + 1;
                textAge.setText(String.valueOf(w));
            }
        });

        aDec.setOnClickListener(view18 -> {
            int w = Integer.parseInt(textAge.getText().toString());
            if (w > 0) {
                textAge.setText(String.valueOf(--w));
            }
        });



        final MyScrollView horizontalWheelView = view.findViewById(R.id.horizontalWheelView);
        // Looks up the same view id as the field txtHeight, so the wheel writes into the height
        // text that the unit buttons and the calculate button read.
        final TextView txtHeight = view.findViewById(R.id.feet_text);

        horizontalWheelView.setListener(new HorizontalWheelView.Listener(){

            @Override
            public void onRotationChanged(double radians) {
                // Any rotation, even one back to the start, leaves the flag set and puts the unit
                // buttons in converting mode.
                hasChanged =true;
                // The wheel angle in degrees is shown directly as centimetres. In feet it is
                // divided by 30.48, with two decimals, e.g. 175° gives 175 / 30.48 ≈ 5.74 ft.
                String formatedStr = isCm ? String.format(Locale.US, "%.00f", horizontalWheelView.getDegreesAngle()) : String.format(Locale.US, "%.2f", horizontalWheelView.getDegreesAngle() / 30.48);
                // Removing the minus shows a turn past zero in the other direction as positive,
                // e.g. -170° shows "170", and in feet "-5.58" shows "5.58".
                if (formatedStr.contains("-")) {
                    formatedStr=formatedStr.replace("-", "");
                }
                txtHeight.setText(formatedStr);
            }
        });

        ClickShrinkUtils.applyClickShrink(btnCalculate);
        ClickShrinkUtils.applyClickShrink(btnCalculate);
        return view;
    }

    private void setColorWhite(TextView tv) {
        tv.setTextColor(Color.WHITE);
    }

    /**
     * Sorts a BMI into five bands, each with an inclusive upper bound: 18.5 is type 0 and 24.9 is
     * type 1. A value that falls between two bounds, such as 24.95, goes to the next band, type 2.
     * The last test fails only for NaN, which returns -1, while positive infinity returns 4.
     */
    public int getBMIType(float bmi) {
        if (bmi <= 18.5f) {
            return 0; // UNDER
        }
        else if (bmi <= 24.9f) {
            return 1; // NORMAL
        }
        else if (bmi <= 29.9f) {
            return 2; // OVER
        }
        else if (bmi <= 34.9f) {
            return 3; // OBESE
        }
        else if (bmi > 34.9f) {
            return 4; // EXTREME
        }
        return -1; // NONE
    }

}
