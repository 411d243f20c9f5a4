/*
 * Checks that a beacon ranged through the SDK opens BeaconDetailActivity from a resumed screen,
 * showing the beacon's message and loading its link in the web view. It also checks that a beacon
 * already seen that day, or one ranged while the screen is paused, opens nothing. The SDK's static
 * callbacks are cleared before and after each test, so screens built by other tests never receive
 * beacons. beacon builds the one ranged beacon with its link under url_key and its message under
 * message_key.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.webkit.WebView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.connection.Constants;
import com.bluecats.sdk.BCBeacon;
import com.bluecats.sdk.BCCustomValue;
import com.bluecats.sdk.BlueCatsSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A beacon ranged while a home screen is in front opens its message, once a day per beacon. */
@RunWith(AppTestRunner.class)
public class BeaconTest {

    /** The SDK keeps its callbacks in statics; no earlier or later test's screens get beacons. */
    @Before
    @After
    public void stopPurring() {
        BlueCatsSDK.stopPurring();
    }

    private static List<BCBeacon> beacon(String id, String link, String message) {
        // Each call returns a new one-element list, so ranging the same id twice delivers two
        // separate beacon objects with that id.
        return Collections.singletonList(new BCBeacon(id,
                new BCCustomValue("url_key", link), new BCCustomValue("message_key", message)));
    }

    @Test
    public void aRangedBeaconOpensItsMessageOnceADay() {
        // The server is started and reset so that the splash goes on to TemplateHome3, which next
        // waits for.
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TemplateHome3 home = TestSupport.next(splash, TemplateHome3.class);
        // This link is expected to be loaded unchanged, as the getLastLoadedUrl assertion below
        // checks.
        String link = Constants.BASE_URL + "/media/survey.html";

        BlueCatsSDK.rangeBeacons(beacon("lobby", link, "Welcome to the lobby"));
        BeaconDetailActivity detail = TestSupport.next(home, BeaconDetailActivity.class);
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("Welcome to the lobby"));
        assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        shadowOf(detail).clickMenuItem(R.id.close);
        assertTrue(detail.isFinishing());

        // the same beacon again today opens nothing
        BlueCatsSDK.rangeBeacons(beacon("lobby", link, "Welcome to the lobby"));
        // Idling gives the ranging callback time to start something; every started intent must
        // then lack a component.
        TestSupport.idle(50);
        Intent started;
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            assertNull(started.getComponent()); // only the permission requests of the screens
        }

        // another beacon opens; a link that is not http(s) leaves the page empty
        BlueCatsSDK.rangeBeacons(beacon("pool", "www.example.com/pool", "The pool is open"));
        // A different beacon id is not held back by the lobby beacon's once-a-day rule, so it
        // opens on the same day.
        detail = TestSupport.next(home, BeaconDetailActivity.class);
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("The pool is open"));
        assertNull(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void onlyAScreenInFrontOpensTheMessage() {
        // WebViewActivity is built directly from an intent with a link extra, as a screen other
        // than a home template.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("link", Constants.BASE_URL + "/media/survey.html");
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // Emptying the started-activity queue here leaves only intents caused by the beacons for
        // the checks below.
        while (shadowOf(screen.get()).getNextStartedActivity() != null) {
            // the permission requests of the screen
        }

        // paused, it opens nothing; resumed, it opens the message
        screen.pause();
        // The beacon arrives while the screen is paused; after idling, no started intent with a
        // component may appear.
        BlueCatsSDK.rangeBeacons(beacon("bar", Constants.BASE_URL + "/media/survey.html", "Happy hour at 5"));
        TestSupport.idle(50);
        Intent started;
        while ((started = shadowOf(screen.get()).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
        screen.resume();
        // The same id bar, ranged again after resume, now opens the detail screen, so the ranging
        // while paused did not use up its once-a-day showing.
        BlueCatsSDK.rangeBeacons(beacon("bar", Constants.BASE_URL + "/media/survey.html", "Happy hour at 5"));
        BeaconDetailActivity detail = TestSupport.next(screen.get(), BeaconDetailActivity.class);
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("Happy hour at 5"));
    }
}
