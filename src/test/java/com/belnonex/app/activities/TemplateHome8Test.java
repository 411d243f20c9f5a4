/*
 * Checks TemplateHome8, which shows template 7's header and banner. It reuses that test's PARTS,
 * TOP, LEVEL and DETAIL through a static import. What differs is the list of HomeFragment8, whose
 * Rooms level holds a further Suites level and an item, Pool. It also differs in
 * ItemDetailsFragmentTemplate8, which shows no image and video tabs and lays its links out
 * differently by orientation. As in the other template tests, each test starts the home by intent,
 * then moves through it with taps, clicks and settle.
 */
package com.belnonex.app.activities;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import me.crosswall.lib.coverflow.core.PagerContainer;

import static com.belnonex.app.TestSupport.texts;
import static com.belnonex.app.activities.TemplateHome7Test.*;
import static com.belnonex.app.activities.TemplateScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Template 8: template 7's screen with HomeFragment8's rows and ItemDetailsFragmentTemplate8. */
@RunWith(AppTestRunner.class)
public class TemplateHome8Test {

    @Test
    public void headerBannerLevelsBackAndTheLogo() {
        TemplateHome8 home = start(TemplateHome8.class).get();
        assertEquals(TOP_HEADER, shown(home, HEADER));
        assertEquals(Color.parseColor(GALLERY_COLOUR), around(home, R.id.frame));
        assertEquals(HOTEL_NAME, notificationsTitle(home));
        assertEquals(TOP, shown(home, PARTS));
        AutoPagingViewPager banner = home.findViewById(R.id.bannerpager);
        assertEquals(2, banner.getAdapter().getCount());
        // After 5000 ms the banner has moved on from page 0 to page 1.
        settle(5000);
        assertEquals(1, banner.getCurrentItem());

        View frame = home.findViewById(R.id.frame);
        assertEquals(TOP_ROWS, rows(frame).toString());
        tap(frame, "Rooms");
        assertEquals("[Suites, Standard Room, Pool]", rows(frame).toString());
        assertEquals(LEVEL, shown(home, PARTS));
        // Suites has a level of its own, holding only Tower Suite.
        tap(frame, "Suites");
        assertEquals("[Tower Suite]", rows(frame).toString());
        // Back pops just Suites' level, so Rooms' rows return.
        home.onBackPressed();
        settle(200);
        assertEquals("[Suites, Standard Room, Pool]", rows(frame).toString());
        // Pool is an item, so tapping it opens a detail, and the banner goes.
        tap(frame, "Pool");
        assertEquals(DETAIL, shown(home, PARTS));
        // The logo goes from that detail straight to the top level, two levels up.
        home.findViewById(R.id.homebtn).performClick();
        settle(100);
        assertEquals(TOP_ROWS, rows(frame).toString());
        assertEquals(TOP, shown(home, PARTS));
    }

    @Test
    public void theNavMenuOpensACategoryOrAnItem() {
        TemplateHome8 home = start(TemplateHome8.class).get();
        View frame = home.findViewById(R.id.frame);
        // Spa is opened first, so the menu is used from below the top level.
        tap(frame, "Spa");
        home.findViewById(R.id.navbtn).performClick();
        assertEquals(TOP_ROWS, menu().toString());
        pick("Dining");
        assertEquals("[Restaurants, Bars, Room Service]", rows(frame).toString());
        home.findViewById(R.id.navbtn).performClick();
        pick("Welcome Guide");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Item_Detail") instanceof ItemDetailsFragmentTemplate8);
        assertTrue(page(home, R.id.details_html).contains("About welcome guide."));
        assertEquals(DETAIL, shown(home, PARTS));
        // Back from the menu's detail returns to the top level, with the banner shown.
        home.onBackPressed();
        settle(200);
        assertEquals(TOP, shown(home, PARTS));
    }

    @Test
    public void anItemsDetailInPortraitAndLandscape() {
        ActivityController<TemplateHome8> controller = start(TemplateHome8.class);
        TemplateHome8 home = controller.get();
        tap(home.findViewById(R.id.frame), "Welcome Guide");
        String page = page(home, R.id.details_html);
        assertTrue(page.contains("About welcome guide.") && page.contains("Open daily."));
        assertEquals(Color.parseColor(GALLERY_COLOUR), color(home, R.id.main_content));
        assertEquals("[Menu (PDF), Website]", texts(home.findViewById(R.id.links)).toString());
        // In portrait each link row fills the width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, linkWidth(home)); // view_link rows, one under the other
        // This detail fragment hides the image and video tabs that template 6's shows.
        assertEquals(View.GONE, home.findViewById(R.id.image_video_tabs).getVisibility());
        assertEquals(3, ((PagerContainer) home.findViewById(R.id.image_gallery)).getViewPager().getAdapter().getCount());

        // The turn splits the page in two and changes the gallery's class, as in template 6.
        turn(controller, "land");
        page = page(home, R.id.details_html);
        assertTrue(page.contains("About welcome guide.") && !page.contains("Open daily."));
        assertTrue(page(home, R.id.details_htmlleft).contains("Open daily."));
        assertEquals("[Menu (PDF), Website]", texts(home.findViewById(R.id.links)).toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, linkWidth(home)); // view_link_horizental, side by side
        assertEquals(3, ((AutoPagingViewPager) home.findViewById(R.id.image_gallery)).getAdapter().getCount());
    }

    /**
     * Reads the layout width of the first link row. The tests that call it have links, since
     * getChildAt(0) gives null on an empty group.
     */
    private static int linkWidth(TemplateHome8 home) {
        return ((ViewGroup) home.findViewById(R.id.links)).getChildAt(0).getLayoutParams().width;
    }

    @Test
    public void loadsThatFailStopTheSpinnerAndSaySo() {
        failedLoadsAreTold(TemplateHome8.class);
    }

    @Test
    public void logoutForgetsTheGuestFoundForUpdate() {
        logoutThenUpdateUser(start(TemplateHome8.class).get());
    }

    @Test
    public void aHotelWithoutAGalleryColourOpensTheNotifications() throws Exception {
        cacheBareHotel();
        assertEquals(HOTEL_NAME, notificationsTitle(start(TemplateHome8.class).get()));
    }
}
