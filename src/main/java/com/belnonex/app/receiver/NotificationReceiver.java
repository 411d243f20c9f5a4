/*
 * Reacts to a broadcast carrying a MESSAGE extra by setting the show_notification_badge flag and
 * opening a screen with the message. If Foreground reports the app in front, NoficationDialog is
 * started; otherwise SplashActivity is started.
 */
package com.belnonex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnonex.app.activities.Foreground;
import com.belnonex.app.activities.NoficationDialog;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.activities.SplashActivity;

/**
 * this broadcast reciever notify user about new message
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("shuffTest", "I Arrived!!!!");

        // getExtras() is null when the intent has no extras, which throws here; a missing MESSAGE
        // key yields null, which is passed on as is.
        String message = intent.getExtras().getString("MESSAGE");

        if (Foreground.get().isForeground())//check whether the app is in the foreground
        {
            PreferenceConnector.writeBoolean(context, "show_notification_badge", true);
            Intent in = new Intent(context, NoficationDialog.class);
            in.putExtra("MESSAGE", message);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);

        } else {
            PreferenceConnector.writeBoolean(context, "show_notification_badge", true);
            Intent intent1 = new Intent(context, SplashActivity.class);
            intent1.putExtra("MESSAGE", message);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }

    }


}
