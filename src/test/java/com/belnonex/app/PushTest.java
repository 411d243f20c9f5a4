/*
 * Checks two push paths. In the first, each token-refresh service posts the token Firebase holds
 * to the hotel API server. In the second, a received message becomes a notification whose tap
 * opens the splash screen, or the message dialog once the splash is shown. Each test first resets
 * Firebase's static instances. giveToken writes a token into preferences, then refresh runs the
 * service on a worker thread and waits until the server has recorded exactly one token.
 */
package com.belnonex.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belnonex.app.activities.NoficationDialog;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.activities.SplashActivity;
import com.belnonex.app.services.MyFirebaseInstanceIDService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import hotelapi.HotelApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device token posted to the API, and a push message up to the screen that shows it. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /** Firebase keeps its app and Store in statics; start them on this test's application. */
    @Before
    public void freshFirebase() {
        // Both the app and the instance-id statics are cleared before initializing, so a Store
        // built for an earlier test's application is not reused here.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Puts the token where firebase-iid's Store reads it, as Google Play services would. */
    private static void giveToken(Context context, String token) throws Exception {
        // The entry holds the package's current versionCode as a string, next to the token and a
        // timestamp of now.
        String version = String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode);
        JSONObject stored = new JSONObject().put("token", token).put("appVersion", version)
                .put("timestamp", System.currentTimeMillis());
        // commit writes synchronously, so the token is in place before refresh starts the service.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*",
                        stored.toString()).commit();
    }

    /** What the old firebase-iid did on a refresh: onTokenRefresh on its worker thread. */
    private static List<Map<String, String>> refresh(final FirebaseInstanceIdService service)
            throws Exception {
        // Going through server() resets the server before the refresh, and the wait below expects
        // exactly one recorded token.
        final HotelApiServer server = TestSupport.server();
        // onTokenRefresh runs off the main thread; join waits only for that method, not for any
        // network post it starts, hence the await that follows.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                service.onTokenRefresh();
            }
        });
        worker.start();
        worker.join();
        // await keeps idling the main looper, so a post whose result comes back there can
        // complete; it fails after ten seconds.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.tokens().size() == 1;
            }
        });
        return server.tokens();
    }

    @Test
    public void eachServicePostsTheTokenFirebaseHolds() throws Exception {
        FirebaseIDService first = Robolectric.buildService(FirebaseIDService.class).create().get();
        giveToken(first, "token-one");
        // The first service is expected to post the fields token and type, with type 0.
        Map<String, String> posted = refresh(first).get(0);
        assertEquals("token-one", posted.get("token"));
        assertEquals("0", posted.get("type"));

        MyFirebaseInstanceIDService second =
                Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        giveToken(second, "token-two");
        posted = refresh(second).get(0);
        // The second service names the same values mobile token and mobile type.
        assertEquals("token-two", posted.get("mobile token"));
        assertEquals("0", posted.get("mobile type"));
    }

    /**
     * Builds an FCM receive intent from alternating keys and values: fcm("title", "Pool", "body",
     * "x") gives extras title=Pool and body=x. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private static Intent fcm(String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    @Test
    public void aMessageIsNotifiedAndItsTapShowsIt() throws Exception {
        TestSupport.stopServer(); // the splash opened below then stays on its own screen
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();

        // A message with only a title is expected to post no notification and to leave the
        // show_notification_badge preference false.
        service.handleIntent(fcm("title", "Pool"));
        assertEquals(0, notifications.size());
        assertFalse(PreferenceConnector.readBoolean(app, "show_notification_badge", false));

        // With a body as well, it is notified with that title and text, and the badge preference
        // becomes true.
        service.handleIntent(fcm("title", "Pool", "body", "The pool opens at 9"));
        Notification shown = notifications.getNotification(0);
        assertEquals("Pool", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The pool opens at 9", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(PreferenceConnector.readBoolean(app, "show_notification_badge", false));

        // the app is not in front: the tap opens the splash with the message
        shown.contentIntent.send();
        // Idling the main looper for 50 ms lets the work posted by the tap run before the started
        // activity is read.
        TestSupport.idle(50);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("The pool opens at 9", opened.getStringExtra("MESSAGE"));

        // the splash is in front now: the tap opens the dialog, which shows the message
        Robolectric.buildActivity(SplashActivity.class, opened).setup();
        shown.contentIntent.send();
        TestSupport.idle(50);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NoficationDialog.class.getName(), opened.getComponent().getClassName());
        // The dialog is built from the started intent, so it reads the same extras the tap
        // carried.
        NoficationDialog dialog = Robolectric.buildActivity(NoficationDialog.class, opened).setup().get();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("The pool opens at 9"));
    }
}
