/*
 * Drives the app's launch and two screens it reaches under Robolectric, against the local hotel
 * API server that TestSupport starts or stops for each test. The splash tests check where launch
 * leads. With the server up, it shows a notification dialog with the launch message and then
 * TemplateHome3, and the hotel is kept in a static field and in preferences. With neither server
 * nor cache, no screen opens at all. The other tests start WebViewActivity and PostcardActivity
 * straight from intents and check what they load, refuse and send.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import hotelapi.HotelApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch, and the screens written with it: WebViewActivity and PostcardActivity. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheHotelAndOpensTemplateHome3WithTheMessage() {
        // The server must be running before the splash is built, because setup() takes the
        // activity through create, start and resume at once.
        TestSupport.server();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The MESSAGE extra is the text the dialog over the home is expected to show.
        launch.putExtra("MESSAGE", "Breakfast is served");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // the message is on top of home
        NoficationDialog dialog = TestSupport.next(splash, NoficationDialog.class);
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("Breakfast is served"));
        TestSupport.next(splash, TemplateHome3.class);
        // The loaded hotel is checked in both places it is kept: the static field on
        // SplashActivity and the stored preferences.
        assertEquals("Menger Sample Hotel", SplashActivity.mHotelMAin.getName());
        assertEquals("Menger Sample Hotel", PreferenceConnector.readString(splash, "Hotel_Name", ""));
        assertEquals("#1E3A5F", PreferenceConnector.readString(splash, "Gallery_Background", ""));
        // The splash finishes itself once the home is opened, so it is no longer on the back
        // stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutServerOrCacheNoHomeOpens() {
        TestSupport.stopServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The status view turning visible is the sign that launch has given up; waiting for it
        // keeps the started-activity check from running too early.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.findViewById(R.id.splash_status).getVisibility() == View.VISIBLE;
            }
        });
        Intent started;
        // Drains every started intent: implicit ones, with no component, are allowed, but any
        // explicit screen start fails the test.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            assertNull(started.getComponent());
        }
        // With nothing loaded, the splash stays open instead of finishing.
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void webViewLoadsItsLinkAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The link points at the local test server, and the activity is expected to load it
        // unchanged.
        intent.putExtra("link", "http://127.0.0.1:18089/media/survey.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18089/media/survey.html", shadowOf(web).getLastLoadedUrl());
        // The close menu item must finish the activity.
        shadowOf(activity).clickMenuItem(R.id.close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postcardIsSentAndAnEmptyAddressRefused() {
        final HotelApiServer server = TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for TemplateHome3 ensures the launch has filled SplashActivity.mHotelMAin, which
        // is handed to the postcard screen as its Hotel extra.
        TestSupport.next(splash, TemplateHome3.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostcardActivity.class);
        intent.putExtra("Hotel", SplashActivity.mHotelMAin);
        PostcardActivity activity = Robolectric.buildActivity(PostcardActivity.class, intent).setup().get();

        // Sending with the e-mail field empty must be refused with a toast.
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please fill the E-mail field!", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.email_address)).setText("friend@example.com");
        ((EditText) activity.findViewById(R.id.message)).setText("Greetings");
        activity.findViewById(R.id.send).performClick();
        // The test polls the server until exactly one postcard has arrived, rather than checking
        // right after the click.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.postcards().size() == 1;
            }
        });
        List<Map<String, String>> postcards = server.postcards();
        assertEquals("friend@example.com", postcards.get(0).get("email_address"));
        assertEquals("Greetings", postcards.get(0).get("message"));
        // The postcard is expected as the server-relative path of the image, not a full URL.
        assertEquals("/media/postcard1.png", postcards.get(0).get("postcard"));
    }
}
