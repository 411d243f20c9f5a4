package com.belnonex.app;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import hotelapi.HotelApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server the app reaches through Constants.BASE_URL, and a wait for the app's
 * background work.
 */
public class TestSupport {
    private static HotelApiServer server;

    /** The stand-in, started once per JVM, with its store as its data files give it. */
    public static synchronized HotelApiServer server() {
        if (server == null) {
            server = HotelApiServer.start(Integer.getInteger("hotel.api.port"),
                    new File(System.getProperty("hotel.api.data")));
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
