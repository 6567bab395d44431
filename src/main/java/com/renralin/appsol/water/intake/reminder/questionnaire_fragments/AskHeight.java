/*
 * Questionnaire screen where the user turns a horizontal wheel to set a height and switches
 * between centimetre and foot display with two buttons. The wheel's angle in degrees is read as
 * centimetres, and in foot mode it is divided by 30.48 before display. The unit buttons convert
 * the number currently shown, or put in a default of 152 cm or 5 ft if the wheel has not been
 * turned. They also restyle the buttons to mark the active unit. Every value is shown rounded to a
 * whole number.
 */
package com.renralin.appsol.water.intake.reminder.questionnaire_fragments;

import android.annotation.SuppressLint;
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
import com.renralin.appsol.water.intake.reminder.utils.GifDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import java.util.Locale;

public class AskHeight extends Fragment {

    /**
     * Becomes true on the first wheel rotation and is never reset. It tells the unit buttons
     * whether the shown number came from the wheel or from a default.
     */
    private boolean hasChanged;
    /**
     * True while the display is in centimetres, and read by the wheel listener and both unit
     * buttons.
     */
    private boolean isCm;
    private String lastUnit = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ask_height, container, false);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView animationView = view.findViewById(R.id.animationView);
        Glide.with(this).load(R.drawable.height_gif).into(new GifDrawableImageViewTarget(animationView, 1));

        Button ft, cm;

        ft = view.findViewById(R.id.btn_ft);
        cm = view.findViewById(R.id.btn_cm);

        ft.setOnClickListener(clickFt -> {
            ft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
            cm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
            ft.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            cm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        });

        cm.setOnClickListener(clickCm -> {
            ft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
            cm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
            ft.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            cm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
        });

        HorizontalWheelView heightWheelView = view.findViewById(R.id.horizontalWheelView);
        TextView txtHeight = view.findViewById(R.id.txt_weight);
        TextView txtUnit = view.findViewById(R.id.txt_unit);

        heightWheelView.setListener(new HorizontalWheelView.Listener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onRotationChanged(double radians) {
                hasChanged = true;
                if (isCm) {
                    // The format "%.00f" has precision zero, so the number is rounded to a whole
                    // value, and an angle of 170.6 shows as "171".
                    txtHeight.setText(String.format(Locale.US, "%.00f", heightWheelView.getDegreesAngle()));
                } else {
                    // For example, 152.4 degrees gives 5.0 and shows as "5".
                    double convertVal = heightWheelView.getDegreesAngle() / 30.48;
                    txtHeight.setText(String.format(Locale.US, "%.00f", convertVal));
                }
            }
        });

        ft.setOnClickListener(clickFt -> {
            // A turned height already shown in feet stays as it is.
            if (!isCm && hasChanged) {
                return;
            }
            isCm = false;
            txtUnit.setText("ft");
            float value = 0;
            if (hasChanged) {
                // The shown text is still the centimetre figure here, so "183" gives about 6.004
                // and is shown as "6".
                double valueCm = Float.parseFloat(txtHeight.getText().toString());
                value = (float) (valueCm / 30.48);
            } else {
                // Without a rotation, the unit switch shows this fixed default instead of
                // converting.
                value = 5;
            }
            txtHeight.setText(String.format(Locale.US, "%.00f", value));

            // Guards against the fragment being detached when the click arrives, since the
            // drawables and colours need a context.
            if (getActivity() != null) {
                ft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
                cm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
                ft.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                cm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorFullBlack));
            }
        });

        cm.setOnClickListener(clickCm -> {
            // A turned height already shown in centimetres stays as it is.
            if (isCm && hasChanged) {
                return;
            }
            isCm = true;
            txtUnit.setText("cm");
            float value = 0;
            if (hasChanged) {
                // Converts back from the whole-foot text, so rounding done earlier carries over.
                // For example, 170 cm shown as "6" ft returns as 182.88 and is shown as "183".
                double valueFt = Float.parseFloat(txtHeight.getText().toString());
                value = (float) (valueFt * 30.48);
            } else {
                value = 152;
            }
            txtHeight.setText(String.format(Locale.US, "%.00f", value));

            if (getActivity() != null) {
                ft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_unselected));
                cm.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_btn_bg_selected));
                ft.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorFullBlack));
                cm.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            }
        });

        // Starts in centimetres, and with hasChanged still false this shows the 152 default and
        // marks the cm button as selected.
        cm.performClick();
    }
}
