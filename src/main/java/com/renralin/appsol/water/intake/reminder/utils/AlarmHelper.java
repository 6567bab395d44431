/*
 * Schedules and cancels the exact alarm that fires NotificationReciever for reminders.
 * setNotificationsAlarm asks SQLiteManager for the next reminder after the current "HH:mm" time.
 * It then sets one wake-up alarm at that reminder's calendar time, using the reminder's rId as the
 * request code. stopNotificationsAlarm rebuilds a PendingIntent with the same target class and the
 * given request code, so AlarmManager.cancel matches an alarm that was set for that rId.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renralin.appsol.water.intake.reminder.models.ReminderAndCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmHelper {

    public static void setNotificationsAlarm(Context context) {
        // Any exception from the lookup or the scheduling is swallowed: no alarm is set and the
        // caller is not told.
        try {
            Intent intent = new Intent(context, NotificationReciever.class);
            // The current time is passed to the lookup as a 24-hour "HH:mm" string, e.g. 2:05 pm
            // becomes "14:05", not as a timestamp.
            String time24HR = new SimpleDateFormat("HH:mm").format(new Date());
            ReminderAndCalendar reminderAndCalendar = SQLiteManager.getInstance(context)
                    .getNextReminder(time24HR);
            if (reminderAndCalendar != null) {
                Calendar calendar = reminderAndCalendar.getReminderCalendar();

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (context != null && calendar != null
                        && reminderAndCalendar.getReminder() != null
                        && reminderAndCalendar.getReminderCalendar() != null) {

                    PendingIntent pendingIntent;
                    // From Android 12 a PendingIntent must state whether it is mutable, so
                    // FLAG_MUTABLE is passed there. Older versions use FLAG_UPDATE_CURRENT, so an
                    // existing PendingIntent with the same request code takes this intent's
                    // extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(context,
                                reminderAndCalendar.getReminder().getrId(), intent, PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context,
                                reminderAndCalendar.getReminder().getrId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // setExactAndAllowWhileIdle exists only from API 23 and lets the alarm
                        // fire while the device is idle. setExact is the fallback below that
                        // level.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        } else {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void stopNotificationsAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores intent flags and extras. So this plain intent matches the
        // one scheduled with activity flags, as long as requestCode equals that reminder's rId.
        Intent intent = new Intent(context, NotificationReciever.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context,
                    requestCode, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context,
                    requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

}
