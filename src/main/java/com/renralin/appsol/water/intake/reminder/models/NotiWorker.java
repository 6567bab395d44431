/*
 * Background WorkManager task that cancels the alarm of the reminder getNextReminder returns for
 * the current time. It then schedules notification alarms again through AlarmHelper, and any
 * Throwable is logged and reported as failure.
 */
package com.renralin.appsol.water.intake.reminder.models;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renralin.appsol.water.intake.reminder.utils.AlarmHelper;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotiWorker extends Worker {
    private static final String TAG = NotiWorker.class.getName();

    public NotiWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context mContext = getApplicationContext();

        try {
            SQLiteManager.getInstance(mContext);

            // Gives 24-hour time in the default locale, so 2:05 pm becomes "14:05".
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date date = new Date();
            String currentTime = formatter.format(date);

            // A null reminder anywhere along this chain throws NullPointerException, which the
            // catch below turns into a failure result.
            AlarmHelper.stopNotificationsAlarm(mContext, SQLiteManager.getInstance(mContext).getNextReminder(currentTime).getReminder().getrId());
            AlarmHelper.setNotificationsAlarm(mContext);
            return Result.success();
        } catch (Throwable e) {
            Log.d(TAG, "Error Sending Notification" + e.getMessage());
        }
        return Result.failure();
    }
}
