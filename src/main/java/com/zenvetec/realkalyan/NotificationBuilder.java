/*
 * Posts one tap-to-open notification that launches ZENVETECMain_Screen. It makes sure the "EDUHUB"
 * channel exists on Android 8 and later, builds the notification with an alarm-tone sound and a
 * short vibration, and posts it under the fixed id 1, so each call replaces the one shown before.
 */
package com.zenvetec.realkalyan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationBuilder {
    public static void displaynotification(Context context, String title, String message,RemoteMessage remoteMessage, String click_action, String notitype, String id) {
        Intent intent = new Intent(context,ZENVETECMain_Screen.class);
        // NEW_TASK is needed because the context here is the application context, not an activity;
        // CLEAR_TASK drops any existing task so the main screen opens fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no update flag means every call reuses the same PendingIntent for
        // the same intent; a mutability flag is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
        // On Android 8 and later a notification posts only to an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance or sound,
            // so running this on every notification is harmless.
            NotificationChannel channel = new NotificationChannel("EDUHUB", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"EDUHUB");
        builder.setSmallIcon(R.drawable.logo)
                .setContentText(message)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setVibrate(new long[]{0,500})
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // The constant id 1 makes a new notification replace the previous one instead of stacking.
        managerCompat.notify(1,builder.build());


    }

}
