/*
 * Shows today's water intake against the daily goal, lets the user log a drink with one tap, and
 * lets them pick the container size. onCreateView wires the views, reads the goal and the sum of
 * today's logs from SQLiteManager, and fills the counter, the progress bar and the history list. A
 * tap on the drink container inserts a log stamped with the current time, then refreshes those
 * same views. On every second tap it first asks the application to show an interstitial; if one is
 * shown, the refresh waits for the ad-close listener. The fields date, dateFormat and fromGlass
 * are shared by the tap handler, that listener and the container dialog.
 */
package com.renralin.appsol.water.intake.reminder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.adapters.ContainerAdapter;
import com.renralin.appsol.water.intake.reminder.adapters.TodayHistoryAdapter;
import com.renralin.appsol.water.intake.reminder.models.ContainerModel;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.LogModel;
import com.renralin.appsol.water.intake.reminder.models.TipModel;
import com.renralin.appsol.water.intake.reminder.models.TodayHistory;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;
import com.r4sh33d.animatedcounttextview.AnimatedCountTextView;
import com.skydoves.progressview.ProgressView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HomeFragment extends Fragment {

    private ProgressView progress;
    private AnimatedCountTextView currentProgress;
    private RecyclerView todayHistory;
    private ImageView containerImage;
    private TextView containerVolume;
    private TextView actualProgress;
    private TextView noHistory;
    private LinearLayout drinkContainer;
    private SQLiteManager manager;
    private List<TipModel> tips;
    private SimpleDateFormat dateFormat;
    /**
     * Set here in onCreateView and reset on every tap, so after a tap the ad-close listener and
     * later refreshes use the day of the latest tap.
     */
    private Date date;
    private long mLastClickTime = 0;
    /**
     * Set to true by a drink tap and to false after a container change, so the ad-close listener
     * refreshes progress only when the ad followed a logged drink.
     */
    private boolean fromGlass = false;
    /**
     * Counts drink taps since the view was created; only even counts try to show an interstitial.
     */
    private int adCounter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_fragment_new, container, false);
        progress = view.findViewById(R.id.progressView1);
        ScrollView rootView = view.findViewById(R.id.root_view);
        rootView.smoothScrollBy(0, 0);
        ConstraintLayout tipLayout = view.findViewById(R.id.tipLayout);
        drinkContainer = view.findViewById(R.id.drink_container);
        currentProgress = view.findViewById(R.id.progress_txt);
        TextView targetProgress = view.findViewById(R.id.target_txt);
        containerImage = view.findViewById(R.id.container_img);
        containerVolume = view.findViewById(R.id.container_volume_txt);
        actualProgress = view.findViewById(R.id.txt_actual_progress);
        noHistory = view.findViewById(R.id.txt_no_history);
        TextView txt_change_glass = view.findViewById(R.id.txt_change_glass);

        // Opens the container picker; a choice made there saves the new container and redraws its
        // image and volume through setContainer.
        txt_change_glass.setOnClickListener(v -> launchShowContainerDialog(getActivity()));

        //Init Database
        manager = SQLiteManager.getInstance(getActivity());
        // The list must hold at least one tip, because the first entry is read right after the
        // shuffle without a size check.
        tips = manager.getTips();

        //Shuffle tips
        Collections.shuffle(tips);
        // The first tip after the shuffle is the one shown.
        TextView tipText = tipLayout.findViewById(R.id.txt_tip);
        tipText.setText(tips.get(0).getTip_description());

        // Must run after manager is set, because setContainer reads the selected container from
        // the database.
        setContainer();

        //init date format & date
        date = Calendar.getInstance().getTime();
        // The day string in this pattern is the key used for the goal, the log sum and today's
        // history throughout the fragment.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        //Get Total Data
        GoalModel goalData = manager.getGoal(dateFormat.format(date));

        //Get Actual Data

        try {
            // Any exception in this block is swallowed, which leaves the counter, target and
            // percent texts as the layout inflated them.
            int totalVolume = manager.getLogSum(dateFormat.format(date));
            currentProgress.setText(TextUtils.concat(String.valueOf(totalVolume), " ", goalData.getIn_goal_unit()));
            targetProgress.setText(TextUtils.concat(String.valueOf(goalData.getIn_goal()), " ", goalData.getIn_goal_unit()));
            // Percent is volume times 100 divided by the goal, capped at 100; for example, 1250 ml
            // against a 2500 ml goal gives 125000 / 2500 = 50, and 3000 ml gives 120, which is
            // shown as 100.
            progress.setProgress(Math.min(Math.round((totalVolume * 100) / goalData.getIn_goal()), 100));
            actualProgress.setText(TextUtils.concat(String.valueOf(Math.min(Math.round((totalVolume * 100) / goalData.getIn_goal()), 100)), "%"));
        } catch (Exception ignored) {
        }


        drinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onClick: ", "Clicked!");
                v.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.click_anim));
                // Marks this refresh as drink-driven, so that if an ad is shown below, its close
                // listener knows to update the progress views.
                fromGlass = true;
                adCounter++;
                try {
                    //init date format
                    DateFormat day_format = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat time_format = new SimpleDateFormat("HH:mm:ss");
                    DateFormat day = new SimpleDateFormat("dd");
                    DateFormat month = new SimpleDateFormat("MM");
                    DateFormat year = new SimpleDateFormat("yyyy");
                    DateFormat hour = new SimpleDateFormat("HH");
                    DateFormat min = new SimpleDateFormat("mm");
                    DateFormat sec = new SimpleDateFormat("ss");
                    ContainerModel container = manager.getSelectedContainer();
                    // The time is read again on each tap, so a tap after midnight is logged and
                    // summed under the new day rather than the day the view was created.
                    date = Calendar.getInstance().getTime();
                    GoalModel goalData = manager.getGoal(dateFormat.format(date));
                    LogModel logModel = new LogModel();
                    logModel.setIn_date(day_format.format(date));
                    logModel.setIn_time(time_format.format(date));
                    logModel.setIn_day(Integer.parseInt(day.format(date)));
                    logModel.setIn_month(Integer.parseInt(month.format(date)));
                    logModel.setIn_year(Integer.parseInt(year.format(date)));
                    logModel.setIn_hour(Integer.parseInt(hour.format(date)));
                    logModel.setIn_min(Integer.parseInt(min.format(date)));
                    logModel.setIn_sec(Integer.parseInt(sec.format(date)));
                    // The log stores both the ml and oz volumes of the container and the unit of
                    // the current goal, and it is linked to that goal's id.
                    logModel.setIn_volume_ml(container.getContainer_volume_ml());
                    logModel.setIn_volume_oz(container.getContainer_volume_oz());
                    logModel.setIn_unit(goalData.getIn_goal_unit());
                    logModel.setIn_goal_id(goalData.getIn_goal_id());
                    //Insert Data in the database
                    manager.addLog(logModel, container);
                    //Update Progress UI
                    Log.d("onClick: ", "before Condition!");
                    Log.d("onClick: ", "adCounter: " + adCounter);
                    // adCounter was incremented before this check, so the 2nd, 4th, 6th and later
                    // even taps try an ad and the odd taps refresh at once.
                    if (adCounter != 0 && adCounter % 2 == 0) {
                        if (getActivity() != null) {
                            WaterIntakeApp app = (WaterIntakeApp) getActivity().getApplicationContext();
                            // A non-null result is taken to mean an ad is showing; the progress
                            // refresh is then left to the ad-close listener registered in
                            // onCreateView. Otherwise the refresh runs here, as on an odd tap.
                            if (app.showIntersitial((AppCompatActivity) getActivity()) != null) {
                                fromGlass = true;
                            } else {
                                int actualVolume = manager.getLogSum(dateFormat.format(date));
                                GoalModel go = manager.getGoal(dateFormat.format(date));
                                // The animation starts from the number parsed before the first
                                // space of the current text ("1250 ml" gives 1250). If that text
                                // is not in this form, the parse throws and the outer catch skips
                                // the refresh, though the log has already been saved.
                                currentProgress.startWith(Integer.parseInt(currentProgress.getText().toString().split(" ")[0]));
                                currentProgress.endWith(actualVolume);
                                // While counting, the suffix uses the unit from preferences; when
                                // the count ends, the text is rewritten with the goal's unit.
                                currentProgress.suffix(TextUtils.concat(" ", PreferenceUtils.getInstance(getActivity()).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML)).toString());
                                currentProgress.countEndListener(() -> currentProgress.setText(TextUtils.concat(String.valueOf(actualVolume), " ", go.getIn_goal_unit())));
                                currentProgress.start();
                                progress.setProgress(Math.min(Math.round((actualVolume * 100) / go.getIn_goal()), 100));
                                actualProgress.setText(TextUtils.concat(String.valueOf(Math.min(Math.round((actualVolume * 100) / go.getIn_goal()), 100)), "%"));
                                //Set Today History
                                loadTodayHistory(dateFormat.format(date));
                            }
                        }
                    } else {
                        // The same refresh as in the no-ad branch above: re-read the sum and the
                        // goal, animate the counter from its shown value to the new sum, then
                        // update the capped percent and the history list.
                        int actualVolume = manager.getLogSum(dateFormat.format(date));

                        GoalModel go = manager.getGoal(dateFormat.format(date));
                        currentProgress.startWith(Integer.parseInt(currentProgress.getText().toString().split(" ")[0]));
                        currentProgress.endWith(actualVolume);
                        currentProgress.suffix(TextUtils.concat(" ", PreferenceUtils.getInstance(getActivity()).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML)).toString());
                        currentProgress.countEndListener(() -> currentProgress.setText(TextUtils.concat(String.valueOf(actualVolume), " ", go.getIn_goal_unit())));
                        currentProgress.start();
                        progress.setProgress(Math.min(Math.round((actualVolume * 100) / go.getIn_goal()), 100));
                        actualProgress.setText(TextUtils.concat(String.valueOf(Math.min(Math.round((actualVolume * 100) / go.getIn_goal()), 100)), "%"));
                        //Set Today History
                        loadTodayHistory(dateFormat.format(date));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        todayHistory = view.findViewById(R.id.rv_today_history);
        todayHistory.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadTodayHistory(dateFormat.format(date));

        // Tips are shown unless the stored hide_tips flag is true; the flag defaults to false when
        // it is absent.
        boolean hideTips = PreferenceUtils.getInstance(getActivity()).getBoolanValue("hide_tips", false);
        if (hideTips)
            tipLayout.setVisibility(View.GONE);
        else
            tipLayout.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            WaterIntakeApp app = (WaterIntakeApp) getActivity().getApplicationContext();
            // The listener is registered on the application object, not on the fragment, and reads
            // the shared date, so it refreshes for the day of the most recent tap.
            app.setAdCloseListener(() -> {
                try {
                    if (fromGlass) {
                        int actualVolume = manager.getLogSum(dateFormat.format(date));
                        GoalModel go = manager.getGoal(dateFormat.format(date));
                        currentProgress.startWith(Integer.parseInt(currentProgress.getText().toString().split(" ")[0]));
                        currentProgress.endWith(actualVolume);
                        currentProgress.suffix(TextUtils.concat(" ", PreferenceUtils.getInstance(getActivity()).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML)).toString());
                        currentProgress.countEndListener(() -> currentProgress.setText(TextUtils.concat(String.valueOf(actualVolume), " ", go.getIn_goal_unit())));
                        currentProgress.start();
                        // The same capped percent as elsewhere, written as a ternary: values under
                        // 100 pass through, and anything else becomes 100.
                        progress.setProgress(Math.round((actualVolume * 100) / go.getIn_goal()) < 100 ? Math.round((actualVolume * 100) / go.getIn_goal()) : 100);
                        actualProgress.setText(TextUtils.concat(String.valueOf(Math.round((actualVolume * 100) / go.getIn_goal()) < 100 ? Math.round((actualVolume * 100) / go.getIn_goal()) : 100), "%"));
                        //Set Today History
                        loadTodayHistory(dateFormat.format(date));
                    }
                } catch (Exception ignored) {
                }
            });
        }
        return view;
    }


    /**
     * A fresh adapter is built on every call, so the list always reflects the rows read now for
     * the given day string.
     */
    private void loadTodayHistory(String date) {
        List<TodayHistory> todayHistories = manager.getTodayHistory(date);
        TodayHistoryAdapter adapter = new TodayHistoryAdapter(getActivity(), todayHistories);
        todayHistory.setAdapter(adapter);

        // The empty-state label shows only when the day has no history rows.
        if (todayHistories.size() == 0) {
            noHistory.setVisibility(View.VISIBLE);
        } else
            noHistory.setVisibility(View.GONE);
    }

    /**
     * Redraws the container image and volume label from the container currently marked as selected
     * in the database.
     */
    private void setContainer() {
        ContainerModel container = manager.getSelectedContainer();
        if (getActivity() != null)
            containerImage.setImageResource(getActivity().getResources().getIdentifier(container.getContainer_selected_image(), "drawable", getActivity().getPackageName()));

        String unit = PreferenceUtils.getInstance(getActivity()).getStringValue("user_goal_unit", Constants.GOAL_UNIT_ML);
        // The unit is compared ignoring case; any value other than the ml constant shows the oz
        // volume with the fl oz label.
        if (unit.equalsIgnoreCase(Constants.GOAL_UNIT_ML)) {
            containerVolume.setText(container.getContainer_volume_ml() + Constants.GOAL_UNIT_ML);
        } else
            containerVolume.setText(container.getContainer_volume_oz() + Constants.GOAL_UNIT_FLOZ);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void launchShowContainerDialog(Context context) {
        List<ContainerModel> containers;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_container);
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView rv_containers = dialog.findViewById(R.id.rv_containers);
        rv_containers.setLayoutManager(new GridLayoutManager(context, 4));
        // The list must not be empty, since the next lines read its last element to number the
        // extra entry.
        containers = SQLiteManager.getInstance(context).getContainers();

        ContainerModel customized_container = new ContainerModel();
        // The extra custom entry takes the last container's id plus one; for example, if the last
        // id is 8, it gets 9. Its ml and oz volumes are 0.
        customized_container.setContainer_id(containers.get(containers.size() - 1).getContainer_id() + 1);
        customized_container.setContainer_image("customized_container");
        customized_container.setContainer_selected_image("customized_container_filled");
        customized_container.setContainer_volume_ml(0);
        customized_container.setContainer_volume_oz(0);

        containers.add(customized_container);

        // A one-element array so the adapter lambda can record a choice that the OK button reads
        // later.
        String[] selectedContainerImage = {null};

        ContainerAdapter adapter = new ContainerAdapter(context, containers, (containerImage, flag) -> {
            // With flag true, the choice is saved and applied at once and the dialog closes; with
            // flag false, it is only remembered until OK is pressed.
            if (flag) {
                SQLiteManager.getInstance(context).setContainer(containerImage);
                setContainer();
                if (getActivity() != null) {
                    WaterIntakeApp app = (WaterIntakeApp) getActivity().getApplicationContext();
                    app.showIntersitial((AppCompatActivity) getActivity());
                    // Cleared after the ad request so that closing this ad does not trigger the
                    // drink-progress refresh.
                    fromGlass = false;
                }
                dialog.dismiss();
            } else
                selectedContainerImage[0] = containerImage;
        });

        rv_containers.setAdapter(adapter);

        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(v -> {
            // OK saves only when an item was remembered; the dialog closes in either case.
            if (selectedContainerImage[0] != null) {
                SQLiteManager.getInstance(context).setContainer(selectedContainerImage[0]);
                setContainer();
                if (getActivity() != null) {
                    WaterIntakeApp app = (WaterIntakeApp) getActivity().getApplicationContext();
                    app.showIntersitial((AppCompatActivity) getActivity());
                    fromGlass = false;
                }
            }
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }


    /**
     * Maps intake as a percent of target to one of five glass drawables: 0 gives filled_1, under
     * 25 gives filled_2, under 50 gives filled_3, under 75 gives filled_4, and 75 to 100 gives
     * filled_5. For example, 600 of 2000 is 30%, which gives filled_3.
     */
    private int getSuitableResource(int volume, int target) {

        // Float division: with a zero target, a positive volume gives Infinity, which is clamped
        // to 100, and a zero volume gives NaN.
        float volume_percent = volume * 100.0F / target;
        if (volume_percent > 100)
            volume_percent = 100f;

        if (volume_percent == 0) {
            return R.drawable.ic_glass_filled_1;
        } else if (volume_percent > 0 && volume_percent < 25) {
            return R.drawable.ic_glass_filled_2;
        } else if (volume_percent >= 25 && volume_percent < 50) {
            return R.drawable.ic_glass_filled_3;
        } else if (volume_percent >= 50 && volume_percent < 75) {
            return R.drawable.ic_glass_filled_4;
        } else if (volume_percent >= 75 && volume_percent <= 100) {
            return R.drawable.ic_glass_filled_5;
        } else {
            // Reached for negative percents and for NaN, since NaN fails every comparison above.
            return R.drawable.ic_glass_filled_1;
        }
    }
}
