/*
 * Feeds push messages to the app's messaging service and reads back what the notification manager
 * received. receive builds the service through Robolectric, hands it a RemoteMessage made from a
 * raw Bundle of message keys, and returns every notification posted so far. One test sends a
 * message with a notification part and checks its title, body and channel; the other sends only
 * data and expects nothing posted.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.renralin.appsol.water.intake.reminder.utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 12: a push message shown as a notification. */
public class PushTest extends AppTest {

    private List<Notification> receive(Bundle message) {
        // create() runs the service's onCreate before the message is delivered, as the system
        // would.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageWithANotificationIsShownWithItsTitleAndBody() {
        Bundle message = new Bundle();
        // These raw keys form the message's notification part as RemoteMessage reads it; without
        // them the message is data-only, as in the second test.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "Stay hydrated");
        message.putString("gcm.notification.body", "Two more glasses to go");
        List<Notification> shown = receive(message);
        assertEquals(1, shown.size());
        // Android 8+ shows it only on a channel that exists.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("Stay hydrated", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The body is read as big text, the extra that a big-text style sets, not as EXTRA_TEXT.
        assertEquals("Two more glasses to go", shown.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void aDataOnlyMessageShowsNothing() {
        Bundle message = new Bundle();
        // A data key alone, with no notification keys.
        message.putString("goal", "2000");
        assertTrue(receive(message).isEmpty());
    }
}
