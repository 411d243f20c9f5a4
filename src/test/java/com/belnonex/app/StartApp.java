/*
 * Launches one activity against the hotel API server, chosen by the start.activity property with
 * SplashActivity as the default. It then follows each activity that one starts, building each from
 * its intent and letting it settle. Once delayed main-looper work has run, it prints the shown
 * activity's class and visible texts. It also draws the decor view with native graphics and saves
 * it as a PNG under target/.
 */
package com.belnonex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the API stand-in, launches an activity by its intent
 * (-Dstart.activity, default SplashActivity), follows the screens it opens, lets them settle,
 * prints the shown activity and its texts, and saves a PNG of it under target/.
 * Surefire leaves it out of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        String name = System.getProperty("start.activity", "SplashActivity");
        // The name is resolved under com.belnonex.app.activities; a class that is not an Activity
        // makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName("com.belnonex.app.activities." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        TestSupport.idle(3000);
        Intent started;
        // Each round builds the latest started activity and then reads the next intent from that
        // one, so the chain ends at the first screen that starts nothing.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                continue; // the permission request
            }
            Class<? extends Activity> next = Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, started).setup().get();
            TestSupport.idle(3000);
        }

        // Twenty rounds move the main looper's clock forward 50 ms each, one second in all, with
        // short real idles between them for work on other threads.
        for (int i = 0; i < 20; i++) { // time passes as on a device: delayed work (Picasso's delivery) runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TestSupport.idle(20);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Shown: " + activity.getClass().getName());
        for (String text : TestSupport.texts(screen)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = "target/start-" + activity.getClass().getSimpleName() + ".png";
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file);
        // server() resets the server before returning it, so its store is reset and then the
        // server is stopped.
        TestSupport.server().stop();
    }
}
