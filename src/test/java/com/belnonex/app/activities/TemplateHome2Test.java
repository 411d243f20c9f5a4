/*
 * Exercises TemplateHome2 against the test server and holds helpers that TemplateHome3Test and
 * TemplateDetailTest reuse. The helpers write disk cache files, store a logged-in guest, close the
 * latest alert dialog, wait for a failed load, and find the shown detail fragment and its HTML.
 * They also click views by their visible text: the lookup walks only visible views, depth first,
 * and tap climbs from the found text to the nearest view holding a given id. This lets a test act
 * on list rows and pager pages by what they show. Tests follow one order: start the home, wait for
 * its spinner to go, then navigate and assert.
 */
package com.belnonex.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.cacheData.ContentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Template 2: header, banner, the levels of HomeFragment2, the nav menu and the item detail. */
@RunWith(AppTestRunner.class)
public class TemplateHome2Test {

    @Test
    public void levelsMenuAndItemDetail() {
        TestSupport.server();
        final TemplateHome2 home = Robolectric.buildActivity(TemplateHome2.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateHome2.class)).setup().get();
        // The progress bar going away marks the end of the first load; assertions made earlier
        // would see empty lists.
        TestSupport.await(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        View content = home.findViewById(R.id.content_frame);
        View banner = home.findViewById(R.id.banner_container);
        // The background colour and title come from the hotel loaded from the server, compared
        // with TemplateScreens' expected values.
        assertEquals(Color.parseColor(TemplateScreens.GALLERY_COLOUR), TemplateScreens.around(home, R.id.content_frame));
        assertEquals(TemplateScreens.HOTEL_NAME, TemplateScreens.notificationsTitle(home));

        // the header as the hotel's flags say, the banner's two pages, the top level
        for (int id : new int[]{R.id.userbtn, R.id.mailbtn, R.id.formbtn, R.id.sharebtn, R.id.post_card, R.id.survay_icon}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // At the top level the nav menu button is hidden; it shows once a level has been opened.
        assertEquals(View.GONE, home.findViewById(R.id.navbtn).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.bannerpager)).getAdapter().getCount());
        // Five top-level entries in the category list.
        assertEquals(5, ((RecyclerView) content.findViewById(R.id.category_list)).getAdapter().getItemCount());

        // a category opens its level, back returns, the logo returns to the top
        tap(content, "Dining", R.id.base_layout);
        assertTrue(TestSupport.texts(content).containsAll(Arrays.asList("Restaurants", "Bars")));
        tap(content, "Restaurants", R.id.base_layout);
        assertTrue(TestSupport.texts(content).containsAll(Arrays.asList("Main Restaurant", "Garden Cafe")));
        home.findViewById(R.id.back_button).performClick();
        TestSupport.idle(100);
        // Back from Restaurants returns to the Dining level, where Bars is listed again.
        assertTrue(TestSupport.texts(content).contains("Bars"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.navbtn).getVisibility());

        // the nav menu: a category, then an item, whose detail hides the banner
        home.findViewById(R.id.navbtn).performClick();
        pick("Spa");
        assertTrue(TestSupport.texts(content).contains("Massage"));
        // Two back stack entries are expected after opening Spa from the menu at this point.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        home.findViewById(R.id.navbtn).performClick();
        pick("Welcome Guide");
        // detailView waits for the Item_Detail fragment's description to load before returning its
        // view.
        View detail = detailView(home);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(html(detail, R.id.details_html).contains("About welcome guide."));
        assertTrue(html(detail, R.id.details_htmlleft).contains("Open daily."));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.image_gallery)).getAdapter().getCount());
        // The image/video tabs are expected to be hidden for this item, unlike for Massage below.
        assertEquals(View.GONE, detail.findViewById(R.id.image_video_tabs).getVisibility());
        assertEquals(Arrays.asList("Menu (PDF)", "Website"), TestSupport.texts(detail.findViewById(R.id.links)));

        // the logo leaves the detail for the top level, banner and all
        home.findViewById(R.id.homebtn).performClick();
        TestSupport.idle(100);
        assertTrue(TestSupport.texts(content).contains("Dining"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.back_button).getVisibility());

        // an item from the list: tabs switch between the images and the video
        tap(content, "Spa", R.id.base_layout);
        tap(content, "Massage", R.id.base_layout);
        detail = detailView(home);
        assertEquals(View.GONE, banner.getVisibility());
        View images = detail.findViewById(R.id.image_gallery), videos = detail.findViewById(R.id.video_gallery);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_video_tabs).getVisibility());
        detail.findViewById(R.id.videos_tab).performClick();
        assertTrue(videos.getVisibility() == View.VISIBLE && images.getVisibility() == View.GONE);
        detail.findViewById(R.id.images_tab).performClick();
        assertTrue(images.getVisibility() == View.VISIBLE && videos.getVisibility() == View.GONE);
        // System back closes the detail and shows the banner again.
        home.onBackPressed();
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // a category handed to the activity shows its own level
        home.updateCategory(TemplateHome2.mCategories.getCategories().get(0));
        TestSupport.idle(200);
        assertTrue(TestSupport.texts(content).containsAll(Arrays.asList("Restaurants", "Bars")));
    }

    /** A hotel that enables registration, e-mails and forms but sends no e-mail or form list. */
    static final String HOTEL_WITHOUT_LISTS = "{\"name\":\"Menger Sample Hotel\",\"gallery_background\":\"#1E3A5F\","
            + "\"enable_registration\":true,\"enable_emails\":true,\"enable_forms\":true}";

    /** Puts the JSON in the app's disk cache, as an earlier run would have left it. */
    static void cache(String path, String json) throws IOException {
        // The path is appended to the cache directory as a string, so it must begin with a
        // separator, as in "/hotel.json".
        File file = new File(ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication()) + path);
        // Parent folders are created so that nested paths can be written before the app has ever
        // made them.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(json);
        writer.close();
    }

    /** A logged-in guest who also looked up a guest for Update User. */
    static void loggedInGuestWithUpdateLookup() {
        // commit() writes synchronously, so the values are stored before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("guestName", "Grace Guest").putString("emailUpdate", "guest@example.com").commit();
    }

    /** The message of the dialog last shown, which its positive button (OK, yes) then closes. */
    static String confirm() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a dialog without a message into "null" instead of throwing; the
        // message is read before the dialog is closed.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        // Clicks the positive button, then idles so that whatever the click triggers runs before
        // the caller continues.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        return message;
    }

    /** The home stops its spinner and tells the guest that the content did not load. */
    static void assertNotLoaded(final Activity home) {
        // Both conditions must hold together: the spinner is hidden and the not-loaded toast is
        // shown.
        TestSupport.await(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && home.getString(R.string.content_not_loaded).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts keeps a second call in the same test from passing on this toast.
        ShadowToast.reset();
    }

    @Test
    public void aHotelWithoutListsShowsNoneFoundAndLogoutForgetsTheUpdateLookup() throws Exception {
        // The hotel without lists is written to the cache before the home starts; the e-mail and
        // form buttons are then expected to answer with a none-found dialog.
        cache("/hotel.json", HOTEL_WITHOUT_LISTS);
        TestSupport.server();
        final TemplateHome2 home = Robolectric.buildActivity(TemplateHome2.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateHome2.class)).setup().get();
        TestSupport.await(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        home.findViewById(R.id.mailbtn).performClick();
        assertEquals("No Emails found!", confirm());
        home.findViewById(R.id.formbtn).performClick();
        assertEquals("No Forms found!", confirm());

        TemplateScreens.logoutThenUpdateUser(home);
    }

    @Test
    public void categoriesOrItemsThatDoNotLoadStopTheSpinnerWithAMessage() {
        TemplateScreens.failedLoadsAreTold(TemplateHome2.class);
    }

    /** The view of the detail fragment that the activity shows, once its item is loaded. */
    static View detailView(FragmentActivity activity) {
        TestSupport.idle(100);
        // Idling first lets the fragment transaction commit, so the tagged fragment can be found.
        final Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("Item_Detail");
        assertNotNull(detail);
        // getView() is read again inside every poll, so the wait also covers a view that is not
        // yet created.
        TestSupport.await(() -> shadowOf((WebView) detail.getView().findViewById(R.id.details_html))
                .getLastLoadDataWithBaseURL() != null);
        TestSupport.idle(100);
        return detail.getView();
    }

    static String html(View detail, int id) {
        // Precondition: the WebView must already have loaded data; otherwise
        // getLastLoadDataWithBaseURL returns null and this throws.
        return shadowOf((WebView) detail.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** Clicks the view with the given id that holds the shown text (a list row, a pager page). */
    static void tap(View root, String text, int id) {
        View view = find(root, text);
        // Climbs from the matching text to the first view, itself or an ancestor, that contains
        // the id; the text must lie inside such a view, or the climb runs off the top and fails.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        // Clicks the view with the id inside that ancestor, which for a list row is the row's own
        // target.
        view.findViewById(id).performClick();
        TestSupport.idle(200);
    }

    /** Picks an entry of the QuickAction menu last shown. */
    static void pick(String title) {
        // The menu is the latest popup window; its entry is found by text, clicked, and followed
        // by 200 ms of idle time.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title)
                .performClick();
        TestSupport.idle(200);
    }

    /** The shown TextView with the text. */
    static TextView find(View root, String text) {
        TextView found = search(root, text);
        // The text is used as the assertion message, so a missing entry is named in the failure.
        assertNotNull(text, found);
        return found;
    }

    private static TextView search(View view, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text in hidden or
        // gone views never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search goes depth first in child order and the first match wins, so
                // duplicate texts resolve to the earliest in the tree.
                TextView found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRowScrolledOnBeforeItsDetailsArriveShowsItsNewEntrysPicture() {
        // TemplateScreens.start opens the home; the Dining level is then opened before a row is
        // rebound.
        View content = TemplateScreens.start(TemplateHome2.class).get().findViewById(R.id.content_frame);
        tap(content, "Dining", R.id.base_layout);
        // Room Service takes its picture from its details; its holder is given Restaurants first
        assertEquals("/media/restaurant.png", TemplateScreens.rebound(content, 2, 0));
    }
}
