/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived copies
 * the message data into a JSON object, reads its body and title, sets the show_notification_badge
 * preference and calls sendNotification. sendNotification builds a high-priority notification with
 * the default sound; tapping it broadcasts the message to NotificationReceiver. A message without
 * a body or title throws inside the try and posts nothing.
 */
package com.belnonex.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belnonex.app.activities.Foreground;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.receiver.NotificationReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MessagingService  extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            JSONObject json = new JSONObject(data);

            Log.e("JSON_OBJECT",json.toString());
            String message = json.getString("body");
            String title = json.getString("title");
            // Both branches do the same work, so a message gets the badge flag and a notification
            // whether or not Foreground reports the app in front.
            if(Foreground.get().isForeground()){
                PreferenceConnector.writeBoolean(this,  "show_notification_badge",  true);
                sendNotification(message,title);
            }else{
                PreferenceConnector.writeBoolean(this,  "show_notification_badge",  true);
                sendNotification(message,title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void sendNotification(final String message,  final String title) {


        final Intent intent = new Intent(this, NotificationReceiver.class);
        intent.putExtra("MESSAGE",message);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent and makes a
        // new one, so only the latest message's MESSAGE extra is delivered.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pending);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one before, so this service shows
        // at most one notification at a time.
        notificationManager.notify(0, notificationBuilder.build());
    }

    // Broadcasts a badge count for launchers that listen for BADGE_COUNT_UPDATE
    private void addBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // getClass gives this service's class name, so the broadcast names MessagingService as the
        // class to badge.
        intent.putExtra("badge_count_class_name", getClass().getName());

        context.sendBroadcast(intent);
    }
}
