/*
 * Drives the app as a user would, from SplashActivity through TemplateHome3's category rows into
 * an item's detail, and checks which screen each part of the detail starts and with what extras.
 * start() must run first: it builds the home from the intent the splash starts and sets controller
 * and home, which tap, detail and started() read. detail() taps each name in turn, waiting until
 * its cell appears, then waits for the detail's video pager to get an adapter. Started screens are
 * read off Robolectric's started-activity queue, skipping intents that name no component.
 */
package com.belnonex.app.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.VideoView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.activities.EmailActivity;
import com.belnonex.app.activities.PhotoGallery;
import com.belnonex.app.activities.SplashActivity;
import com.belnonex.app.activities.TemplateHome3;
import com.belnonex.app.activities.VideoPlayer;
import com.belnonex.app.activities.WebViewActivity;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.model.Emails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts of an item's detail (Template 3's): photo gallery, video player, link rows. */
@RunWith(AppTestRunner.class)
public class ItemDetailPartsTest {

    private ActivityController<TemplateHome3> controller;
    private TemplateHome3 home;

    /** Template 3 as the launch opens it. */
    private void start() {
        TestSupport.server();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the anonymous Callable hand the intent back, as the locals it
        // captures must be final.
        final Intent[] started = new Intent[1];
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(splash).getNextStartedActivity();
                // Each poll takes the next intent off the splash's queue. An implicit intent is
                // dropped and the next poll looks at the one after it, so the wait ends on the
                // first intent that names a screen.
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        // The home is built from that very intent, so it gets whatever extras the splash put in
        // it.
        controller = Robolectric.buildActivity(TemplateHome3.class, started[0]).setup();
        home = controller.get();
    }

    /** Taps the named cell of the category rows. */
    private void tap(final String name) {
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                for (int id : new int[]{R.id.listviewupper, R.id.listviewlower}) {
                    // mNavItems is static and may still hold fragments of an earlier activity.
                    // Only the first page is searched, and only when it belongs to this test's
                    // home; until then page is null and the poll fails.
                    List<HomeFragmentTemplate3> pages = NavigtionFragmentTemplate3.mNavItems;
                    View page = pages.isEmpty() || pages.get(0).getActivity() != home ? null : pages.get(0).getView();
                    AdapterView<?> row = page == null ? null : (AdapterView<?>) page.findViewById(id);
                    for (int i = 0; row != null && i < row.getChildCount(); i++) {
                        if (TestSupport.texts(row.getChildAt(i)).contains(name)) {
                            // Only laid-out rows are children, so the adapter position is the
                            // first visible position plus the child index: with row 3 first on
                            // screen, child 1 is position 4.
                            row.performItemClick(row.getChildAt(i), row.getFirstVisiblePosition() + i, 0);
                            TestSupport.idle(50);
                            return true;
                        }
                    }
                }
                // No cell shows the name yet, so this poll counts as not done and the wait goes
                // on.
                return false;
            }
        });
    }

    /** The item's detail, once its content is in (the sample items used here have a video). */
    private View detail(final String... path) {
        for (String name : path) {
            tap(name);
        }
        final ItemDetailsFragmentTemplate3 detail = (ItemDetailsFragmentTemplate3)
                home.getSupportFragmentManager().findFragmentByTag("Item_Detail");
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) detail.getView().findViewById(R.id.video_gallery)).getAdapter() != null;
            }
        });
        TestSupport.idle(100);
        return detail.getView();
    }

    /** The next screen started (the permission request aside). */
    private Intent started() {
        Intent intent;
        do {
            // Intents with no component, such as the permission request, are thrown away. The loop
            // ends on the first one that names a screen, or on null once the queue is empty, which
            // the last link test relies on.
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private Intent started(String type) {
        Intent intent = started();
        assertEquals(type, intent.getComponent().getClassName());
        return intent;
    }

    /** Shows the videos tab and taps its first video. */
    private static void playVideo(View detail) {
        detail.findViewById(R.id.videos_tab).performClick();
        // Moves the main looper's clock on 100 ms, so whatever the tab click posted has run before
        // the pager's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager videos = (ViewPager) detail.findViewById(R.id.video_gallery);
        assertEquals(View.VISIBLE, videos.getVisibility());
        // Child 0 of the pager is the first page laid out, so this plays the item's first video.
        videos.getChildAt(0).findViewById(R.id.video_view).performClick();
    }

    /** Taps the link row with that name. */
    private void tapLink(View detail, String name) {
        ViewGroup links = (ViewGroup) detail.findViewById(R.id.links);
        assertTrue(TestSupport.texts(links).contains(name));
        // The loop does not stop at the first match, so every row whose texts contain the name
        // gets clicked.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (TestSupport.texts(links.getChildAt(i)).contains(name)) {
                links.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The land qualifier runs this test with landscape resources.
     */
    @Test
    @Config(qualifiers = "land")
    public void photoGalleryPagesSharesAndTheDetailKeepsItsPage() {
        start();
        ViewPager gallery = (ViewPager) detail("Spa", "Massage").findViewById(R.id.image_gallery);
        // The Massage sample has three images, and the detail opens on the first.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getCurrentItem());
        // the second page (pages 0 and 1 are laid out, in that order)
        gallery.getChildAt(1).findViewById(R.id.cachedImage).performClick();
        Intent opened = started(PhotoGallery.class.getName());
        // The viewer learns which page was tapped through the index extra, here 1.
        assertEquals(1, opened.getIntExtra("index", -1));

        ActivityController<PhotoGallery> viewer = Robolectric.buildActivity(PhotoGallery.class, opened).setup();
        PhotoGallery photos = viewer.get();
        ViewPager pages = (ViewPager) photos.findViewById(R.id.pager);
        // Worked through: the viewer opens on page 1, and next goes to 2, the last of three pages,
        // where next is hidden. Two prev clicks reach 0, where prev is hidden. Two next clicks
        // then land on 2 again before sharing.
        assertEquals(1, pages.getCurrentItem());
        photos.findViewById(R.id.next).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.GONE, photos.findViewById(R.id.next).getVisibility());
        photos.findViewById(R.id.prev).performClick();
        photos.findViewById(R.id.prev).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.GONE, photos.findViewById(R.id.prev).getVisibility());
        photos.findViewById(R.id.next).performClick();
        photos.findViewById(R.id.next).performClick();
        shadowOf(photos).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the server URL of the image on the page shown.
        assertEquals(Api.SERVER_URL + "/media/gallery2.png", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(photos).clickMenuItem(R.id.action_done);
        assertTrue(photos.isFinishing());
        viewer.pause();

        // back on the detail
        controller.pause().resume();
        // Once the home has been paused and resumed, the detail's gallery is expected on page 2,
        // the page the viewer was left on.
        assertEquals(2, gallery.getCurrentItem());
    }

    @Test
    public void videoPlaysTheCachedFileElseTheServersAndHidesItsProgressWhenPrepared() throws Exception {
        start();
        playVideo(detail("Spa", "Massage"));
        // No copy of the video is in the cache yet, so the player is handed the server URL.
        assertEquals(Api.SERVER_URL + "/media/tour.mp4", started(VideoPlayer.class.getName()).getStringExtra("url"));

        // once the video is in the cache, the detail plays that file
        File cached = new File(ContentManager.getExternalCacheDir(home) + "/media/tour.mp4");
        // An empty file is enough, since only the path the detail picks is checked, never the
        // file's content.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        home.onBackPressed();
        // After back, only Massage is tapped to reopen the detail, so the Spa rows are expected to
        // still be showing.
        playVideo(detail("Massage"));
        Intent play = started(VideoPlayer.class.getName());
        assertEquals(cached.getAbsolutePath(), play.getStringExtra("url"));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.VideoView);
        // The player passes its url extra to the VideoView unchanged.
        assertEquals(cached.getAbsolutePath(), shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar_video).getVisibility());
        // The progress bar stays until the prepared listener runs. Calling the listener by hand,
        // with no MediaPlayer, hides the bar and starts the video.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progressBar_video).getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void linkRowsOpenThePdfTheWebPageAndTheHotelsEmailForm() {
        start();
        View detail = detail("Dining", "Restaurants", "Main Restaurant");
        tapLink(detail, "Menu (PDF)");
        // Each link kind opens its own screen. The PDF goes to WebViewActivity as a pdf extra
        // holding the server URL, the web page as a link extra, and the e-mail row to
        // EmailActivity with the matching Emails entry.
        assertEquals(Api.SERVER_URL + "/media/menu.pdf", started(WebViewActivity.class.getName()).getStringExtra("pdf"));
        tapLink(detail, "Website");
        assertEquals("http://example.com/", started(WebViewActivity.class.getName()).getStringExtra("link"));
        tapLink(detail, "Ask the front desk");
        Intent email = started(EmailActivity.class.getName());
        assertEquals("Front Desk", email.getStringExtra("title"));
        assertEquals("1", ((Emails) email.getSerializableExtra("EmailObject")).getId());

        // a hotel without that form: the row does nothing
        Constants.emailList = Constants.emailList.subList(1, 2);
        tapLink(detail, "Ask the front desk");
        // null means no screen naming a component was started.
        assertNull(started());
    }
}
