/*
 * Checks what turns stored reminders into alarms and notifications: the worker scheduled by the
 * main screen, the alarm receiver, the boot receiver and the date-change receiver. Alarms are read
 * from Robolectric's shadow alarm manager, and assertArmedFor formats the next scheduled trigger
 * as HH:mm so a test can name the reminder that was armed. lateReminder adds a 23:59 reminder so
 * the expected next alarm does not depend on the hour the test runs.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.NotiWorker;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.utils.BootReceiver;
import com.renralin.appsol.water.intake.reminder.utils.MyReceiver;
import com.renralin.appsol.water.intake.reminder.utils.NotificationReciever;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Job 11: the worker, the alarms and the receivers that remind the user. */
public class RemindersTest extends AppTest {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A reminder late enough in the day to be the next one whenever the test runs. */
    private void lateReminder() {
        // Id 0 on insert, and the same time in both time fields, as the other tests do.
        db.addReminder(new Reminder(0, "23:59", "23:59", 0, 0));
    }

    private void assertArmedFor(String time) {
        // peekNextScheduledAlarm gives the earliest scheduled alarm without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // SimpleDateFormat uses the JVM's default time zone, so the trigger is read as local clock
        // time.
        assertEquals(time, new SimpleDateFormat("HH:mm").format(new Date(alarm.getTriggerAtMs())));
    }

    @Test
    public void theMainScreenSchedulesTheWorkerThatArmsTheNextReminder() throws Exception {
        onboarded(2000);
        lateReminder();
        launch(MainActivity.class);
        // The unique work is named after the worker's class, and its one entry must also carry
        // that name as a tag.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotiWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(NotiWorker.class.getName()));
        assertArmedFor("23:59");
    }

    @Test
    public void theAlarmPostsTheDrinkNotificationAndArmsTheNextOne() {
        lateReminder();
        // onReceive is called directly on a new receiver; the intent only has to target the
        // receiver class.
        new NotificationReciever().onReceive(app, new Intent(app, NotificationReciever.class));
        assertEquals(1, notifications().size());
        // The drink notification goes to the channel whose id is the literal CHANNEL_ID.
        assertEquals("CHANNEL_ID", notifications().get(0).getChannelId());
        assertArmedFor("23:59");
    }

    @Test
    public void bootArmsTheEarliestLaterReminder() {
        lateReminder();
        // With two later reminders, boot must arm the earlier one, 23:58, not the one added last.
        db.addReminder(new Reminder(0, "23:58", "23:58", 0, 0));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertArmedFor("23:58");
    }

    @Test
    public void theDateChangeCopiesTheLastGoalToTodayAndOtherActionsAreIgnored() {
        // Clears every goal row, so today has none and the 2020 row added next is the only goal.
        db.getWritableDatabase().execSQL("delete from InTakeGoal");
        GoalModel yesterday = new GoalModel();
        yesterday.setIn_date("01-01-2020");
        yesterday.setIn_goal(1800);
        yesterday.setIn_goal_unit("ml");
        db.addOrUpdateGoal(yesterday);

        // ACTION_TIME_CHANGED must neither copy the goal nor post a notification.
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertNull(db.getGoal(today()));
        assertTrue(notifications().isEmpty());

        // On ACTION_DATE_CHANGED the last stored goal, even one years old, is copied to today with
        // its unit, and a notification titled Mid Night is posted.
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals(1800, db.getGoal(today()).getIn_goal());
        assertEquals("ml", db.getGoal(today()).getIn_goal_unit());
        assertEquals("Mid Night", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
