/*
 * Drives TemplateHome6 through the TemplateScreens helpers. Each test starts the home by its
 * intent and waits for its spinner to go. It then taps rows, header buttons or popup menu entries
 * and checks three things: which header parts are visible, which rows the level's list holds, and
 * what the detail web views were given. Time moves only when settle is called, so the paging of
 * the photos and the banner is checked by running the clock on by fixed amounts.
 */
package com.belnonex.app.activities;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

import static com.belnonex.app.TestSupport.texts;
import static com.belnonex.app.activities.TemplateScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Template 6: toolbar header with two logos, hotel photos, banner, HomeFragment6's list, ItemDetailsFragmentTemplate6. */
@RunWith(AppTestRunner.class)
public class TemplateHome6Test {

    /**
     * The views whose visibility changes with the level. shown reports the entry names of the
     * visible ones in this array's order, so the lists below must keep that order.
     */
    private static final int[] PARTS = {R.id.homebtn, R.id.toolbar_homebtn, R.id.back_button, R.id.navbtn,
            R.id.pager_layout, R.id.banner_container, R.id.indicatorwebview};
    /**
     * At the top level the big logo, the photos pager, the banner and its indicator show, and the
     * toolbar logo, back and nav buttons stay hidden.
     */
    private static final List<String> TOP = Arrays.asList("homebtn", "pager_layout", "banner_container", "indicatorwebview");
    /**
     * One level down the back and nav buttons join the big logo and the banner, and the photos
     * pager goes.
     */
    private static final List<String> LEVEL = Arrays.asList("homebtn", "back_button", "navbtn", "banner_container", "indicatorwebview");
    /**
     * An item's detail keeps only the toolbar logo, back and nav buttons: the big logo and the
     * banner go.
     */
    private static final List<String> DETAIL = Arrays.asList("toolbar_homebtn", "back_button", "navbtn");

    @Test
    public void headerGalleryBannerAndTheTopLevel() {
        // The controller is kept so the activity can be paused and resumed further down.
        ActivityController<TemplateHome6> controller = start(TemplateHome6.class);
        TemplateHome6 home = controller.get();
        assertEquals(TOP_HEADER, shown(home, HEADER));
        assertEquals(Color.parseColor(GALLERY_COLOUR), around(home, R.id.frame));
        assertEquals(HOTEL_NAME, notificationsTitle(home));
        assertEquals(Color.WHITE, color(home, R.id.homebtn));
        assertEquals(TOP, shown(home, PARTS));
        assertEquals(TOP_ROWS, rows(home.findViewById(R.id.frame)).toString());

        // The photos show in view_pager here, so slideView stays gone in this template.
        assertEquals(View.GONE, home.findViewById(R.id.slideView).getVisibility());
        ViewPager photos = home.findViewById(R.id.view_pager);
        AutoPagingViewPager banner = home.findViewById(R.id.bannerpager);
        // The sample content gives three hotel photos and two banner pages.
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals(2, banner.getAdapter().getCount());
        // After 5000 ms of clock both pagers have moved on by exactly one page, from 0 to 1.
        settle(5000);
        assertEquals(1, photos.getCurrentItem());
        assertEquals(1, banner.getCurrentItem());
        // back from another screen the banner pages on (turning round at its last page)
        controller.pause().resume();
        // Another 5000 ms after the resume moves the banner from page 1, the last of its two, back
        // to 0.
        settle(5000);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void levelsBackTheNavMenuAndTheLogo() {
        TemplateHome6 home = start(TemplateHome6.class).get();
        View frame = home.findViewById(R.id.frame);
        // tap scrolls the list until the text shows, then clicks the nearest ancestor that has a
        // click listener.
        tap(frame, "Dining");
        assertEquals("[Restaurants, Bars, Room Service]", rows(frame).toString());
        assertEquals(LEVEL, shown(home, PARTS));
        tap(frame, "Room Service");
        // Room Service opens a detail page rather than another level, so the web view gets its
        // text.
        assertTrue(page(home, R.id.details_html).contains("About room service."));
        assertEquals(DETAIL, shown(home, PARTS));
        home.findViewById(R.id.back_button).performClick();
        // The back is a fragment pop, so settle lets it run before the visibility is read.
        settle(200);
        assertEquals(LEVEL, shown(home, PARTS));

        // The nav button opens a popup listing the top rows; pick then taps an entry of the latest
        // popup.
        home.findViewById(R.id.navbtn).performClick();
        assertEquals(TOP_ROWS, menu().toString());
        pick("Spa");
        assertEquals("[Massage]", rows(frame).toString());
        // The count is taken after Dining, the back from Room Service and the menu's Spa, and it
        // comes to two entries.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        home.findViewById(R.id.navbtn).performClick();
        pick("Welcome Guide");
        // Welcome Guide is an item at the top level, so the menu opens its detail fragment under
        // the tag Item_Detail.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Item_Detail") instanceof ItemDetailsFragmentTemplate6);
        assertTrue(page(home, R.id.details_html).contains("About welcome guide."));
        assertEquals(DETAIL, shown(home, PARTS));

        // the toolbar logo goes back to the top, with the big logo, photos and banner
        touch(home.findViewById(R.id.toolbar_homebtn));
        // touch sends only an ACTION_DOWN, and that alone takes the toolbar logo back to the top
        // rows.
        assertEquals(TOP_ROWS, rows(frame).toString());
        assertEquals(TOP, shown(home, PARTS));
    }

    @Test
    public void anItemsDetailInPortraitAndLandscape() {
        // The controller is needed for the orientation change further down.
        ActivityController<TemplateHome6> controller = start(TemplateHome6.class);
        TemplateHome6 home = controller.get();
        tap(home.findViewById(R.id.frame), "Dining");
        tap(home.findViewById(R.id.frame), "Restaurants");
        // Main Restaurant sits two levels down, under Dining and then Restaurants.
        tap(home.findViewById(R.id.frame), "Main Restaurant");
        String page = page(home, R.id.details_html);
        assertTrue(page.contains("About main restaurant.") && page.contains("Open daily."));
        // The detail's background takes the hotel's gallery colour.
        assertEquals(Color.parseColor(GALLERY_COLOUR), color(home, R.id.main_content));
        assertEquals("[Menu (PDF), Website, Ask the front desk]", texts(home.findViewById(R.id.links)).toString());
        PagerContainer images = home.findViewById(R.id.image_gallery);
        assertEquals(3, images.getViewPager().getAdapter().getCount());
        // Switching to the Videos tab shows the video gallery and hides the image gallery.
        tap(home.findViewById(R.id.image_video_tabs), "Videos");
        assertEquals(View.VISIBLE, home.findViewById(R.id.video_gallery).getVisibility());
        assertEquals(View.GONE, images.getVisibility());

        // In landscape the page splits, and "Open daily." moves to details_htmlleft. The gallery
        // with the same id becomes an AutoPagingViewPager rather than a PagerContainer.
        turn(controller, "land");
        page = page(home, R.id.details_html);
        assertTrue(page.contains("About main restaurant.") && !page.contains("Open daily."));
        assertTrue(page(home, R.id.details_htmlleft).contains("Open daily."));
        assertEquals(3, ((AutoPagingViewPager) home.findViewById(R.id.image_gallery)).getAdapter().getCount());
        assertEquals("[Menu (PDF), Website, Ask the front desk]", texts(home.findViewById(R.id.links)).toString());
    }

    @Test
    public void loadsThatFailStopTheSpinnerAndSaySo() {
        failedLoadsAreTold(TemplateHome6.class);
    }

    @Test
    public void logoutForgetsTheGuestFoundForUpdate() {
        logoutThenUpdateUser(start(TemplateHome6.class).get());
    }

    @Test
    public void aBareHotelSaysThereAreNoListsAndOpensTheNotifications() throws Exception {
        // The bare hotel is cached before the start, so the home reads a hotel that enables
        // e-mails and forms but sends no lists of them.
        cacheBareHotel();
        TemplateHome6 home = start(TemplateHome6.class).get();
        noListsAreTold(home);
        assertEquals(HOTEL_NAME, notificationsTitle(home));
    }

    @Test
    public void aRowScrolledOnBeforeItsDetailsArriveShowsItsNewEntrysPicture() {
        View frame = start(TemplateHome6.class).get().findViewById(R.id.frame);
        // Row 2 is Room Service and row 0 is Restaurants. rebound binds one holder to 2 and then
        // to 0, and the picture must still end as Restaurants'.
        tap(frame, "Dining");
        // Room Service takes its picture from its details; its holder is given Restaurants first
        assertEquals("/media/restaurant.png", rebound(frame, 2, 0));
    }
}
