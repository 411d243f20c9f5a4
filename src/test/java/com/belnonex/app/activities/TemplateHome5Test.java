/*
 * Exercises the fifth home template, whose levels appear as a TwoWayView strip read as "Prev,
 * entry, entry, Next" texts and whose items open ItemDetailsFragmentTemplate5. Every test starts
 * from TemplateScreens.start and uses its statically imported helpers (settle, tap, pick, touch,
 * turn, page, shown). The tests cover the header and hotel photos, moving between levels by strip,
 * back, menu and logo, an item detail before and after rotation, failed or empty loads, and the
 * recycling of strip cells.
 */
package com.belnonex.app.activities;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import me.crosswall.lib.coverflow.core.PagerContainer;

import static com.belnonex.app.TestSupport.texts;
import static com.belnonex.app.activities.TemplateScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Template 5: toolbar header, hotel photos, a level's TwoWayView strip, ItemDetailsFragmentTemplate5. */
@RunWith(AppTestRunner.class)
public class TemplateHome5Test {

    @Test
    public void headerGalleryAndTheStripOfTheTopLevel() {
        TemplateHome5 home = start(TemplateHome5.class).get();
        // With a single id, shown is compared against TOP_HEADER, the state expected at the top
        // level.
        assertEquals(TOP_HEADER, shown(home, HEADER));
        assertEquals(Color.parseColor(GALLERY_COLOUR), around(home, R.id.frame));
        assertEquals(HOTEL_NAME, notificationsTitle(home));
        assertEquals(Color.WHITE, color(home, R.id.homebtn));
        assertEquals(View.GONE, home.findViewById(R.id.slideView).getVisibility());
        assertEquals(0f, home.findViewById(R.id.dim).getAlpha(), 0f);
        ViewPager photos = home.findViewById(R.id.view_pager);
        assertEquals(3, photos.getAdapter().getCount());
        // Settling 3 seconds lets the photo pager page on by itself from 0 to 1.
        settle(3000);
        assertEquals(1, photos.getCurrentItem());
        photos.findViewById(R.id.cachedImage).performClick();
        // A tap on a hotel photo launches PhotoGallery; the shadow records the started intent
        // instead of running the activity.
        assertEquals(PhotoGallery.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        View frame = home.findViewById(R.id.frame);
        assertEquals("[Prev, Dining, Spa, Next]", texts(frame).toString());
        // layout2 moves the strip forward two entries (Dining, Spa to Rooms, Welcome Guide) and
        // layout1 moves it back one (to Spa, Rooms), as the texts show.
        home.findViewById(R.id.layout2).performClick();
        settle(100);
        assertEquals("[Prev, Rooms, Welcome Guide, Next]", texts(frame).toString());
        home.findViewById(R.id.layout1).performClick();
        settle(100);
        assertEquals("[Prev, Spa, Rooms, Next]", texts(frame).toString());
    }

    @Test
    public void levelsBackTheNavMenuAndTheLogo() {
        TemplateHome5 home = start(TemplateHome5.class).get();
        View frame = home.findViewById(R.id.frame);
        tap(frame, "Dining");
        assertEquals("[Prev, Restaurants, Bars, Next]", texts(frame).toString());
        // Given several ids, shown is compared against the resource names of the ones that are
        // visible, so all three are visible here and only pager_layout is at the top level.
        assertEquals(Arrays.asList("back_button", "navbtn", "pager_layout"),
                shown(home, R.id.back_button, R.id.navbtn, R.id.pager_layout));
        tap(frame, "Restaurants");
        assertEquals("[Prev, Main Restaurant, Garden Cafe, Next]", texts(frame).toString());
        home.findViewById(R.id.back_button).performClick();
        settle(200);
        assertEquals("[Prev, Restaurants, Bars, Next]", texts(frame).toString());

        home.findViewById(R.id.navbtn).performClick();
        assertEquals(TOP_ROWS, menu().toString());
        pick("Spa");
        assertEquals("[Prev, Massage, Next]", texts(frame).toString());
        // The menu pick stacks the Spa level, leaving two entries on the back stack.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        // an item opens its detail without the photos, as from the strip
        home.findViewById(R.id.navbtn).performClick();
        pick("Wi-Fi");
        // The detail is found by its "Item_Detail" tag and must be the template 5 fragment, opened
        // without the hotel photos.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Item_Detail") instanceof ItemDetailsFragmentTemplate5);
        assertTrue(page(home, R.id.details_html).contains("About wi-fi."));
        assertEquals(View.GONE, home.findViewById(R.id.pager_layout).getVisibility());

        touch(home.findViewById(R.id.homebtn));
        assertEquals("[Prev, Dining, Spa, Next]", texts(frame).toString());
        assertEquals(Arrays.asList("pager_layout"), shown(home, R.id.back_button, R.id.navbtn, R.id.pager_layout));
        home.onBackPressed();
        // At the top level, with nothing stacked, back finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void anItemsDetailInPortraitAndLandscape() {
        ActivityController<TemplateHome5> controller = start(TemplateHome5.class);
        TemplateHome5 home = controller.get();
        tap(home.findViewById(R.id.frame), "Spa");
        tap(home.findViewById(R.id.frame), "Massage");
        assertEquals(View.GONE, home.findViewById(R.id.pager_layout).getVisibility());
        String page = page(home, R.id.details_html);
        assertTrue(page.contains("About massage.") && page.contains("Open daily."));
        assertEquals("[Book at the spa]", texts(home.findViewById(R.id.links)).toString());
        // In portrait the image gallery is a PagerContainer, so its count is read through
        // getViewPager(); after rotation the same id is an AutoPagingViewPager.
        PagerContainer images = home.findViewById(R.id.image_gallery);
        assertEquals(3, images.getViewPager().getAdapter().getCount());
        tap(home.findViewById(R.id.image_video_tabs), "Videos");
        assertEquals(View.GONE, images.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.video_gallery).getVisibility());

        // After rotation "Open daily." moves out of details_html into details_htmlleft, while the
        // links stay the same.
        turn(controller, "land");
        page = page(home, R.id.details_html);
        assertTrue(page.contains("About massage.") && !page.contains("Open daily."));
        assertTrue(page(home, R.id.details_htmlleft).contains("Open daily."));
        assertEquals(3, ((AutoPagingViewPager) home.findViewById(R.id.image_gallery)).getAdapter().getCount());
        assertEquals("[Book at the spa]", texts(home.findViewById(R.id.links)).toString());
        // Back from the detail returns to the Spa level and its single Massage entry.
        home.onBackPressed();
        settle(200);
        assertEquals("[Prev, Massage, Next]", texts(home.findViewById(R.id.frame)).toString());
    }

    @Test
    public void loadsThatFailStopTheSpinnerAndSaySo() {
        failedLoadsAreTold(TemplateHome5.class);
    }

    @Test
    public void logoutForgetsTheGuestFoundForUpdate() {
        logoutThenUpdateUser(start(TemplateHome5.class).get());
    }

    @Test
    public void aBareHotelSaysThereAreNoListsAndOpensTheNotifications() throws Exception {
        // The bare hotel is cached before the activity starts so the first load already finds no
        // lists.
        cacheBareHotel();
        TemplateHome5 home = start(TemplateHome5.class).get();
        noListsAreTold(home);
        assertEquals(HOTEL_NAME, notificationsTitle(home));
    }

    @Test
    public void aCellScrolledOnBeforeItsDetailsArriveShowsItsNewEntrysPicture() {
        TemplateHome5 home = start(TemplateHome5.class).get();
        tap(home.findViewById(R.id.frame), "Dining");
        // Room Service takes its picture from its details; its cell is given Restaurants first
        TwoWayView strip = home.findViewById(R.id.listviewfourth);
        Adapter adapter = strip.getAdapter();
        // A cell is built for position 2 and then handed back as convertView for position 0, as a
        // scrolling strip would recycle it; its picture must then be that of the new entry,
        // restaurant.png, and nothing left over from position 2.
        View cell = adapter.getView(2, null, strip);
        adapter.getView(0, cell, strip);
        assertEquals("/media/restaurant.png", picture(cell.findViewById(R.id.bgimage)));
    }
}
