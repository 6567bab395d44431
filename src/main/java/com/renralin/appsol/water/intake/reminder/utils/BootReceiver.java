/*
 * Reschedules the next reminder alarm through AlarmHelper on every broadcast this receiver gets.
 * The intent's action is not checked, and a null context does nothing.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            AlarmHelper.setNotificationsAlarm(context);
        }
    }
}
