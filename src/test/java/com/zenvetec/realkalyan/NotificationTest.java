/*
 * Feeds two messages straight into the messaging service's onMessageReceived. After a data-only
 * message no notification exists. After a message with a notification part, exactly one is posted
 * on the EDUHUB channel with that message's title and body, and its content intent opens home. The
 * service is built through Robolectric, so no FCM connection is involved.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message with a notification payload posts a notification that opens home. */
public class NotificationTest extends AppTestBase {

    @Test
    public void notificationPayloadPostsOnChannelEduhubAndOpensHomeDataOnlyPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        ShadowNotificationManager manager = shadowOf(notifications);

        // RemoteMessage.Builder adds only data, so this message has no notification part and the
        // manager must stay empty.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "result").build());
        assertEquals(0, manager.size());

        Bundle payload = new Bundle(); // the wire form FCM hands the service: gcm.n.* keys for the notification part
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Result declared");
        payload.putString("gcm.n.body", "KALYAN MORNING 123-68-468");
        payload.putString("type", "result");
        service.onMessageReceived(new RemoteMessage(payload));

        assertEquals(1, manager.size());
        // The channel's existence is checked as well as the posted channel id, so the service must
        // have created the channel it posts to.
        assertNotNull(notifications.getNotificationChannel("EDUHUB"));
        Notification posted = manager.getAllNotifications().get(0);
        assertEquals("EDUHUB", posted.getChannelId());
        assertEquals("Result declared", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("KALYAN MORNING 123-68-468", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent, showing where a tap would
        // lead without firing it.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ZENVETECMain_Screen.class.getName(), opens.getComponent().getClassName());
    }
}
