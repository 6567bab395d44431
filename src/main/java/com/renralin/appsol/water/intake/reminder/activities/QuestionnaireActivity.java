/*
 * Walks a new user through a five-step questionnaire, then sets a daily water goal and opens the
 * main screen. Each step is a fragment shown in one container. onNextClick and onBackClick choose
 * the following or previous step from CURRENT_TAG. changeFragment posts the swap, so the tag, the
 * progress bar and the step label all change together once the posted runnable runs. The weight
 * step shares an OnWeightSelect holder with its fragment; its values are saved to preferences when
 * leaving that step and read back at the end to compute the goal. The goal goes to preferences and
 * the local database before reminders are built.
 */
package com.renralin.appsol.water.intake.reminder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskBedTime;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskGender;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskHeight;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskWakeupTime;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskWeight;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.FacebookAdsInterstitialAd;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.safedk.android.utils.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QuestionnaireActivity extends AppCompatActivity {

    /**
     * Tag of the step on screen. It stays null until the first posted swap from onCreate runs, and
     * both click handlers switch on it, so they rely on that swap having happened.
     */
    private String CURRENT_TAG = null;
    private SeekBar qSeekBar;
    private TextView txtProgress;
    /**
     * Holder shared with the weight fragment. It is created only when moving on from the height
     * step, and the same object is passed again when coming back from the wake-up step.
     */
    private OnWeightSelect onWeightSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_questionaire);

        qSeekBar = findViewById(R.id.question_progress);
        txtProgress = findViewById(R.id.txt_progress);

        // The bar only displays progress that changeFragment sets; disabling it keeps the user
        // from dragging it.
        qSeekBar.setEnabled(false);

        // The banner container is hidden unless this check passes, in which case a banner is
        // loaded into it.
        if (!Constants.isNetworkConnectionAvailableAndNotPurchased(this)) {
            findViewById(R.id.banner_container).setVisibility(View.GONE);
        } else {
            FacebookAdsInterstitialAd.getApplovinBanner(this, findViewById(R.id.banner_container));
        }

        // Starts at step 1. The swap is posted, so CURRENT_TAG is still null when onCreate
        // returns.
        changeFragment(new AskGender(), "ask_gender");
    }

    /**
     * Each case posts the next step's fragment. The last case instead saves the setup, computes
     * the goal and closes the questionnaire.
     */
    public void onNextClick(View view) {
        switch (CURRENT_TAG) {
            case "ask_gender":
                changeFragment(new AskHeight(), "ask_height");
                break;

            case "ask_height":
                onWeightSelect = new OnWeightSelect();
                changeFragment(new AskWeight(onWeightSelect), "ask_weight");
                break;

            case "ask_weight":
                changeFragment(new AskWakeupTime(), "ask_wake_up_time");

                // Weight and unit are read from the holder when Next is pressed on the weight
                // step, before the posted swap runs, and saved as the user leaves that step.
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
                preferenceUtils.setValue("user_weight", onWeightSelect.getWeight());
                preferenceUtils.setValue("user_weight_unit", onWeightSelect.getUnit());

                break;

            case "ask_wake_up_time":
                changeFragment(new AskBedTime(), "ask_bed_time");
                break;

            case "ask_bed_time":
                // Start Main Screen and finish this activity
                safedkStartActivity(this,
                        new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                // Preferences have been set
                PreferenceUtils.getInstance(this).setValue("has_preferences_set", true);

                // The goal is computed from values read back from preferences, so it reflects what
                // the earlier steps stored.
                SQLiteManager sqLiteManager = SQLiteManager.getInstance(this);
                PreferenceUtils pUtils = PreferenceUtils.getInstance(this);
                // Gender defaults to Male when none is stored, which also selects the Male weight
                // default of 30.
                String uGender = pUtils.getStringValue("user_gender", "Male");
                // The formulas are per kg, so a weight in pounds is converted first.
                float perWeightUnit = pUtils.getStringValue("user_weight_unit", Constants.UNIT_KG)
                        .equalsIgnoreCase(Constants.UNIT_POUND) ? Constants.UNIT_POUND_TO_KG_CONSTANT : 1f;

                // Add User Goal based on weight
                if (uGender.equalsIgnoreCase("Male")) {
                    // Goal in ml is weight in kg times 31.571428, rounded. For example, 70 gives
                    // 2210, and the default weight of 30 gives 947.
                    int newGoal = Math.round(pUtils.getIntValue("user_weight", 30) * perWeightUnit * 31.571428f);
                    // The goal is kept in preferences and also written to the database as today's
                    // goal record.
                    pUtils.setValue("user_goal", newGoal);

                    // The date is stored both as a dd-MM-yyyy string and as separate day, month
                    // and year numbers. Each number is formatted with its own pattern and parsed
                    // back to an int; for 5 March that gives 5, 3 and the year.
                    Date date = Calendar.getInstance().getTime();

                    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                    DateFormat day = new SimpleDateFormat("dd");
                    DateFormat month = new SimpleDateFormat("MM");
                    DateFormat year = new SimpleDateFormat("yyyy");

                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_day(Integer.parseInt(day.format(date)));
                    goalModel.setIn_month(Integer.parseInt(month.format(date)));
                    goalModel.setIn_year(Integer.parseInt(year.format(date)));
                    goalModel.setIn_date(formatter.format(date));
                    goalModel.setIn_goal(newGoal);
                    goalModel.setIn_goal_unit(Constants.GOAL_UNIT_ML);

                    // Update to Local Database
                    sqLiteManager.addOrUpdateGoal(goalModel);
                } else {
                    // Goal in ml is weight in kg times 28.428572, rounded. For example, 60 gives
                    // 1706. A missing weight gives 0.
                    int newGoal = Math.round((28.428572f * pUtils.getIntValue("user_weight", 0) * perWeightUnit));
                    pUtils.setValue("user_goal", newGoal);

                    Date date = Calendar.getInstance().getTime();
                    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                    // Only the dd-MM-yyyy string is set on this record, not the separate day,
                    // month and year numbers.
                    GoalModel goalModel = new GoalModel();
                    goalModel.setIn_date(formatter.format(date));
                    goalModel.setIn_goal(newGoal);
                    goalModel.setIn_goal_unit(Constants.GOAL_UNIT_ML);

                    // Update to Local Database
                    sqLiteManager.addOrUpdateGoal(goalModel);
                }

                // Set Up Reminders
                Constants.setUpReminders(this, sqLiteManager);

                // Removes the questionnaire from the back stack once setup is saved and reminders
                // are built.
                finish();
                break;
        }
    }

    /**
     * Steps back one stage. On ask_gender there is no earlier step, so only the Next-button line
     * after the switch runs.
     */
    public void onBackClick(View view) {
        switch (CURRENT_TAG) {
            case "ask_height":
                changeFragment(new AskGender(), "ask_gender");

                break;

            case "ask_weight":
                changeFragment(new AskHeight(), "ask_height");

                break;

            case "ask_wake_up_time":
                // The existing holder is passed again rather than a new one, so values set on it
                // while on the weight step are still on it.
                changeFragment(new AskWeight(onWeightSelect), "ask_weight");

                break;

            case "ask_bed_time":
                changeFragment(new AskWakeupTime(), "ask_wake_up_time");
                findViewById(R.id.btnNext).setVisibility(View.GONE);

                break;
        }

        // Whichever case ran, the Next button ends up visible.
        findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
    }

    /**
     * Posts the swap to the current thread's queue, which is the main thread for these callers.
     * The progress update, the transaction and the CURRENT_TAG change all happen later in that one
     * runnable, so a click handled before it runs still sees the previous tag.
     */
    private void changeFragment(final Fragment fragment, final String tag) {

        Runnable mPendingRunnable = () -> {
            switch (tag) {
                case "ask_gender":
                    // Progress rises by 20 per step out of 100; for example, step 3 of 5 gives 60.
                    qSeekBar.setProgress(20);
                    txtProgress.setText("Step 1/5");

                    break;

                case "ask_height":
                    qSeekBar.setProgress(40);
                    txtProgress.setText("Step 2/5");

                    break;

                case "ask_weight":
                    qSeekBar.setProgress(60);
                    txtProgress.setText("Step 3/5");

                    break;

                case "ask_wake_up_time":
                    qSeekBar.setProgress(80);
                    txtProgress.setText("Step 4/5");

                    break;

                case "ask_bed_time":
                    qSeekBar.setProgress(100);
                    txtProgress.setText("Step 5/5");

                    break;
            }

            // Fragment Transition
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            transaction.replace(R.id.fragment, fragment, tag);
            // commitAllowingStateLoss lets the posted commit go through even if it runs after the
            // activity's state has been saved, where commit would throw.
            transaction.commitAllowingStateLoss();

            CURRENT_TAG = tag;
        };

        // Add the transaction to the message queue
        new Handler().post(mPendingRunnable);
    }

    /**
     * Logs the call, then starts the given intent from the activity; a null intent does nothing.
     */
    public static void safedkStartActivity(QuestionnaireActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renralin/appsol/water/intake/reminder/activities/QuestionnaireActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Mutable pair of weight and unit: weight is 0 and unit is null until set. It is an inner
     * class, so each instance refers to its activity.
     */
    public class OnWeightSelect {
        private int weight;
        private String unit;

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
