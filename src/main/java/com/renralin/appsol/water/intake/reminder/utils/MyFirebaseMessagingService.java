/*
 * Turns incoming FCM messages that carry a notification payload into a local notification that
 * opens MainActivity; data-only messages are ignored. Title and body come from the payload. The
 * sound is the default notification ringtone, and the channel id is the defaultKey string, which
 * is created on Android 8 and later.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            String message = remoteMessage.getNotification().getBody();
            // The large icon is decoded from the app icon resource on every message.
            Bitmap appLogoBig = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

            // On notification click, open MainActivity
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and clears the activities above it
            // rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            // Android 12 and later require an explicit mutability flag on a PendingIntent. Request
            // code 0 makes every message reuse the same PendingIntent slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                // On older versions FLAG_UPDATE_CURRENT updates the existing PendingIntent for
                // request code 0 in place.
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Default notification sound
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.defaultKey))
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(appLogoBig)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setAutoCancel(true)
                    .setSound(defaultSound)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Android 8+ drops a notification whose channel does not exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel whose id already exists adds no duplicate, so repeating
                    // this for each message keeps a single channel.
                    notificationManager.createNotificationChannel(new NotificationChannel(getString(R.string.defaultKey),
                            getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                }
                // The fixed id 0 makes each new message replace the one already shown instead of
                // adding another.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }
}
