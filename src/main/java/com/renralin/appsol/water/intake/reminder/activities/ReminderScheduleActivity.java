/*
 * Shows the stored reminder list and lets the user rebuild it at a fixed interval chosen in a
 * dialog. onCreate loads the reminders into a list that the adapter shares, adds an adaptive
 * banner when the check allows, and wires the two mode buttons. The manual button opens the
 * interval dialog. Saving the dialog stops the next pending alarm and clears the table. It then
 * regenerates reminders with setUpReminders from the stored wake-up and bed times and refills the
 * shared list in place. The adapter is told to redraw when the dialog is dismissed, which the save
 * path does after refilling.
 */
package com.renralin.appsol.water.intake.reminder.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.adapters.ReminderScheduleAdapter;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.models.ReminderAndCalendar;
import com.renralin.appsol.water.intake.reminder.utils.AlarmHelper;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.DBColumns;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderScheduleActivity extends AppCompatActivity {

    /**
     * Same list object the adapter was given. It is refilled in place rather than replaced, so the
     * adapter sees the new rows.
     */
    private ArrayList<Reminder> reminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder_schedule);

        FrameLayout adContainerView = findViewById(R.id.banner_container);

        // Show the banner only when online and not purchased
        if (Constants.isNetworkConnectionAvailableAndNotPurchased(this)) {
            // The SDK is initialized before the ad view is built; the completion callback does
            // nothing.
            MobileAds.initialize(this, initializationStatus -> {
            });

            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.admob_banner));

            adContainerView.addView(mAdView);

            loadBanner(mAdView);
        } else {
            findViewById(R.id.banner_container).setVisibility(View.GONE);
        }

        reminders = SQLiteManager.getInstance(this).getReminders();

        RecyclerView rv = findViewById(R.id.rv_reminder);
        rv.setLayoutManager(new LinearLayoutManager(this));

        ReminderScheduleAdapter reminderAdapter = new ReminderScheduleAdapter(this, reminders);
        rv.setAdapter(reminderAdapter);

        final Button btnAutomatic = findViewById(R.id.btn_automatic);
        final Button btnManual = findViewById(R.id.btn_manual);

        // This button only changes how the two buttons look; no schedule is rebuilt on this path.
        btnAutomatic.setOnClickListener(v -> {
            // Set background
            btnAutomatic.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_selected_alarm));
            btnAutomatic.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

            btnManual.setBackground(ContextCompat.getDrawable(this, android.R.color.transparent));
            btnManual.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        });

        // Restyles both buttons, then opens a fresh interval dialog on every tap.
        btnManual.setOnClickListener(v -> {
            // Set background
            btnManual.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_selected_alarm));
            btnManual.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

            btnAutomatic.setBackground(ContextCompat.getDrawable(this, android.R.color.transparent));
            btnAutomatic.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.manual_alarm);
            dialog.setCanceledOnTouchOutside(true);

            // The dialog is shown first; its views come from the inflated manual_alarm layout and
            // are looked up afterwards.
            dialog.show();

            final Button btnSave = dialog.findViewById(R.id.btn_save);
            Button btnDismiss = dialog.findViewById(R.id.btn_dismiss);

            final EditText edtInterval = dialog.findViewById(R.id.edt_interval);

            final CheckBox chk30 = dialog.findViewById(R.id.chk_30);
            final CheckBox chk45 = dialog.findViewById(R.id.chk_45);
            final CheckBox chk60 = dialog.findViewById(R.id.chk_60);
            final CheckBox chk120 = dialog.findViewById(R.id.chk_120);
            final CheckBox chkCustom = dialog.findViewById(R.id.chk_custom);

            // Tapping the text box checks the custom option if needed. performClick goes through
            // the checkbox's own toggle, so the shared listener clears the other boxes.
            edtInterval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!chkCustom.isChecked()) {
                        chkCustom.performClick();
                    }
                }
            });

            // Makes the five boxes act as one choice group. Only a check triggers clearing. The
            // setChecked(false) calls re-enter this listener with isChecked false, which does
            // nothing, so clearing never loops.
            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setUncheckOther(buttonView);
                    }
                }

                private void setUncheckOther(CompoundButton buttonView) {
                    if (buttonView.getId() == chk30.getId()) {
                        chk45.setChecked(false);
                        chk60.setChecked(false);
                        chk120.setChecked(false);
                        chkCustom.setChecked(false);
                    } else if (buttonView.getId() == chk45.getId()) {
                        chk30.setChecked(false);
                        chk60.setChecked(false);
                        chk120.setChecked(false);
                        chkCustom.setChecked(false);
                    } else if (buttonView.getId() == chk60.getId()) {
                        chk30.setChecked(false);
                        chk45.setChecked(false);
                        chk120.setChecked(false);
                        chkCustom.setChecked(false);
                    } else if (buttonView.getId() == chk120.getId()) {
                        chk30.setChecked(false);
                        chk45.setChecked(false);
                        chk60.setChecked(false);
                        chkCustom.setChecked(false);
                    } else if (buttonView.getId() == chkCustom.getId()) {
                        chk30.setChecked(false);
                        chk45.setChecked(false);
                        chk60.setChecked(false);
                        chk120.setChecked(false);
                        // Choosing custom also moves focus to the text box.
                        edtInterval.requestFocus();
                    }
                }
            };

            chk30.setOnCheckedChangeListener(listener);
            chk45.setOnCheckedChangeListener(listener);
            chk60.setOnCheckedChangeListener(listener);
            chk120.setOnCheckedChangeListener(listener);
            chkCustom.setOnCheckedChangeListener(listener);

            btnDismiss.setOnClickListener(v1 -> dialog.dismiss());

            btnSave.setOnClickListener(v12 -> {
                int selectedId = getSelectedCheck(chk30, chk45, chk60, chk120, chkCustom);

                // With nothing checked, Save does nothing and the dialog stays open.
                if (selectedId == -1) return;

                int interval;
                // Each fixed option maps straight to minutes. The custom text is used only when
                // none of the four fixed boxes is checked.
                if (selectedId == chk30.getId()) {
                    interval = 30;
                } else if (selectedId == chk45.getId()) {
                    interval = 45;
                } else if (selectedId == chk60.getId()) {
                    interval = 60;
                } else if (selectedId == chk120.getId()) {
                    interval = 120;
                } else if (!edtInterval.getText().toString().trim().isEmpty()) {
                    // All non-digits are stripped before parsing. For example, "1h30" becomes 130
                    // minutes. Text with no digits, or a number too large for an int, gives 0,
                    // which is refused below.
                    try {
                        interval = Integer.parseInt(edtInterval.getText().toString().trim().replaceAll("\\D+", ""));
                    } catch (NumberFormatException e) {
                        interval = 0;
                    }
                } else {
                    // Custom was chosen but the box is empty: the box flashes and the dialog stays
                    // open.
                    edtInterval.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_out));
                    return;
                }

                // A zero interval would never advance the schedule
                if (interval <= 0) {
                    edtInterval.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_out));
                    return;
                }

                SQLiteManager sqLiteManager = SQLiteManager.getInstance(this);

                // The next reminder after the current "HH:mm" time is looked up, and its alarm is
                // stopped when one exists. The schedule is then rebuilt and the list refreshed.
                String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
                ReminderAndCalendar conflict = SQLiteManager.getInstance(this).getNextReminder(currentTime);

                if (conflict != null && conflict.getReminder() != null) {
                    AlarmHelper.stopNotificationsAlarm(this, conflict.getReminder().getrId());
                }

                // The table is cleared here and again at the start of setUpReminders.
                sqLiteManager.clearReminders();
                setUpReminders(this, sqLiteManager, interval);

                // The shared list is refilled from the database rather than from setUpReminders,
                // so it holds exactly what was stored.
                reminders.clear();
                reminders.addAll(SQLiteManager.getInstance(this).getReminders());

                dialog.dismiss();
            });

            // Any dismissal redraws the list, including a cancel by touching outside, though only
            // a save changes it.
            dialog.setOnDismissListener(dialog1 -> reminderAdapter.notifyDataSetChanged());

            // The window is sized after show so that the dialog spans the screen width.
            Window window = dialog.getWindow();

            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_drawable));
            }
        });
    }

    /**
     * Returns the id of the first checked box in the order 30, 45, 60, 120, custom, or -1 when
     * none is checked. The shared listener normally leaves at most one box checked.
     */
    private int getSelectedCheck(CheckBox chk30, CheckBox chk45, CheckBox chk60, CheckBox chk120, CheckBox chkCustom) {
        if (chk30.isChecked()) {
            return chk30.getId();
        } else if (chk45.isChecked()) {
            return chk45.getId();
        } else if (chk60.isChecked()) {
            return chk60.getId();
        } else if (chk120.isChecked()) {
            return chk120.getId();
        } else if (chkCustom.isChecked()) {
            return chkCustom.getId();
        } else {
            return -1;
        }
    }

    /**
     * The size must be set before loadAd; it is computed for the current screen width.
     */
    private void loadBanner(AdView mAdView) {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdSize(getAdSize());

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp, truncating; for example, 1080 px at density
     * 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Every menu item, including the toolbar's up button, closes the screen and is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        return true;
    }

    /**
     * Rebuilds the reminder table from the stored wake-up and bed times, which default to 06:00
     * and 22:00, adding one reminder per interval step. The interval must be positive. Each step
     * adds interval/60 hours and interval%60 minutes, so 130 gives 2 h 10 min; with 0 the time
     * never moves. Both times are parsed before anything is added. A stored time that fails to
     * parse therefore leaves the table empty after the clear, and the exception is printed, not
     * rethrown.
     */
    public void setUpReminders(Context context, SQLiteManager sqLiteManager, int interval) {
        sqLiteManager.clearReminders();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        ArrayList<Reminder> reminderList = new ArrayList<>();

        try {
            // Parsing only hours and minutes puts both dates on the same base day, 1 January 1970,
            // so the comparisons below are between times of day.
            Date wakeUpTime = simpleDateFormat.parse(PreferenceUtils.getInstance(context).getStringValue("user_wake_up_time", "06:00"));
            Date bedTime = simpleDateFormat.parse(PreferenceUtils.getInstance(context).getStringValue("user_bed_time", "22:00"));

            Calendar calendar = Calendar.getInstance();

            if (wakeUpTime != null) {
                calendar.setTime(wakeUpTime);
            }

            // This branch is taken when wake-up is not earlier than bed time. The start is reset
            // to 00:00 and the whole day is walked by the interval, keeping only the awake times:
            // before bed time or from wake-up on.
            if (!calendar.getTime().before(bedTime)) {
                // Example with wake-up 07:00, bed 01:00 and interval 120. 00:00 is added, 02:00 to
                // 06:00 are skipped and 08:00 to 22:00 are kept. The step to 24:00 changes the
                // date and ends the loop. Kept times follow the midnight grid, so the first
                // morning one is 08:00, not 07:00. Equal wake-up and bed times also land here, and
                // then every step of the day passes the test.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // The start day is saved so that the walk ends once a step rolls past midnight.
                int day = calendar.get(Calendar.DATE);

                Reminder reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + 1),
                        simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), 0, 0);

                // The 00:00 reminder is stored without the awake-window test applied to later
                // steps.
                sqLiteManager.addReminder(reminder);

                do {
                    calendar.add(Calendar.HOUR_OF_DAY, interval / 60);
                    calendar.add(Calendar.MINUTE, interval % 60);

                    reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + 1),
                            simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), 0, 0);

                    if (calendar.get(Calendar.DATE) == day && (calendar.getTime().before(bedTime) || !calendar.getTime().before(wakeUpTime))) {
                        sqLiteManager.addReminder(reminder);

                        reminderList.add(reminder);
                    }
                } while (calendar.get(Calendar.DATE) == day);
            } else {
                // The first reminder is at the wake-up time itself. With the defaults 06:00 and
                // 22:00 and interval 90, reminders run 06:00, 07:30 and so on up to 21:00, eleven
                // in all. The step to 22:30 is not before bed time and ends the loop.
                Reminder reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + 1),
                        simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), 0, 0);

                sqLiteManager.addReminder(reminder);

                do {
                    calendar.add(Calendar.HOUR_OF_DAY, interval / 60);
                    calendar.add(Calendar.MINUTE, interval % 60);

                    reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + 1),
                            simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), 0, 0);

                    // A step that reaches or passes bed time is built but not stored.
                    if (calendar.getTime().before(bedTime)) {
                        sqLiteManager.addReminder(reminder);

                        reminderList.add(reminder);
                    }
                } while (calendar.getTime().before(bedTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
