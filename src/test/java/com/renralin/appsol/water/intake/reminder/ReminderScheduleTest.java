/*
 * Tests the reminder list screen and its manual interval dialog against the reminder table. open
 * makes the user onboarded with a 2000 goal, seeds the default reminders only when the table is
 * empty, so a test may insert its own first, and launches the screen; row and save then work
 * through the view that open stored. save drives the dialog and returns it, so a test can see
 * whether a bad entry kept it open. Schedules are compared as the space-separated list of alarm
 * times.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renralin.appsol.water.intake.reminder.activities.ReminderScheduleActivity;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.utils.Constants;

import org.junit.Test;

/** Job 9: the reminder list's switch and delete, and the manual interval dialog. */
public class ReminderScheduleTest extends AppTest {
    private View screen;

    private void open() {
        onboarded(2000);
        // Seeding only an empty table lets theLastReminderStays keep its single 09:00 reminder.
        if (db.getReminders().isEmpty()) {
            Constants.setUpReminders(app, db);
        }
        screen = launch(ReminderScheduleActivity.class).getWindow().getDecorView();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only rows on
        // screen can be used.
        return ((RecyclerView) screen.findViewById(R.id.rv_reminder)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the manual dialog, ticks the box, types the custom text when given and saves. */
    private Dialog save(int box, String custom) {
        click(screen, R.id.btn_manual);
        Dialog dialog = dialog();
        dialog.findViewById(box).performClick();
        if (custom != null) {
            ((EditText) dialog.findViewById(R.id.edt_interval)).setText(custom);
        }
        dialog.findViewById(R.id.btn_save).performClick();
        idle(1);
        return dialog;
    }

    @Test
    public void theSwitchDisablesAndDeleteHidesAReminder() {
        open();
        // The default schedule has 11 rows, 06:00 to 21:00 every 90 minutes.
        assertEquals(11, ((RecyclerView) screen.findViewById(R.id.rv_reminder)).getAdapter().getItemCount());
        row(0).findViewById(R.id.alarm_switch).performClick();
        // isDisabled is an int flag, 1 for off and 0 for on, and each switch tap writes it to the
        // table at once.
        assertEquals(1, db.getReminders().get(0).isDisabled());
        row(0).findViewById(R.id.alarm_switch).performClick();
        assertEquals(0, db.getReminders().get(0).isDisabled());

        row(0).findViewById(R.id.alarm_delete).performClick();
        assertEquals(10, db.getReminders().size());
        // Deleting row 0 removes 06:00, so 07:30 becomes the first.
        assertEquals("07:30", db.getReminders().get(0).getAlarmTime());
    }

    @Test
    public void theLastReminderStays() {
        // With one reminder present, open seeds nothing; deleting that only row must leave it in
        // place.
        db.addReminder(new Reminder(0, "09:00", "09:00", 0, 0));
        open();
        row(0).findViewById(R.id.alarm_delete).performClick();
        assertEquals(1, db.getReminders().size());
    }

    @Test
    public void sixtyMinutesGivesHourlyRemindersEvenWithNoneDueToday() {
        open();
        // None is due later today: every reminder is off.
        for (Reminder reminder : db.getReminders()) {
            db.setReminderEnableDisable(reminder.getrId(), 1);
        }
        // Sixty minutes from the 06:00 wake-up gives 06:00 to 21:00, sixteen times; 22:00 equals
        // the bed time and is left out.
        Dialog dialog = save(R.id.chk_60, null);
        assertFalse(dialog.isShowing());
        assertEquals("06:00 07:00 08:00 09:00 10:00 11:00 12:00 13:00 14:00 15:00 16:00 17:00 18:00 19:00 20:00 21:00", times());
        assertEquals(16, ((RecyclerView) screen.findViewById(R.id.rv_reminder)).getAdapter().getItemCount());
    }

    @Test
    public void aBedTimeAfterMidnightKeepsTheAwakeHoursAtTheChosenInterval() {
        prefs.setValue("user_bed_time", "01:00");
        open();
        save(R.id.chk_60, null);
        // Bed at 01:00 keeps the hourly run going through 22:00 and 23:00 to 00:00, the last slot
        // before 01:00; the list is ordered by clock time, so 00:00 comes first.
        assertEquals("00:00 06:00 07:00 08:00 09:00 10:00 11:00 12:00 13:00 14:00 15:00 16:00 17:00 18:00 19:00 20:00 21:00 22:00 23:00", times());
    }

    @Test
    public void customIntervalsAreReadAsDigitsAndEmptyOrZeroIsRefused() {
        open();
        String before = times();
        // Empty, zero and non-digit text each leave the dialog open, and the check below shows the
        // table unchanged.
        assertTrue(save(R.id.chk_custom, "").isShowing());
        assertTrue(save(R.id.chk_custom, "0").isShowing());
        assertTrue(save(R.id.chk_custom, "abc").isShowing());
        assertEquals(before, times());

        // 1h30 is read by its digits as 130 minutes: 06:00 + 130 min = 08:10, and so on to 21:10,
        // since 23:20 is past the 22:00 bed time.
        assertFalse(save(R.id.chk_custom, "1h30").isShowing());
        assertEquals("06:00 08:10 10:20 12:30 14:40 16:50 19:00 21:10", times());
    }
}
