/*
 * Shows and edits the user's hydration settings: daily intake goal, body weight, wake-up and bed
 * times, gender, weight and volume units, and a further-reminder switch, plus links to reminders,
 * reset, privacy, rating, sharing and more apps. onCreateView builds the screen from
 * PreferenceUtils values and wires the click handlers. Handlers and dialogs only write preferences
 * (and a GoalModel row for goal edits). onSharedPreferenceChanged, registered in onResume and
 * removed in onPause, then refreshes the labels, converts values when a unit changes and
 * reschedules reminders when a time changes. The static hasAdShown flag limits the app-level
 * interstitial to one showing, shared by every instance of this fragment.
 */
package com.renralin.appsol.water.intake.reminder.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.ReminderScheduleActivity;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.utils.AlarmHelper;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.FacebookAdsInterstitialAd;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own SharedPreferences listener, so label updates after an edit depend on the
 * fragment being between onResume and onPause when the preference is written.
 */
public class SettingsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    //views
    private TextView changeGoal, changeWeight, changeWakeup, changeBedtime, changeUnits, changeGender;
    private Button bMl, bFloz, bKg, bLbs, bMale, bFemale;

    //utils
    private PreferenceUtils utils;

    /**
     * Static, so it lives for the whole process and is shared by every SettingsFragment. Once any
     * dialog confirmation sets it, no later confirmation calls WaterIntakeApp.showIntersitial
     * again until the process restarts.
     */
    public static boolean hasAdShown = false;

    /**
     * One listener serves the goal, weight, wake-up and bed-time labels and picks the action by
     * the clicked view's id. Any other id falls through the switch and only triggers the ad call
     * below.
     */
    private View.OnClickListener myDialogInflater = v -> {

        // The ad helper is asked to show on every click routed here, before any dialog opens,
        // independent of the hasAdShown flag.
        if (getActivity() != null) {
            FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
        }

        switch (v.getId()) {
            case R.id.change_wakeup_txt:

                // The stored value is expected as "HH:mm". Splitting on the colon gives hour and
                // minute, for example "06:30" gives 6 and 30. A value without a colon or with
                // non-digits throws here and no picker opens.
                String wakeUpTime = utils.getStringValue("user_wake_up_time", "06:00");
                int hourOfDay = Integer.parseInt(wakeUpTime.split(":")[0]);
                int minute = Integer.parseInt(wakeUpTime.split(":")[1]);

                // Launch Time Picker Dialog
                TimePickerDialog wakeUpTimePickerDialog = new TimePickerDialog(getActivity(),
                        (view, hour, minute1) -> {

                            // Runs later, when the user confirms the picker, so utils is checked
                            // again at that point instead of being assumed from when the dialog
                            // was built.
                            if (utils != null) {
                                String mHour = String.valueOf(hour);
                                String mMinute = String.valueOf(minute1);
                                // Pads both parts to two digits so the stored text keeps the
                                // "HH:mm" shape the parser above and the label expect. For
                                // example, hour 7 and minute 5 are saved as "07:05".
                                if (hour < 10) {
                                    mHour = "0" + hour;
                                }
                                if (minute1 < 10) {
                                    mMinute = "0" + minute1;
                                }

                                // This write is what reaches onSharedPreferenceChanged, which
                                // updates the label and reschedules reminders. The picker itself
                                // never touches the UI.
                                utils.setValue("user_wake_up_time", mHour + ":" + mMinute);
                                // Shows the app-level interstitial only for the first confirmed
                                // edit in the process, then raises the shared flag so later edits
                                // skip it.
                                if (!hasAdShown && getActivity() != null) {
                                    ((WaterIntakeApp) (getActivity().getApplicationContext())).showIntersitial((AppCompatActivity) getActivity());
                                    hasAdShown = true;
                                }
                            }

                        }, hourOfDay, minute, true);
                // The last argument true puts the picker in 24-hour mode, matching the 0–23 hour
                // stored in "HH:mm".
                wakeUpTimePickerDialog.show();
                break;

            case R.id.change_intake_goal_txt:
                launchDialog(R.layout.dialog_change_intake_goal, getActivity());
                break;

            case R.id.change_weight_txt:
                launchDialog(R.layout.dialog_change_weight, getActivity());
                break;

            case R.id.change_bed_txt:

                // Same "HH:mm" parsing as the wake-up case, defaulting to "22:00" when nothing is
                // stored.
                String bedTime = utils.getStringValue("user_bed_time", "22:00");
                int bedHour = Integer.parseInt(bedTime.split(":")[0]);
                int bedMinute = Integer.parseInt(bedTime.split(":")[1]);

                // Launch Time Picker Dialog
                TimePickerDialog bedTimePickerDialog = new TimePickerDialog(getActivity(),
                        (view, hour, minute1) -> {

                            if (utils != null) {
                                String mHour = String.valueOf(hour);
                                String mMinute = String.valueOf(minute1);
                                if (hour < 10) {
                                    mHour = "0" + hour;
                                }
                                if (minute1 < 10) {
                                    mMinute = "0" + minute1;
                                }
                                // A failed write is swallowed, so the ad step below still runs
                                // even if the preference did not change.
                                try {
                                    utils.setValue("user_bed_time", mHour + ":" + mMinute);
                                } catch (Exception ignored) {
                                }

                                if (!hasAdShown && getActivity() != null) {
                                    ((WaterIntakeApp) (getActivity().getApplicationContext())).showIntersitial((AppCompatActivity) getActivity());
                                    hasAdShown = true;
                                }

                            }

                        }, bedHour, bedMinute, true);
                bedTimePickerDialog.show();
                break;
        }
    };

    /**
     * Reads every setting from PreferenceUtils into the views, attaches the handlers, and finally
     * calls performClick on the stored gender and unit buttons to highlight them. The listener is
     * not registered yet at this point, so the preference writes those clicks make do not reach
     * onSharedPreferenceChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        //init views
        changeGoal = view.findViewById(R.id.change_intake_goal_txt);
        bMl = view.findViewById(R.id.btn_ml);
        bFloz = view.findViewById(R.id.btn_floz);
        bMale = view.findViewById(R.id.btn_male);
        bFemale = view.findViewById(R.id.btn_female);
        bKg = view.findViewById(R.id.btn_kg);
        bLbs = view.findViewById(R.id.btn_lbs);
        changeWeight = view.findViewById(R.id.change_weight_txt);
        changeWakeup = view.findViewById(R.id.change_wakeup_txt);
        changeBedtime = view.findViewById(R.id.change_bed_txt);
        SwitchCompat switchCompat = view.findViewById(R.id.switch_further_reminder);

        //init utils
        utils = PreferenceUtils.getInstance(getActivity());

        //get preference values
        changeGoal.setText(String.valueOf(utils.getIntValue("user_goal", 0)));
        // getIntValue throws ClassCastException when user_weight is stored as a float. The
        // fallback rounds it, for example 67.6 becomes 68, shows it, and rewrites it as an int so
        // later integer reads succeed.
        try {
            changeWeight.setText(String.valueOf(utils.getIntValue("user_weight", 68)));
        } catch (ClassCastException e) {
            int weightVal = Math.round(utils.getFloatValue("user_weight", 68.0f));
            changeWeight.setText(String.valueOf(weightVal));
            utils.setValue("user_weight", weightVal);
        }
        changeWakeup.setText(utils.getStringValue("user_wake_up_time", "06:00"));
        changeBedtime.setText(utils.getStringValue("user_bed_time", "22:00"));

        // The further-reminder option is on unless the user has turned it off. setChecked runs
        // before the listener is attached, so restoring the state does not write back or show an
        // ad.
        boolean isSwitchChecked = utils.getBoolanValue("user_goal_remind_further", true);
        switchCompat.setChecked(isSwitchChecked);
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                utils.setValue("user_goal_remind_further", true);
            } else {
                utils.setValue("user_goal_remind_further", false);
            }
            // isPressed is true only for a real touch, so programmatic changes to the switch store
            // the value without triggering the ad.
            if (buttonView.isPressed()) {
                FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
            }
        });

        //set OnClickListener
        changeGoal.setOnClickListener(myDialogInflater);
        changeWeight.setOnClickListener(myDialogInflater);
        changeWakeup.setOnClickListener(myDialogInflater);
        changeBedtime.setOnClickListener(myDialogInflater);

        TextView reminderSchedule = view.findViewById(R.id.txt_reminder_schedule);
        // FLAG_ACTIVITY_NEW_TASK is added even though the launch goes through the fragment's own
        // startActivity.
        reminderSchedule.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReminderScheduleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedkStartActivity(SettingsFragment.this, intent);
        });

        // Opens a confirmation dialog. Nothing is cleared until its OK button is tapped.
        TextView reset = view.findViewById(R.id.txt_reset_data);
        reset.setOnClickListener(v -> launchDeleteDialog(getActivity()));

        TextView privacy = view.findViewById(R.id.txt_privacy_policy);
        TextView rate = view.findViewById(R.id.txt_rate_us);
        TextView share = view.findViewById(R.id.txt_share);
        TextView more = view.findViewById(R.id.more_apps);
        // Opens the policy page as an HTML ACTION_VIEW intent limited to browsable handlers. Any
        // exception, including no matching app, is swallowed, so the tap then does nothing.
        privacy.setOnClickListener(v -> {
            try {
                String url = "https://appmaker.example/privacy-policy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), "text/html");
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                safedkStartActivity(SettingsFragment.this, i);
            } catch (Exception ignored) {
            }
        });

        // Tries the store app's market scheme first. Fragment.startActivity throws
        // ActivityNotFoundException when no app handles it, and the catch retries with the web
        // store page.
        rate.setOnClickListener(v -> {
            if (getActivity() != null) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Only ActivityNotFoundException is caught. If the web fallback also has no
                // handler, its exception is not caught.
                try {
                    safedkStartActivity(SettingsFragment.this, goToMarket);
                } catch (ActivityNotFoundException e) {
                    safedkStartActivity(SettingsFragment.this, new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        // Sends plain text through ACTION_SEND directly, without a chooser. The text joins the app
        // name with a fixed store link whose package id is written in the code, not read from the
        // running app.
        share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check" + getString(R.string.app_name) + " app at: https://play.google.com/store/apps/details?id=" + "com.drinkwater.waterreminder.watertracker.waterintake.reminder.hydration");
            sendIntent.setType("text/plain");
            safedkStartActivity(SettingsFragment.this, sendIntent);
        });

        // Same market-then-web fallback as the rate link, but for the publisher's app list.
        more.setOnClickListener(v -> {
            try {
                safedkStartActivity(SettingsFragment.this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example%20Publisher")));
            } catch (ActivityNotFoundException e) {
                safedkStartActivity(SettingsFragment.this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=Example%20Publisher")));
            }
        });
        //set OnCLickListener
        bKg.setOnClickListener(v -> {
            // Every unit and gender button follows this pattern: highlight the tapped button,
            // clear its partner and store the choice. The pair's visual state and the preference
            // are always changed together.
            if (getActivity() != null) {

                // performClick, used at the end of onCreateView to restore the saved choice, does
                // not set the pressed state, so the ad shows only for a real tap.
                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                // The partner button gets a transparent background and white text, while the
                // chosen one gets the selected drawable and accent text. Exactly one of the pair
                // looks selected after either handler runs.
                bLbs.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bLbs.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bKg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bKg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                // Written through a fresh PreferenceUtils instance rather than the utils field.
                // When this runs while resumed, the change reaches the user_weight_unit case of
                // onSharedPreferenceChanged, which converts the stored weight.
                PreferenceUtils.getInstance(getActivity()).setValue("user_weight_unit", Constants.UNIT_KG);
            }
        });

        // Mirror of the kg handler for pounds.
        bLbs.setOnClickListener(v -> {
            if (getActivity() != null) {

                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                bKg.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bKg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bLbs.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bLbs.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                PreferenceUtils.getInstance(getActivity()).setValue("user_weight_unit", Constants.UNIT_POUND);
            }
        });

        // Stores the gender as the literal "Male". The restore check below compares against the
        // same text, ignoring case.
        bMale.setOnClickListener(v -> {
            if (getActivity() != null) {

                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                bFemale.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bMale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                PreferenceUtils.getInstance(getActivity()).setValue("user_gender", "Male");
            }
        });

        // Stores "Female". Any stored gender other than "Male" restores as female.
        bFemale.setOnClickListener(v -> {
            if (getActivity() != null) {

                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                bMale.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bFemale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                PreferenceUtils.getInstance(getActivity()).setValue("user_gender", "Female");
            }
        });

        // Mirror of the fl oz handler. When resumed, this write reaches the user_goal_unit case,
        // which converts the stored goal.
        bMl.setOnClickListener(v -> {
            if (getActivity() != null) {

                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                bFloz.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bFloz.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bMl.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bMl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                PreferenceUtils.getInstance(getActivity()).setValue("user_goal_unit", Constants.GOAL_UNIT_ML);
            }
        });

        // Selects the fluid-ounce volume unit and stores it in user_goal_unit.
        bFloz.setOnClickListener(v -> {
            if (getActivity() != null) {

                if (v.isPressed()) {
                    FacebookAdsInterstitialAd.getDefaultInstance(getActivity()).showFbinterstistial();
                }
                bMl.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                bMl.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                bFloz.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_option));
                bFloz.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                PreferenceUtils.getInstance(getActivity()).setValue("user_goal_unit", Constants.GOAL_UNIT_FLOZ);
            }
        });

        //which gender
        if (utils.getStringValue("user_gender", "Male").equalsIgnoreCase("Male")) {
            // Restores the highlight from the saved gender, defaulting to male. The click also
            // writes the same value back to user_gender.
            bMale.performClick();
        } else {
            bFemale.performClick();
        }

        //which units
        if (utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML).equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
            // Anything other than the ml constant, ignoring case, is treated as fl oz.
            bMl.performClick();
        } else {
            bFloz.performClick();
        }

        // Anything other than the kg constant, ignoring case, is treated as pounds.
        if (utils.getStringValue("user_weight_unit", Constants.UNIT_KG).equalsIgnoreCase(Constants.UNIT_KG)) {
            bKg.performClick();
        } else {
            bLbs.performClick();
        }

        // All handlers hold the views found above, so they act on this inflated layout only.
        return view;

    }

    //set up an msg dialog and show it
    private void launchDialog(int resourceId, FragmentActivity activity) {

        // Builds a title-less dialog from the given layout and wires cancel and OK. The switch
        // then adds the layout-specific setup, so each layout must contain btnCancel and btnOk
        // plus the ids its case looks up. A case that does not match any layout leaves OK without
        // a listener.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resourceId);

        //close
        Button cancel = dialog.findViewById(R.id.btnCancel);
        // Cancel dismisses without writing anything, so only OK changes preferences.
        cancel.setOnClickListener(v -> dialog.dismiss());

        // Looked up once for all cases. Each case assigns its own click listener to it.
        Button ok = dialog.findViewById(R.id.btnOk);
        //update data
        switch (resourceId) {

            // Pre-checks the radio button for the stored gender. An empty or unknown value falls
            // to female.
            case R.layout.dialog_change_gender:

                //set previous value
                if (utils.getStringValue("user_gender", "").equalsIgnoreCase("Male")) {
                    RadioButton radioButton = dialog.findViewById(R.id.rdb_male);
                    radioButton.setChecked(true);
                } else {
                    RadioButton radioButton = dialog.findViewById(R.id.rdb_female);
                    radioButton.setChecked(true);
                }

                RadioGroup radioGroup = dialog.findViewById(R.id.rdg_gender);

                //set selected option color
                RadioButton selected = dialog.findViewById(radioGroup.getCheckedRadioButtonId());
                // The pre-check above guarantees a checked id, so this lookup finds a button to
                // colour.
                selected.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

                // Recolours every child that is not checked to black and the checked one to the
                // dark primary colour. The cast assumes every child of the group is a RadioButton.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        if (radioButton.getId() != checkedId) {
                            radioButton.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                        }
                    }
                    //set selected option color
                    RadioButton selectedRb = dialog.findViewById(checkedId);
                    selectedRb.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

                });

                // Saves the checked button's visible label, trimmed, as the gender. The stored
                // value therefore follows the layout's text, not a constant.
                ok.setOnClickListener(v -> {
                    RadioButton selectedRadioButton = dialog.findViewById(radioGroup.getCheckedRadioButtonId());

                    utils.setValue("user_gender", selectedRadioButton.getText().toString().trim());

                    dialog.dismiss();

                    //interstitial ad
                    if (!hasAdShown && getActivity() != null) {
                        ((WaterIntakeApp) (getActivity().getApplicationContext())).showIntersitial((AppCompatActivity) getActivity());
                        hasAdShown = true;
                    }
                });

                break;

            // Shows the goal on a SeekBar whose progress is the goal number itself, in whichever
            // unit is stored.
            case R.layout.dialog_change_intake_goal:

                final TextView goalTxt = dialog.findViewById(R.id.intake_goal_txt);
                final TextView unitTxt = dialog.findViewById(R.id.intake_goal_unit_txt);
                final SeekBar seekBar = dialog.findViewById(R.id.intake_progress_bar);
                ImageView refresh = dialog.findViewById(R.id.intake_refresh);
                // Discards unsaved dragging by resetting both the bar and the text to the stored
                // goal.
                refresh.setOnClickListener(v -> {
                    seekBar.setProgress(utils.getIntValue("user_goal", 0));
                    goalTxt.setText(String.valueOf(utils.getIntValue("user_goal", 0)));
                });

                goalTxt.setText(String.valueOf(utils.getIntValue("user_goal", 0)));
                unitTxt.setText(utils.getStringValue("user_goal_unit", ""));

                // The bar's range depends on the unit: 0–4500 for ml and 0–152 otherwise. A stored
                // goal above the max is shown clamped by the SeekBar.
                seekBar.setMax(utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML)
                        .equalsIgnoreCase(Constants.GOAL_UNIT_ML) ? 4500 : 152);
                seekBar.setProgress(utils.getIntValue("user_goal", 0));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Only user drags update the text. Progress set in code, as by refresh,
                        // updates the text itself.
                        if (fromUser) {
                            seekBar.setProgress(progress);
                            goalTxt.setText(String.valueOf(progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // Saves the bar's position as the goal. Note that the goal-unit case of
                // onSharedPreferenceChanged does not run here, because only user_goal changes.
                ok.setOnClickListener(v -> {
                    utils.setValue("user_goal", seekBar.getProgress());

                    //goal db
                    Date c = Calendar.getInstance().getTime();
                    // Dates are recorded as day-month-year with two-digit day and month in the
                    // default locale. Other code reading these rows must use the same pattern.
                    @SuppressLint("SimpleDateFormat") DateFormat df =
                            new SimpleDateFormat("dd-MM-yyyy");
                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_date(df.format(c));
                    goalModel.setIn_goal(seekBar.getProgress());
                    goalModel.setIn_goal_unit(utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML));

                    // Records today's goal and unit in the database alongside the preference.
                    SQLiteManager.getInstance(activity).addOrUpdateGoal(goalModel);
                    dialog.dismiss();
                });

                break;

            case R.layout.dialog_change_weight:

                //hide native ad container when no network is available or the app is purchased
                if (!(Constants.isNetworkConnectionAvailableAndNotPurchased(getActivity()))) {
                    // The native ad frame is hidden unless the helper reports a network connection
                    // and no purchase.
                    dialog.findViewById(R.id.frame_native).setVisibility(View.GONE);
                }

                final HorizontalWheelView horizontalWheelView = dialog.findViewById(R.id.horizontalWheelView);
                final TextView tvAngleValue = dialog.findViewById(R.id.txt_weight);
                final TextView tvAngleUnit = dialog.findViewById(R.id.txt_unit);
                // The unit label shows the stored unit text as is.
                tvAngleUnit.setText(utils.getStringValue("user_weight_unit", Constants.UNIT_KG));
                tvAngleValue.setText(utils.getStringValue("user_weight_unit", Constants.UNIT_KG)
                        .contentEquals(Constants.UNIT_KG) ? String.valueOf(utils.getIntValue("user_weight", 30)) : String.valueOf(utils.getIntValue("user_weight", 66)));
                // Base added to the wheel's angle to get the weight: 30 in kg mode, 66 otherwise.
                // It is subtracted here to set the starting angle and added back in the listener.
                int weight = utils.getStringValue("user_weight_unit", Constants.UNIT_KG)
                        .contentEquals(Constants.UNIT_KG) ? 30 : 66;
                // The wheel angle is the stored weight minus a base of 30 in kg mode or 66
                // otherwise. For example, 68 kg gives an angle of 38. The text parsed here must
                // hold a plain integer, which the line above guarantees.
                horizontalWheelView.setDegreesAngle(Integer.parseInt(tvAngleValue.getText().toString()) - weight);

                // Captured once when the dialog opens, so the base used during rotation matches
                // the one used to set the starting angle.
                final boolean isKg = utils.getStringValue("user_weight_unit", Constants.UNIT_KG)
                        .contentEquals(Constants.UNIT_KG);

                horizontalWheelView.setListener(new HorizontalWheelView.Listener() {
                    @Override
                    public void onRotationChanged(double radians) {
                        // Wheel angle plus the base of the stored unit, 30 in kg mode or 66 in
                        // the other mode. For example, angle 40 gives 70 kg.
                        float weight = (float) horizontalWheelView.getDegreesAngle() + (isKg ? 30 : 66);
                        // The "%.00f" pattern prints no decimals, so the text stays a whole
                        // number, for example 70.0 becomes "70". That is what lets OK parse it
                        // with Integer.parseInt.
                        tvAngleValue.setText(String.format(Locale.US, "%.00f", weight));
                    }
                });

                ok.setOnClickListener(v -> {
                    // Stores the weight shown, a whole number in the stored unit.
                    PreferenceUtils.getInstance(activity).setValue("user_weight", Integer.parseInt(tvAngleValue.getText().toString()));
                    // Dismisses before the ad step, so the interstitial appears over the screen
                    // rather than the dialog.
                    dialog.dismiss();
                    //interstitial ad
                    if (!hasAdShown && getActivity() != null) {
                        ((WaterIntakeApp) (getActivity().getApplicationContext())).showIntersitial((AppCompatActivity) getActivity());
                        hasAdShown = true;
                    }

                });

                break;

            // Lets the user pick the weight and volume units together and saves both only on OK.
            case R.layout.dialog_change_intake_goal_unit:

                RadioButton kgRadioButton = dialog.findViewById(R.id.unit_weight_kg);
                RadioButton lbsRadioButton = dialog.findViewById(R.id.unit_weight_lbs);
                RadioButton mlRadioButton = dialog.findViewById(R.id.unit_weight_ml);
                RadioButton flozRadioButton = dialog.findViewById(R.id.unit_weight_floz);

                // Mutable holders, because the lambdas below cannot reassign local Strings. They
                // start from the stored units and are overwritten by whichever radio button
                // becomes checked.
                final StringBuilder weightUnit = new StringBuilder(utils.getStringValue("user_weight_unit", Constants.UNIT_KG));
                final StringBuilder goalUnit = new StringBuilder(utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML));

                // Each check listener replaces its holder's content only when its button becomes
                // checked. Being unchecked leaves the holder alone, so it always holds the latest
                // checked choice.
                kgRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        weightUnit.setLength(0);
                        weightUnit.append(Constants.UNIT_KG);
                    }
                });

                lbsRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        weightUnit.setLength(0);
                        weightUnit.append(Constants.UNIT_POUND);
                    }
                });

                mlRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        goalUnit.setLength(0);
                        goalUnit.append(Constants.GOAL_UNIT_ML);
                    }
                });

                flozRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        goalUnit.setLength(0);
                        goalUnit.append(Constants.GOAL_UNIT_FLOZ);
                    }

                });

                String wUnit = utils.getStringValue("user_weight_unit", Constants.UNIT_KG);
                String gUnit = utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML);

                // performClick checks the button for the stored unit, which fires the listeners
                // above and reseeds the holders with the same values.
                if (wUnit.equalsIgnoreCase(Constants.UNIT_KG)) {
                    kgRadioButton.performClick();
                } else {
                    lbsRadioButton.performClick();
                }

                if (gUnit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
                    mlRadioButton.performClick();
                } else {
                    flozRadioButton.performClick();
                }

                // Saves both units, then records today's goal with the new volume unit.
                ok.setOnClickListener(v -> {
                    //save selected units
                    utils.setValue("user_weight_unit", weightUnit.toString());
                    utils.setValue("user_goal_unit", goalUnit.toString());

                    //goal db
                    Date c = Calendar.getInstance().getTime();
                    @SuppressLint("SimpleDateFormat") DateFormat df =
                            new SimpleDateFormat("dd-MM-yyyy");
                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_date(df.format(c));
                    // The goal number recorded here is whatever user_goal holds when this line
                    // runs.
                    goalModel.setIn_goal(utils.getIntValue("user_goal", 0));
                    goalModel.setIn_goal_unit(goalUnit.toString());

                    SQLiteManager.getInstance(activity).addOrUpdateGoal(goalModel);
                    dialog.dismiss();

                    //interstitial ad
                    if (!hasAdShown && getActivity() != null) {
                        ((WaterIntakeApp) (getActivity().getApplicationContext())).showIntersitial((AppCompatActivity) getActivity());
                        hasAdShown = true;
                    }
                });

                break;

        }

        // The dialog closes only through its own buttons, not by tapping outside.
        dialog.setCanceledOnTouchOutside(false);

        // Transparent window background so the layout's own shape shows, keyboard kept hidden, and
        // full-width layout with wrap-content height.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Runs for preference writes while the fragment is between onResume and onPause. It refreshes
     * labels, converts the goal or weight when a unit changes, and resets reminder alarms when a
     * time changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // Any exception in a case is swallowed and the rest of that case is skipped. For example,
        // a failed number parse leaves the preferences only partly updated.
        try {

            // A null key is skipped before the switch, because switching on a null String would
            // throw.
            if (utils != null && key != null) {
                switch (key) {

                    // Same int-or-float read as in onCreateView. A float value is rounded, shown
                    // and rewritten as an int.
                    case "user_weight":

                        try {
                            changeWeight.setText(String.valueOf(utils.getIntValue("user_weight", 0)));
                        } catch (ClassCastException e) {
                            int weightVal = Math.round(utils.getFloatValue("user_weight", 0));
                            changeWeight.setText(String.valueOf(weightVal));
                            utils.setValue("user_weight", weightVal);
                        }

                        break;

                    // After the label update, reminders are set up again through
                    // Constants.setUpReminders. The next reminder after the current "HH:mm" time
                    // is then looked up, and its notification alarm is stopped.
                    case "user_wake_up_time":
                        changeWakeup.setText(utils.getStringValue("user_wake_up_time", "06:00"));
                        Constants.setUpReminders(getActivity(), SQLiteManager.getInstance(getActivity()));
                        @SuppressLint("SimpleDateFormat") String t = new SimpleDateFormat("HH:mm").format(new Date());
                        // The lookup uses the same "HH:mm" format as the stored times.
                        // getNextReminder must return a non-null wrapper, otherwise the call
                        // throws and the catch above ends the case.
                        Reminder currentReminder = SQLiteManager.getInstance(getActivity()).getNextReminder(t).getReminder();
                        // Skipped when the fragment is detached or when no reminder follows the
                        // current time.
                        if (getActivity() != null && currentReminder != null) {
                            AlarmHelper.stopNotificationsAlarm(getActivity(), currentReminder.getrId());
                        }
                        break;

                    // Same reminder reset as the wake-up case, run after the bed-time label
                    // updates.
                    case "user_bed_time":
                        changeBedtime.setText(utils.getStringValue("user_bed_time", "22:00"));
                        Constants.setUpReminders(getActivity(), SQLiteManager.getInstance(getActivity()));
                        @SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("HH:mm").format(new Date());
                        Reminder nextReminder = SQLiteManager.getInstance(getActivity()).getNextReminder(time).getReminder();
                        if (getActivity() != null && nextReminder != null) {
                            AlarmHelper.stopNotificationsAlarm(getActivity(), nextReminder.getrId());
                        }

                        break;

                    // Shows the goal number as stored. No unit conversion happens here.
                    case "user_goal":

                        changeGoal.setText(String.valueOf(utils.getIntValue("user_goal", 0)));

                        break;

                    // No action is needed here, because the gender buttons update their own look
                    // when tapped.
                    case "user_gender":

                        break;

                    // Converts the stored goal into the newly selected volume unit, saves it, and
                    // records it in the database. Moving to ml multiplies by UNIT_FLOZ_ML_CONSTANT
                    // and moving away divides, rounding both ways.
                    case "user_goal_unit":

                        // Joins both current units into "weight, goal" text. The two splits below
                        // take them back apart.
                        String bothUnit = utils.getStringValue("user_weight_unit", Constants.UNIT_KG) + ", " + utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML);

                        // The stored unit already holds the new value, so the branch chooses the
                        // direction of conversion from the destination unit.
                        if (utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML).equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {

                            changeGoal.setText(String.valueOf(Math.round(utils.getIntValue("user_goal", 0) * Constants.UNIT_FLOZ_ML_CONSTANT)));
                        } else {
                            changeGoal.setText(String.valueOf(Math.round(utils.getIntValue("user_goal", 0) / Constants.UNIT_FLOZ_ML_CONSTANT)));
                        }

                        // Splitting on "," gives the weight unit, while splitting on ", " gives
                        // the goal unit without the leading space. Both units are written back
                        // with the values they already held.
                        utils.setValue("user_weight_unit", bothUnit.split(",")[0]);
                        utils.setValue("user_goal_unit", bothUnit.split(", ")[1]);

                        // The converted label text becomes the new stored goal. Its shape comes
                        // from the Math.round above.
                        utils.setValue("user_goal", Integer.parseInt(changeGoal.getText().toString().trim()));

                        //goal db
                        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
                        // The goal row records the converted number with its new unit, so database
                        // and preferences agree after the switch.
                        Date c = Calendar.getInstance().getTime();
                        @SuppressLint("SimpleDateFormat") DateFormat df =
                                new SimpleDateFormat("dd-MM-yyyy");
                        GoalModel goalModel = new GoalModel();
                        goalModel.setIn_date(df.format(c));
                        goalModel.setIn_goal(utils.getIntValue("user_goal", 0));
                        goalModel.setIn_goal_unit(utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML));

                        sqLiteManager.addOrUpdateGoal(goalModel);

                        break;

                    // Converts the stored weight into the newly selected unit and saves it
                    // rounded. Moving to pounds multiplies by UNIT_KG_TO_POUND_CONSTANT.
                    case "user_weight_unit":

                        String bothUnit1 = utils.getStringValue("user_weight_unit", Constants.UNIT_KG) + ", " + utils.getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML);

                        // The branch is chosen by the destination unit. Pounds multiplies; any
                        // other unit divides.
                        if (utils.getStringValue("user_weight_unit", Constants.UNIT_KG).equalsIgnoreCase(Constants.UNIT_POUND)) {

                            changeWeight.setText(String.valueOf(Math.round(utils.getIntValue("user_weight", 0) * Constants.UNIT_KG_TO_POUND_CONSTANT)));
                        } else {
                            // Math.round yields an int, which is then divided by 2.20462, so the
                            // text can be fractional. For example, 150 becomes "68.039…". The line
                            // below therefore parses it as a float before rounding.
                            changeWeight.setText(String.valueOf(Math.round(utils.getIntValue("user_weight", 30)) / Constants.UNIT_KG_TO_POUND_CONSTANT));
                        }

                        // Parsed as a float because the kg branch leaves a fraction in the text,
                        // then rounded so user_weight stays an int. The int type is what the
                        // readers elsewhere in the class expect.
                        utils.setValue("user_weight", Math.round(Float.parseFloat(changeWeight.getText().toString().trim())));

                        // Same split as the goal-unit case, re-saving both units unchanged.
                        utils.setValue("user_weight_unit", bothUnit1.split(",")[0]);
                        utils.setValue("user_goal_unit", bothUnit1.split(", ")[1]);

                        break;

                }
            }

        } catch (Exception ignored) {
        }
    }

    //delete data
    private void launchDeleteDialog(Context activity) {

        // Confirmation dialog for wiping all user data. Cancel and outside taps do nothing, and
        // only OK clears data.
        Dialog confirmation = new Dialog(activity);
        confirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmation.setContentView(R.layout.dialog_delete);
        confirmation.setCanceledOnTouchOutside(false);
        confirmation.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            confirmation.dismiss();
        });
        ((Button) confirmation.findViewById(R.id.btnOk)).setText("Reset");
        // On OK, clears every preference through utils and resets the database through
        // SQLiteManager. The dialog stays open after the reset.
        confirmation.findViewById(R.id.btnOk).setOnClickListener(v -> {

            //clear preferences and database
            if (utils != null) {
                // utils may be null if the fragment has not reached onCreateView or onResume. In
                // that case only the database is reset.
                utils.clear();
            }
            SQLiteManager.getInstance(getActivity()).resetDB();

        });

        // Same window settings as launchDialog.
        if (confirmation.getWindow() != null) {
            confirmation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            confirmation.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        confirmation.show();
    }

    /**
     * Refreshes utils and starts listening for preference changes. This is the only place the
     * listener is registered, so edits saved while paused are not reflected in the labels until
     * the view is rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        //init utils
        utils = PreferenceUtils.getInstance(getActivity());
        utils.getPrefs().registerOnSharedPreferenceChangeListener(this);

    }

    /**
     * Unregisters the listener that onResume added, keeping the registrations paired across pause
     * and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (utils != null) {
            utils.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //logs the call and starts the activity, ignoring a null intent
    public static void safedkStartActivity(SettingsFragment fragment,
            Intent intent) {
        // Logs a fixed debug message before the null check, so a call is logged even when nothing
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renralin/appsol/water/intake/reminder/fragments/SettingsFragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly. Otherwise exceptions from startActivity, such as
        // ActivityNotFoundException, reach the caller, where the rate and more-apps handlers catch
        // them.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
