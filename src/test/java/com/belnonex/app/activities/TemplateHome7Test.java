/*
 * Drives TemplateHome7, whose header has no toolbar and no photos pager, through the same
 * TemplateScreens helpers as template 6. The fields are package-private because TemplateHome8Test
 * imports them statically. Template 8 shows the same header, so it checks against the same
 * expected visibility lists. Each test starts the home, waits for its top level, then taps and
 * clicks its way through levels, details and the nav menu.
 */
package com.belnonex.app.activities;

import android.graphics.Color;
import android.view.View;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate6;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static com.belnonex.app.activities.TemplateScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Template 7: header without toolbar, banner, HomeFragment7's list, ItemDetailsFragmentTemplate6. */
@RunWith(AppTestRunner.class)
public class TemplateHome7Test {

    /**
     * Without a toolbar there is neither a big nor a toolbar logo whose visibility changes, so
     * only these four views are compared.
     */
    static final int[] PARTS = {R.id.back_button, R.id.navbtn, R.id.banner_container, R.id.indicatorwebview};
    /**
     * At the top level only the banner and its indicator show among PARTS.
     */
    static final List<String> TOP = Arrays.asList("banner_container", "indicatorwebview");
    static final List<String> LEVEL = Arrays.asList("back_button", "navbtn", "banner_container", "indicatorwebview");
    /**
     * An item's detail drops the banner and its indicator and keeps the back and nav buttons.
     */
    static final List<String> DETAIL = Arrays.asList("back_button", "navbtn");

    @Test
    public void headerBannerAndTheTopLevel() {
        TemplateHome7 home = start(TemplateHome7.class).get();
        assertEquals(TOP_HEADER, shown(home, HEADER));
        assertEquals(Color.parseColor(GALLERY_COLOUR), around(home, R.id.frame));
        assertEquals(HOTEL_NAME, notificationsTitle(home));
        assertEquals(TOP, shown(home, PARTS));
        assertEquals(TOP_ROWS, rows(home.findViewById(R.id.frame)).toString());
        AutoPagingViewPager banner = home.findViewById(R.id.bannerpager);
        assertEquals(2, banner.getAdapter().getCount());
        settle(5000);
        // After 5000 ms the banner has moved on by one page, from 0 to 1.
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void levelsBackTheNavMenuAndTheLogo() {
        TemplateHome7 home = start(TemplateHome7.class).get();
        View frame = home.findViewById(R.id.frame);
        tap(frame, "Dining");
        assertEquals("[Restaurants, Bars, Room Service]", rows(frame).toString());
        assertEquals(LEVEL, shown(home, PARTS));
        tap(frame, "Room Service");
        // Template 7 reuses template 6's detail fragment under the tag Item_Detail.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Item_Detail") instanceof ItemDetailsFragmentTemplate6);
        assertTrue(page(home, R.id.details_html).contains("About room service."));
        assertEquals(Color.parseColor(GALLERY_COLOUR), color(home, R.id.main_content));
        assertEquals(DETAIL, shown(home, PARTS));
        home.findViewById(R.id.back_button).performClick();
        settle(200);
        // Back from the detail returns to Dining's rows, not to the top.
        assertEquals("[Restaurants, Bars, Room Service]", rows(frame).toString());
        assertEquals(LEVEL, shown(home, PARTS));
        // from a detail the logo goes back to the top, and the banner with it
        tap(frame, "Room Service");
        // Here the logo takes a plain click, where template 6's toolbar logo is reached by touch.
        home.findViewById(R.id.homebtn).performClick();
        // The click pops fragments, so the clock runs on before the rows are read.
        settle(100);
        assertEquals(TOP_ROWS, rows(frame).toString());
        assertEquals(TOP, shown(home, PARTS));

        // Rooms is opened first, so the menu is used from below the top level.
        tap(frame, "Rooms");
        home.findViewById(R.id.navbtn).performClick();
        assertEquals(TOP_ROWS, menu().toString());
        pick("Spa");
        assertEquals("[Massage]", rows(frame).toString());
        // an item opens its detail just above the top level, without the banner, as from the list
        home.findViewById(R.id.navbtn).performClick();
        pick("Wi-Fi");
        assertTrue(page(home, R.id.details_html).contains("About wi-fi."));
        // The count is taken after Rooms, the menu's Spa and the menu's Wi-Fi, and it comes to
        // two, not three.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(DETAIL, shown(home, PARTS));
        // Back from that detail lands on the top rows with the banner shown again.
        home.onBackPressed();
        settle(200);
        assertEquals(TOP_ROWS, rows(frame).toString());
        assertEquals(TOP, shown(home, PARTS));
    }

    @Test
    public void loadsThatFailStopTheSpinnerAndSaySo() {
        failedLoadsAreTold(TemplateHome7.class);
    }

    @Test
    public void logoutForgetsTheGuestFoundForUpdate() {
        logoutThenUpdateUser(start(TemplateHome7.class).get());
    }

    @Test
    public void aHotelWithoutAGalleryColourOpensTheNotifications() throws Exception {
        cacheBareHotel();
        // The bare hotel also has no gallery colour, and the bell still opens notifications titled
        // with the hotel's name.
        assertEquals(HOTEL_NAME, notificationsTitle(start(TemplateHome7.class).get()));
    }

    @Test
    public void aRowScrolledOnBeforeItsDetailsArriveShowsItsNewEntrysPicture() {
        View frame = start(TemplateHome7.class).get().findViewById(R.id.frame);
        // The row indexes are the same as in template 6: Room Service is bound first, then
        // Restaurants.
        tap(frame, "Dining");
        // Room Service takes its picture from its details; its holder is given Restaurants first
        assertEquals("/media/restaurant.png", rebound(frame, 2, 0));
    }
}
