/*
 * Receives push messages while the app can handle them and, only when a message has a notification
 * payload, hands its title, body, click action and the "type" and "id" data entries to
 * NotificationBuilder.displaynotification; data-only messages produce nothing here.
 */
package com.zenvetec.realkalyan;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null){
            String body = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            String click_action = remoteMessage.getNotification().getClickAction();
            // getData() is a map, so a missing "type" or "id" key yields null, which is passed on
            // as is.
            String notitype = remoteMessage.getData().get("type");
            String id = remoteMessage.getData().get("id");
            NotificationBuilder.displaynotification(getApplicationContext(),title,body,remoteMessage,click_action,notitype,id);
        }
    }
}
