/*
 * Posts the periodic drink reminder and keeps the reminder chain alive by arming an alarm for the
 * next one. onReceive shows a custom-layout notification, asks SQLiteManager for the first
 * reminder after the current HH:mm, and sets an exact alarm whose broadcast comes back to this
 * same receiver. Each delivery therefore schedules the following one. When no next reminder is
 * found, nothing is scheduled and the chain stops until something else arms an alarm.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.models.ReminderAndCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification is posted before the lookup, so it still appears when no further
        // reminder exists.
        showNotification(context, context.getString(R.string.app_name), "It is time to drink water", "Add a drink!",
                new Intent(context, MainActivity.class).putExtra("from_notification", true));

        // Schedule the next reminder after the current time
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Only the 24-hour hour and minute are passed, for example 9:05 PM becomes "21:05", so
        // seconds and the date play no part in choosing the next reminder.
        String currentTime = sdf.format(new Date());
        ReminderAndCalendar reminderAndCalendar = SQLiteManager.getInstance(context).getNextReminder(currentTime);
        Calendar calendar = reminderAndCalendar.getReminderCalendar();

        Intent nextIntent = new Intent(context, NotificationReciever.class);

        // Both the calendar and the reminder must be present; if either is missing the method ends
        // here without touching any alarm.
        if (calendar != null && reminderAndCalendar.getReminder() != null) {
            nextIntent.putExtra("rId", reminderAndCalendar.getReminder().getrId());
        } else {
            return;
        }

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Using the reminder's rId as request code gives each reminder its own PendingIntent
            // slot, so arming one reminder does not replace the pending alarm of a different rId.
            pendingIntent = PendingIntent.getBroadcast(context,
                    reminderAndCalendar.getReminder().getrId(),
                    nextIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context,
                    reminderAndCalendar.getReminder().getrId(),
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; from Android 6
            // setExactAndAllowWhileIdle lets the alarm fire during Doze, where plain setExact may
            // be deferred.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            else
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Builds the notification from a collapsed and an expanded RemoteViews layout. The
     * tap_to_drink view in both is wired to one activity PendingIntent, which is also the content
     * intent, so tapping the button or the notification body opens MainActivity with
     * from_notification set to true.
     */
    public void showNotification(Context context, String title, String message, String contentInfo, Intent intent) {
        RemoteViews remoteViews;
        RemoteViews remoteViewsExpanded;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        remoteViewsExpanded = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded);
        createNotificationChannel(context);
        NotificationCompat.DecoratedCustomViewStyle customViewStyle = new NotificationCompat.DecoratedCustomViewStyle();

        Intent intentToStart = new Intent(context, MainActivity.class);
        intentToStart.putExtra("from_notification", true);
        intentToStart.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intentToStart, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intentToStart, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        remoteViews.setOnClickPendingIntent(R.id.tap_to_drink, pendingIntent);
        remoteViewsExpanded.setOnClickPendingIntent(R.id.tap_to_drink, pendingIntent);

        // "CHANNEL_ID" has to match the id registered in createNotificationChannel; on Android 8
        // and later that channel's default importance governs display, while PRIORITY_LOW only
        // matters on older versions.
        Notification notification = new NotificationCompat.Builder(context, "CHANNEL_ID")
                .setSmallIcon(R.drawable.app_icon_noti)
                .setStyle(customViewStyle)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViewsExpanded)
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Id 1 is shared with MyReceiver's midnight notice, so whichever is posted later replaces
        // the other.
        notificationManagerCompat.notify(1, notification);
    }

    /**
     * Registering a channel id that already exists does not reset the importance the user chose,
     * so this runs before every notification without undoing user changes.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = "Channel";
            String CHANNEL_DESCRIPTION = "Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID",
                    CHANNEL_NAME,
                    importance);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
