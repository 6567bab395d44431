/*
 * Carries the previous daily goal forward when the system reports a date change, then announces
 * it. onReceive writes the goal through SQLiteManager before it calls showNotification.
 * showNotification makes sure the "channel-01" channel exists, posts the notification, and then
 * appends a timestamped entry to a text log on external storage. Because the notification is
 * posted before the log write, a failed write never hides it from the user.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.renralin.appsol.water.intake.reminder.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or an intent with no action at all, is ignored; the null check runs
        // first so equals is never called on null.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            SQLiteManager sqLiteManager = SQLiteManager.getInstance(context);
            // The key is today's date in the zero-padded "dd-MM-yyyy" pattern that WaterIntakeApp
            // also uses on startup, and the value is whatever getLastGoal returns, so the new day
            // starts with the previous goal.
            sqLiteManager.addMissingGoal(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()),
                    sqLiteManager.getLastGoal());
            showNotification(context,
                    "Mid Night",
                    "Its 12:00 AM",
                    "New Goal added successfully!", null);
        }
    }

    /**
     * The title, message and content info only shape the notification; the log entry always
     * records the fixed text "New Goal added" plus the current date, time and
     * user_goal_remind_further preference (default true).
     */
    public void showNotification(Context context, String title, String message, String contentInfo, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // From Android 8 a notification is not shown unless its channel is registered; this
            // one is high importance with lights, vibration and the default notification sound.
            NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01");
        builder.setSmallIcon(R.drawable.app_icon).setContentTitle(title)
                .setContentInfo(contentInfo)
                .setContentText(message)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
        // Id 1 is also used by NotificationReciever, so a midnight notice replaces a visible drink
        // reminder and the other way round.
        notificationManager.notify(1, builder.build());

        try {
            StringBuilder sb = new StringBuilder();
            Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            sb.append("USER_GOAL_REMIND_FURTHER->" + PreferenceUtils.getInstance(context).getBoolanValue("user_goal_remind_further", true) +
                    "\n" + "Date->" + dateFormat.format(date) + "\n" + "Time->" + timeFormat.format(date)
                    + "\n" + "Message->" + "New Goal added" + "\n" + "......................................................" + "\n");
            // Append an entry to a log file in a folder named after the app on external storage
            File logDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + context.getString(R.string.app_name));
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File diagLog = new File(logDir, "logs.txt");
            // True opens the file in append mode, so each entry, ending in a dotted separator
            // line, is added after earlier ones.
            FileWriter fileWriter = new FileWriter(diagLog, true);
            fileWriter.append(sb);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
