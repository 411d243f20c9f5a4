/*
 * Holds shared helpers for the Robolectric tests. There is one lazily started HotelApiServer per
 * loader, polling waits that keep the main looper running while the app's background threads
 * finish, a way to follow the activity another one starts, and a collector of a view tree's
 * visible texts. await is built on idle, and next on await, so every wait also drains the main
 * looper.
 */
package com.belnonex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hotelapi.HotelApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server the app reaches through Constants.BASE_URL, a wait for the app's
 * background work, and the next screen started the way Android starts it.
 */
public class TestSupport {
    /**
     * Shared by every caller in this class loader; both server() and stopServer() are synchronized
     * on the class.
     */
    private static HotelApiServer server;

    /** The stand-in, started once per JVM, with its store as its data files give it. */
    public static synchronized HotelApiServer server() {
        if (server == null) {
            // The port and data directory come from the hotel.api.port and hotel.api.data system
            // properties; if hotel.api.data is unset, new File gets null and throws
            // NullPointerException.
            server = HotelApiServer.start(Integer.getInteger("hotel.api.port"),
                    new File(System.getProperty("hotel.api.data")));
        }
        // The reset runs on every call, not only the first, so each test starts from the store its
        // data files give.
        server.reset();
        return server;
    }

    /** Stops the stand-in; the next server() starts it again. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void await(Callable<Boolean> condition) {
        // The deadline is ten seconds of wall-clock time, checked once per loop; between checks
        // idle(10) runs the looper.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, which is not an Exception, so it passes the
                    // catch below unchanged.
                    fail("timed out");
                }
                idle(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition itself ends the wait at once as a failed
            // assertion.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, letting background work come back to it. */
    public static void idle(long millis) {
        // The do-while runs the looper at least once even when millis is zero or less; each round
        // idles and then sleeps 5 ms, so idle(50) makes about ten rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for the activity to start another one, and starts the latest one by its intent. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        // The one-element array lets the anonymous Callable store the intent and the code after
        // await read it.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes each intent it returns, so intents without a
                // component, such as permission requests, are dropped until one naming a class
                // turns up.
                do {
                    started[0] = shadowOf(from).getNextStartedActivity();
                } while (started[0] != null && started[0].getComponent() == null);
                return started[0] != null;
            }
        });
        // If the started screen is a different class, the test fails and names the class that was
        // started.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The texts of the shown TextViews (buttons and edit fields too), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; the order is depth-first, with a parent's text before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
