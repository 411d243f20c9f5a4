/*
 * Drives the fourth home template through Robolectric: each test builds the activity with start(),
 * which waits for the first load to finish, then presses its buttons and reads visibility, texts
 * and adapter counts through shown() and the helpers borrowed from TemplateHome2Test and
 * TemplateScreens. One long test walks the levels in order, from auto-paging and the prev/next
 * arrows through a category level, the nav menu and an item detail, and back out by back press and
 * the logo. Other tests cover the landscape detail, categories pushed straight into HomeFragment4
 * with half their lists missing, and the shared logout and failed-load checks.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.fragments.HomeFragment4;
import com.belnonex.app.model.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static com.belnonex.app.activities.TemplateHome2Test.detailView;
import static com.belnonex.app.activities.TemplateHome2Test.html;
import static com.belnonex.app.activities.TemplateHome2Test.pick;
import static com.belnonex.app.activities.TemplateHome2Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Template 4: the paging levels of HomeFragment4, the top area with the banner, the nav menu, the detail. */
@RunWith(AppTestRunner.class)
public class TemplateHome4Test {

    /**
     * TestSupport.server() is called before the activity is built so the first load has something
     * to answer it. setup() takes the activity through create, start and resume, and the test only
     * goes on once the progress bar is gone; the extra 200 ms idle lets posted work settle before
     * any assertion.
     */
    private TemplateHome4 start() {
        TestSupport.server();
        final TemplateHome4 home = Robolectric.buildActivity(TemplateHome4.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateHome4.class)).setup().get();
        TestSupport.await(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        TestSupport.idle(200);
        return home;
    }

    /**
     * Returns the raw visibility constant (VISIBLE, INVISIBLE or GONE) so the tests can compare it
     * with assertEquals.
     */
    private static int shown(TemplateHome4 home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void pagerLevelsMenuAndItemDetail() {
        final TemplateHome4 home = start();
        View content = home.findViewById(R.id.frame);
        assertEquals(Color.parseColor(TemplateScreens.GALLERY_COLOUR), TemplateScreens.around(home, R.id.frame));
        assertEquals(TemplateScreens.HOTEL_NAME, TemplateScreens.notificationsTitle(home));
        for (int id : new int[]{R.id.userbtn, R.id.mailbtn, R.id.formbtn, R.id.sharebtn, R.id.post_card, R.id.survay_icon, R.id.pager_layout}) {
            assertEquals(View.VISIBLE, shown(home, id));
        }
        assertEquals(View.VISIBLE, shown(home, R.id.banner_container));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.bannerpager)).getAdapter().getCount());

        // the top level pages by itself, and by next and previous (which stops at the first)
        ViewPager pager = (ViewPager) content.findViewById(R.id.listviewfourth);
        // The top level has five pages, indices 0 to 4, which is what the arrow counts below are
        // worked against.
        assertEquals(5, pager.getAdapter().getCount());
        // Idling the main looper 3 seconds lets the pager advance by itself from page 0 to page 1
        // without any touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        // Two prev clicks from page 1 end at 0, not at 4: the first click reaches 0 and the second
        // stays there.
        content.findViewById(R.id.prevlowertemp).performClick();
        content.findViewById(R.id.prevlowertemp).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Four next clicks from 0 reach the last page, 4; one more wraps to 0, so next wraps
        // around where prev does not.
        for (int i = 0; i < 4; i++) {
            content.findViewById(R.id.nextlowertemp).performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        content.findViewById(R.id.nextlowertemp).performClick();
        assertEquals(0, pager.getCurrentItem());
        // the logo's spinner goes once Picasso delivers (its dispatcher batches on the clock)
        TestSupport.await(() -> {
            // Each poll advances the clock 50 ms so queued image work can run before the spinner's
            // visibility is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shown(home, R.id.progressBarLogo) == View.GONE;
        });

        // a category opens its level with back and the menu, back returns
        tap(content, "Dining", R.id.bgimage);
        assertTrue(TestSupport.texts(content).contains("Restaurants"));
        assertEquals(View.VISIBLE, shown(home, R.id.back_button));
        assertEquals(View.VISIBLE, shown(home, R.id.navbtn));
        // While a sub-level is open the pager layout is gone and back and the menu button are
        // shown; the back press reverses all three.
        assertEquals(View.GONE, shown(home, R.id.pager_layout));
        home.findViewById(R.id.back_button).performClick();
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(content).contains("Dining"));
        assertEquals(View.VISIBLE, shown(home, R.id.pager_layout));
        assertEquals(View.GONE, shown(home, R.id.back_button));

        // the nav menu: a category, then an item, whose detail hides the top area
        tap(content, "Dining", R.id.bgimage);
        home.findViewById(R.id.navbtn).performClick();
        pick("Rooms");
        assertTrue(TestSupport.texts(content).contains("Suites"));
        // Two back-stack entries after a category tap and one menu pick, so choosing from the menu
        // stacks a level instead of replacing the current one.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        home.findViewById(R.id.navbtn).performClick();
        pick("Welcome Guide");
        View detail = detailView(home);
        assertEquals(View.GONE, shown(home, R.id.banner_container));
        // The detail joins two paragraphs into one HTML body, and the check depends on them being
        // adjacent.
        assertTrue(html(detail, R.id.details_html).contains("About welcome guide.</p><p>Open daily."));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.cover_flow_pager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Menu (PDF)", "Website"), TestSupport.texts(detail.findViewById(R.id.links)));

        // back returns to the level with the top area and its banner; the logo does too, from a detail
        home.onBackPressed();
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(content).contains("Suites"));
        assertEquals(View.VISIBLE, shown(home, R.id.banner_container));
        assertEquals(View.VISIBLE, shown(home, R.id.pager_layout));
        // A second back press leaves the Dining level for the top level, which is then paged on
        // once before Spa is tapped.
        home.onBackPressed();
        TestSupport.idle(100);
        content.findViewById(R.id.nextlowertemp).performClick();
        tap(content, "Spa", R.id.bgimage);
        tap(content, "Massage", R.id.bgimage);
        detail = detailView(home);
        View images = detail.findViewById(R.id.image_gallery), videos = detail.findViewById(R.id.video_gallery);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_video_tabs).getVisibility());
        detail.findViewById(R.id.videos_tab).performClick();
        assertTrue(videos.getVisibility() == View.VISIBLE && images.getVisibility() == View.GONE);
        detail.findViewById(R.id.images_tab).performClick();
        assertTrue(images.getVisibility() == View.VISIBLE && videos.getVisibility() == View.GONE);
        // The logo reacts to a raw ACTION_DOWN touch rather than to performClick; obtain's
        // arguments are down time 0, event time 0, position (1, 1) and no meta state.
        home.findViewById(R.id.homebtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestSupport.idle(100);
        // From an item detail two levels deep, the logo drops the stack to a single entry and
        // restores the top area and banner.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, shown(home, R.id.pager_layout));
        assertEquals(View.VISIBLE, shown(home, R.id.banner_container));
    }

    @Test
    @Config(qualifiers = "land")
    public void itemDetailInLandscape() {
        TemplateHome4 home = start();
        View content = home.findViewById(R.id.frame);
        content.findViewById(R.id.nextlowertemp).performClick();
        tap(content, "Spa", R.id.bgimage);
        tap(content, "Massage", R.id.bgimage);
        View detail = detailView(home);
        assertTrue(html(detail, R.id.details_html).contains("About massage."));
        // In landscape the description is split across two HTML views, the first paragraph in
        // details_html and the opening hours in details_htmlleft.
        assertTrue(html(detail, R.id.details_htmlleft).contains("Open daily."));
        ViewPager images = (ViewPager) detail.findViewById(R.id.image_gallery);
        ViewPager videos = (ViewPager) detail.findViewById(R.id.video_gallery);
        assertEquals(3, images.getAdapter().getCount());
        // Three images and one video; the tab switch below hides the image pager when the video
        // pager shows.
        assertEquals(1, videos.getAdapter().getCount());
        detail.findViewById(R.id.videos_tab).performClick();
        assertTrue(videos.getVisibility() == View.VISIBLE && images.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Book at the spa"), TestSupport.texts(detail.findViewById(R.id.links)));
    }

    @Test
    public void levelWithoutSubCategoryOrItemListTakesTheArrows() {
        // The category is parsed by Gson and handed straight to updateCategory, so no server reply
        // is involved.
        TemplateHome4 home = start();
        // a category the hotel sends with items but no sub-category list, opened as a level
        ((HomeFragment4) home.getSupportFragmentManager().findFragmentById(R.id.frame)).updateCategory(new Gson().fromJson(
                "{\"name\":\"Lounge\",\"items\":[{\"id\":201,\"name\":\"Massage\"}]}", Category.class));
        TestSupport.idle(100);
        // The fragment is fetched again after the update because the level may now be a different
        // instance in the frame.
        HomeFragment4 level = (HomeFragment4) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        View content = home.findViewById(R.id.frame);
        content.findViewById(R.id.nextlowertemp).performClick();
        content.findViewById(R.id.prevlowertemp).performClick();
        TestSupport.idle(100);
        // Pressing both arrows on a level without a sub-category list must not swap the fragment
        // or fail; the level stays the same object.
        assertEquals(level, home.getSupportFragmentManager().findFragmentById(R.id.frame));

        // and one with sub-categories but no item list: it pages through the sub-categories
        level.updateCategory(new Gson().fromJson(
                "{\"name\":\"Pools\",\"sub_categories\":[{\"name\":\"Indoor\"},{\"name\":\"Outdoor\"}]}", Category.class));
        TestSupport.idle(100);
        level = (HomeFragment4) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        content = home.findViewById(R.id.frame);
        ViewPager pager = content.findViewById(R.id.listviewfourth);
        assertEquals(2, pager.getAdapter().getCount());
        // neither has an image, and no picture is coming for either
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.progressBar_gal).getVisibility());
        // Jumping to the last of the two pages without animation, then pressing next, shows the
        // wrap: index 1 goes to 0.
        pager.setCurrentItem(1, false);
        content.findViewById(R.id.nextlowertemp).performClick();
        TestSupport.idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(level, home.getSupportFragmentManager().findFragmentById(R.id.frame));
    }

    @Test
    public void logoutForgetsTheGuestLookedUpForUpdate() {
        TemplateScreens.logoutThenUpdateUser(start());
    }

    @Test
    public void categoriesOrItemsThatDoNotLoadStopTheSpinnerWithAMessage() {
        TemplateScreens.failedLoadsAreTold(TemplateHome4.class);
    }
}
