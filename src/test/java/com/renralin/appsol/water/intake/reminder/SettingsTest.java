/*
 * Drives the settings tab of the main screen and checks each change against the preferences,
 * today's goal row and the text the tab shows. openSettings launches the main screen, switches to
 * the settings tab and keeps the activity and its decor view for the other helpers, so each test
 * calls it first. Each dialog is fetched right after the click that opens it, and each OK or
 * positive button is followed by idle(1) before anything is read. turnWeightByOne and pickTime
 * wrap the weight dialog and the time picker, so a test only names the value it wants.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;

import org.junit.Test;

/** Job 8: the settings screen's dialogs, pickers, unit toggles, switch and share. */
public class SettingsTest extends AppTest {
    private MainActivity main;
    private View screen;

    private void openSettings() {
        main = launch(MainActivity.class);
        screen = main.getWindow().getDecorView();
        click(screen, R.id.tab_settings);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the weight dialog, turns its wheel one degree up and presses OK. */
    private String turnWeightByOne() {
        click(screen, R.id.change_weight_txt);
        Dialog dialog = dialog();
        HorizontalWheelView wheel = dialog.findViewById(R.id.horizontalWheelView);
        // One degree up moves the shown weight one unit up: to 69 in kg, and from 152 to 153 in
        // pounds.
        wheel.setDegreesAngle(wheel.getDegreesAngle() + 1);
        // Read before OK, so the test can check that the stored weight equals what the dialog
        // showed.
        String shown = ((TextView) dialog.findViewById(R.id.txt_weight)).getText().toString();
        dialog.findViewById(R.id.btnOk).performClick();
        idle(1);
        return shown;
    }

    @Test
    public void theGoalSliderStoresTheGoalAndUnitsConvert() {
        onboarded(2000);
        openSettings();
        click(screen, R.id.change_intake_goal_txt);
        Dialog dialog = dialog();
        ((SeekBar) dialog.findViewById(R.id.intake_progress_bar)).setProgress(2500);
        dialog.findViewById(R.id.btnOk).performClick();
        idle(1);
        assertEquals(2500, prefs.getIntValue("user_goal", 0));
        assertEquals(2500, db.getGoal(today()).getIn_goal());
        assertEquals("2500", text(R.id.change_intake_goal_txt));

        click(screen, R.id.btn_floz);
        // 2500 ml / 29.57 = 84.5 fl oz, stored as 85, and today's goal row is converted as well as
        // the preference.
        assertEquals(85, prefs.getIntValue("user_goal", 0));
        assertEquals("fl oz", db.getGoal(today()).getIn_goal_unit());
        assertEquals(85, db.getGoal(today()).getIn_goal());

        click(screen, R.id.btn_lbs);
        assertEquals("lbs", prefs.getStringValue("user_weight_unit", ""));
        // Switching the weight unit converts the stored weight to pounds and updates the tab's
        // text.
        assertEquals(150, prefs.getIntValue("user_weight", 0));
        assertEquals("150", text(R.id.change_weight_txt));
    }

    @Test
    public void theWeightDialogStoresTheWeightItShowsAfterATurn() {
        onboarded(2000);
        openSettings();
        assertEquals("69", turnWeightByOne());
        assertEquals(69, prefs.getIntValue("user_weight", 0));
        assertEquals("69", text(R.id.change_weight_txt));

        click(screen, R.id.btn_lbs);
        // 69 kg × 2.2046 = 152.1, stored as 152; the next turn then works in pounds.
        assertEquals(152, prefs.getIntValue("user_weight", 0));
        assertEquals("153", turnWeightByOne());
        assertEquals(153, prefs.getIntValue("user_weight", 0));
    }

    private void pickTime(int id, int hour, int minute) {
        click(screen, id);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // updateTime sets the picker, and the positive button delivers that time as if the user
        // confirmed it.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    @Test
    public void newWakeUpAndBedTimesRebuildTheReminders() {
        onboarded(2000);
        openSettings();
        pickTime(R.id.change_wakeup_txt, 7, 5);
        assertEquals("07:05", prefs.getStringValue("user_wake_up_time", ""));
        assertEquals("07:05", text(R.id.change_wakeup_txt));
        // A new wake-up time rebuilds the reminders from it at the same 90-minute step: 07:05,
        // then 08:35.
        assertEquals("07:05", db.getReminders().get(0).getAlarmTime());
        assertEquals("08:35", db.getReminders().get(1).getAlarmTime());

        // After midnight: reminders until bed time, then from wake-up on.
        pickTime(R.id.change_bed_txt, 1, 0);
        assertEquals("00:00 07:30 09:00 10:30 12:00 13:30 15:00 16:30 18:00 19:30 21:00 22:30", times());
    }

    @Test
    public void theSwitchIsStoredAndShareSendsTheAppsText() {
        onboarded(2000);
        openSettings();
        click(screen, R.id.switch_further_reminder);
        // One click stores false; reading with a default of true makes a missing write fail the
        // test.
        assertFalse(prefs.getBoolanValue("user_goal_remind_further", true));

        click(screen, R.id.txt_share);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the app's name inside the shared text is checked, not the whole message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Water Intake Reminder"));
    }
}
