/*
 * Tests TemplateHome3, reached through SplashActivity with the test server running. Its two
 * TwoWayView rows belong to the first navigation fragment and are read through their adapters
 * rather than from what is drawn. home() launches and waits for the rows, and each action is
 * followed by settle(), which advances the main looper in small steps so delayed work finishes
 * before assertions. Several tests first write files into the disk cache so the launch finds them.
 * Some tests change shared static state (the loaded category tree,
 * Constants.gallery_BackgroundColor, the default uncaught-exception handler) and restore it where
 * they rely on it. timers() counts the rows' paging timers through their live thread names.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate3;
import com.belnonex.app.fragments.NavigtionFragmentTemplate3;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Hotel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

import static com.belnonex.app.activities.TemplateHome2Test.HOTEL_WITHOUT_LISTS;
import static com.belnonex.app.activities.TemplateHome2Test.assertNotLoaded;
import static com.belnonex.app.activities.TemplateHome2Test.confirm;
import static com.belnonex.app.activities.TemplateHome2Test.loggedInGuestWithUpdateLookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Template 3, the home SplashActivity opens: header, the two rows, levels, logo, nav menu, item detail. */
@RunWith(AppTestRunner.class)
public class TemplateHome3Test {

    private TemplateHome3 home() {
        // Server first, then the splash; the home is the activity the splash starts, not one built
        // directly, so it gets the hotel the launch loaded.
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TemplateHome3 home = TestSupport.next(splash, TemplateHome3.class);
        // row() is null until the first nav fragment has a view, and its adapter is set later
        // still, so both are checked before the home counts as ready.
        TestSupport.await(() -> home.findViewById(R.id.toolbar_actionbar).getVisibility() == View.VISIBLE
                && row(R.id.listviewupper) != null && row(R.id.listviewupper).getAdapter() != null);
        settle();
        return home;
    }

    /** Time passes as on a device, so delayed work (Picasso's delivery, layout) runs. */
    private static void settle() {
        // Thirty rounds of 20 ms of main-looper time, about 600 ms in all, each followed by
        // TestSupport.idle, so work posted with a delay runs and layout passes complete.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TestSupport.idle(5);
        }
    }

    private static TwoWayView row(int id) {
        // The rows always come from the first navigation fragment; its view is null before that
        // fragment creates it.
        View page = NavigtionFragmentTemplate3.mNavItems.get(0).getView();
        return page == null ? null : (TwoWayView) page.findViewById(id);
    }

    private static List<String> names(int id) {
        List<String> names = new ArrayList<String>();
        Adapter adapter = row(id).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object entry = adapter.getItem(i);
            // Row entries are either categories or items; any other type would fail the cast.
            names.add(entry instanceof Category ? ((Category) entry).getName() : ((CategoryItem) entry).getName());
        }
        return names;
    }

    /** Writes a file of the disk cache, as an earlier run would have left it. */
    private static void cache(String path, String json) throws Exception {
        // Unlike the TemplateHome2Test helper, this joins the path as a child, so it is given
        // relative, as "items.json" or "item/901.json".
        File file = new File(ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication()), path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(json);
        writer.close();
    }

    /** A new cell of the row, given the entry. */
    private static View cell(int id, String name) {
        // The view is built fresh, with no convertView, and never attached to the row; the name
        // must be in the row, or indexOf gives -1.
        return row(id).getAdapter().getView(names(id).indexOf(name), null, row(id));
    }

    private static void open(String name) {
        // The upper row is searched first, then the lower; the entry is opened in the first row
        // that lists it.
        for (int id : new int[]{R.id.listviewupper, R.id.listviewlower}) {
            int i = names(id).indexOf(name);
            if (i >= 0) {
                TwoWayView row = row(id);
                // performItemClick reaches the row's item click listener with a newly built view,
                // the position and an id of 0.
                row.performItemClick(row.getAdapter().getView(i, null, row), i, 0);
                settle();
                return;
            }
        }
        // Fails with the name when neither row lists it.
        throw new AssertionError("no " + name);
    }

    private static void click(TemplateHome3 home, int id) {
        home.findViewById(id).performClick();
        settle();
    }

    private static void pickFromNav(TemplateHome3 home, String name) {
        click(home, R.id.navbtn);
        // The popup's content holds the list as its first child; only that list's direct TextView
        // children are matched, by exact text.
        ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The rows' paging timers (and any other java.util.Timer) running now. */
    private static int timers() {
        int running = 0;
        // java.util.Timer names its thread "Timer-" followed by a number, so live threads with
        // that prefix count the timers; any other timer in the process is counted too, so tests
        // compare against a baseline rather than an absolute number.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                running++;
            }
        }
        return running;
    }

    private static int shown(TemplateHome3 home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static Fragment detail(TemplateHome3 home) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("Item_Detail");
        // A fragment that is tagged but no longer added counts as no detail, so a popped detail
        // reads as null.
        return f != null && f.isAdded() ? f : null;
    }

    private static void assertTopLevelHeader(TemplateHome3 home) {
        // The top level is recognised by the upper row's entries and by the header: back and nav
        // hidden, mail and user shown.
        assertEquals(Arrays.asList("Dining", "Rooms", "Welcome Guide"), names(R.id.listviewupper));
        assertEquals(View.GONE, shown(home, R.id.back_button));
        assertEquals(View.GONE, shown(home, R.id.navbtn));
        assertEquals(View.VISIBLE, shown(home, R.id.mailbtn));
        assertEquals(View.VISIBLE, shown(home, R.id.userbtn));
    }

    @Test
    public void headerShowsTheHotelsLogoAndTheButtonsItsFlagsAllow() {
        TemplateHome3 home = home();
        ImageView logo = (ImageView) home.findViewById(R.id.homebtn);
        assertEquals(64, logo.getDrawable().getIntrinsicWidth()); // media/logo.png, not the 48 px launcher icon
        for (int id : new int[]{R.id.userbtn, R.id.mailbtn, R.id.formbtn, R.id.sharebtn, R.id.post_card,
                R.id.survay_icon, R.id.notification}) {
            assertEquals(View.VISIBLE, shown(home, id));
        }
        assertTopLevelHeader(home);
        // The spinner is gone once the top level has loaded.
        assertEquals(View.GONE, shown(home, R.id.progressBar));
    }

    @Test
    public void topLevelShowsBothRowsTheBannerAndPagesWithNextAndPrev() {
        TemplateHome3 home = home();
        assertEquals(Arrays.asList("Dining", "Rooms", "Welcome Guide"), names(R.id.listviewupper));
        assertEquals(Arrays.asList("Spa", "Wi-Fi"), names(R.id.listviewlower));
        View page = NavigtionFragmentTemplate3.mNavItems.get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.banner_container).getVisibility());
        assertEquals(2, ((AutoPagingViewPager) page.findViewById(R.id.bannerpager)).getAdapter().getCount());

        TwoWayView upper = row(R.id.listviewupper);
        // Next on the three-entry upper row scrolls until the last entry, index 2, is the last
        // visible one and the first visible one is past 0.
        page.findViewById(R.id.nextupper).performClick();
        settle();
        assertEquals(2, upper.getLastVisiblePosition());
        int first = upper.getFirstVisiblePosition();
        assertTrue(first > 0);
        // Prev returns to the start.
        page.findViewById(R.id.prevupper).performClick();
        settle();
        assertEquals(0, upper.getFirstVisiblePosition());
    }

    @Test
    public void aCategoryOpensItsLevelAndBackReturns() {
        TemplateHome3 home = home();
        open("Dining");
        // Dining's level puts its subcategory Restaurants and its item Room Service in the upper
        // row and Bars in the lower.
        assertEquals(Arrays.asList("Restaurants", "Room Service"), names(R.id.listviewupper));
        assertEquals(Arrays.asList("Bars"), names(R.id.listviewlower));
        assertEquals(View.VISIBLE, shown(home, R.id.back_button));
        assertEquals(View.VISIBLE, shown(home, R.id.navbtn));
        // Inside a level the mail button is hidden, and back and nav are shown.
        assertEquals(View.GONE, shown(home, R.id.mailbtn));
        click(home, R.id.back_button);
        assertTopLevelHeader(home);

        // one category and two items: the second item has the lower row to itself
        open("Rooms");
        assertEquals(Arrays.asList("Suites", "Standard Room"), names(R.id.listviewupper));
        assertEquals(Arrays.asList("Pool"), names(R.id.listviewlower));
        assertEquals(View.VISIBLE, row(R.id.listviewlower).getVisibility());
        // System back from Rooms returns to the top level, from which Spa is opened.
        home.onBackPressed();
        settle();
        open("Spa");
        assertEquals(Arrays.asList("Massage"), names(R.id.listviewupper));
        // Spa has a single entry, so the lower row is hidden.
        assertEquals(View.GONE, row(R.id.listviewlower).getVisibility());
    }

    @Test
    public void aHotelWithOneEmptyCategoryShowsItWithoutCrashing() throws Exception {
        // as an earlier run would have cached it
        File cache = ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication());
        // The cache directory may not exist yet on a fresh run, so it is created before the files
        // are written.
        cache.mkdirs();
        FileWriter writer = new FileWriter(new File(cache, "categories.json"));
        // One category with neither subcategories nor items, and no items at all, so the Garden
        // level is empty.
        writer.write("{\"depth\":1,\"results\":[{\"name\":\"Garden\",\"image_url\":\"/media/pool.png\","
                + "\"sub_categories\":[],\"items\":[]}]}");
        writer.close();
        writer = new FileWriter(new File(cache, "items.json"));
        writer.write("{\"results\":[]}");
        writer.close();
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // An exception thrown on another thread does not reach the test method, so the default
        // handler is swapped for one that collects crashes; the old handler is put back in
        // finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            TemplateHome3 home = home();
            assertEquals(Arrays.asList("Garden"), names(R.id.listviewupper));
            assertEquals(View.GONE, row(R.id.listviewlower).getVisibility());
            open("Garden");
            // Opening the empty category leaves an empty upper row but still counts as a level,
            // with back shown.
            assertEquals(0, row(R.id.listviewupper).getAdapter().getCount());
            assertEquals(View.VISIBLE, shown(home, R.id.back_button));
            TestSupport.idle(200);
            // Comparing against an empty list prints any collected crashes when it fails.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theLogoReturnsToTheTopFromAnyDepth() {
        TemplateHome3 home = home();
        open("Dining");
        open("Restaurants");
        click(home, R.id.homebtn);
        assertTopLevelHeader(home);

        // from an item three levels down (Spa put under Restaurants)
        List<Category> top = TemplateHome3.mCategories.getCategories();
        // Adds top.get(1) to the subcategories of Dining's first subcategory; this edits the
        // loaded tree in place, so the following opens can walk the deeper path.
        top.get(0).getSubCategories().get(0).getSubCategories().add(top.get(1));
        open("Dining");
        open("Restaurants");
        open("Spa");
        open("Massage");
        // Four levels down, the item detail is shown.
        assertTrue(detail(home) instanceof ItemDetailsFragmentTemplate3);
        click(home, R.id.homebtn);
        // The logo removes the detail as well as every level.
        assertEquals(null, detail(home));
        assertTopLevelHeader(home);
    }

    @Test
    public void theNavMenuOpensAnItemOrATopCategory() {
        TemplateHome3 home = home();
        open("Dining");
        open("Restaurants");
        pickFromNav(home, "Wi-Fi");
        // The detail fragment's details argument is the item picked from the menu, id 402.
        assertEquals(402, ((CategoryItem) detail(home).getArguments().getSerializable("details")).getId());
        home.onBackPressed(); // closes the item, the level stays
        settle();
        assertEquals(null, detail(home));
        // The level under the detail is still Restaurants, whose upper row holds Main Restaurant.
        assertEquals(Arrays.asList("Main Restaurant"), names(R.id.listviewupper));

        pickFromNav(home, "Spa");
        assertEquals(Arrays.asList("Massage"), names(R.id.listviewupper));
        home.onBackPressed(); // a top category sits right under the top level
        settle();
        assertTopLevelHeader(home);
    }

    @Test
    public void anItemShowsItsTextGalleriesTabsAndLinksAndBackClosesIt() {
        TemplateHome3 home = home();
        open("Dining");
        open("Restaurants");
        open("Main Restaurant");
        View view = detail(home).getView();
        // The description HTML as handed to the WebView.
        assertTrue(shadowOf((WebView) view.findViewById(R.id.details_html)).getLastLoadDataWithBaseURL().data
                .contains("About main restaurant."));
        // The image gallery is a PagerContainer wrapping the pager that holds the three images.
        assertEquals(3, ((PagerContainer) view.findViewById(R.id.image_gallery)).getViewPager().getAdapter().getCount());
        AutoPagingViewPager videos = (AutoPagingViewPager) view.findViewById(R.id.video_gallery);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_video_tabs).getVisibility());
        view.findViewById(R.id.videos_tab).performClick();
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.image_gallery).getVisibility());
        view.findViewById(R.id.images_tab).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_gallery).getVisibility());

        ViewGroup links = (ViewGroup) view.findViewById(R.id.links);
        assertEquals(Arrays.asList("Menu (PDF)", "Website", "Ask the front desk"), TestSupport.texts(links));
        // The first link is the PDF, opened in WebViewActivity with a pdf extra that ends in the
        // file's path.
        links.getChildAt(0).performClick();
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf").endsWith("/media/menu.pdf"));
        // The third link opens EmailActivity with the front desk's Emails object.
        links.getChildAt(2).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(EmailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("Front Desk", ((Emails) mail.getSerializableExtra("EmailObject")).getTitle_content());

        // The back button closes the detail and leaves the level as it was.
        click(home, R.id.back_button);
        assertEquals(null, detail(home));
        assertEquals(Arrays.asList("Main Restaurant"), names(R.id.listviewupper));
    }

    @Test
    public void theRowsPagingTimersStopWhileTheRowsAreNotShownAndStartAgain() {
        TemplateHome3 home = home();
        // Baseline count of running timers while both rows are shown.
        final int running = timers();
        open("Wi-Fi"); // the item's details take the rows' place
        // Two fewer once the detail replaces the rows; this is polled because a timer counts only
        // until its thread has ended.
        TestSupport.await(() -> timers() == running - 2);
        home.onBackPressed(); // new rows; the old ones are gone, not restored beside them
        settle();
        // Back to the baseline and not above it: the new rows start two timers, and the replaced
        // rows' timers do not keep running beside them.
        assertEquals(running, timers());

        // Pausing the activity stops the row timers as well; resuming starts them again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        TestSupport.await(() -> timers() == running - 2);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        assertEquals(running, timers());
    }

    @Test
    public void portraitNextAndPrevPageALongRowAScreenAtATime() throws Exception {
        // A cached list of 30 categories is used, of which the upper row holds 15.
        TwoWayView upper = longUpperRow();
        View page = NavigtionFragmentTemplate3.mNavItems.get(0).getView();
        page.findViewById(R.id.prevupper).performClick(); // already at the start: stays
        settle();
        assertEquals(0, upper.getFirstVisiblePosition());
        // The number of cells on screen is the page size, and each next moves the first visible
        // entry by that many.
        int screen = upper.getChildCount();
        for (int i = 1; i <= 2; i++) {
            page.findViewById(R.id.nextupper).performClick();
            settle();
        }
        // With, say, 3 cells on screen, two nexts put entry 6 first, and one prev then puts entry
        // 3 first.
        assertEquals(2 * screen, upper.getFirstVisiblePosition());
        page.findViewById(R.id.prevupper).performClick(); // a screen back, not one entry
        settle();
        assertEquals(screen, upper.getFirstVisiblePosition());
        // Steps forward until the last entry, index 14 of 15, is visible.
        while (upper.getLastVisiblePosition() < 14) {
            page.findViewById(R.id.nextupper).performClick();
            settle();
        }
        page.findViewById(R.id.nextupper).performClick(); // the end is shown: back to the start
        settle();
        assertEquals(0, upper.getFirstVisiblePosition());
    }

    private TwoWayView longUpperRow() throws Exception {
        StringBuilder categories = new StringBuilder("{\"depth\":1,\"results\":[");
        // Thirty categories named Place 0 to Place 29, all with the same picture and empty lists,
        // and no items.
        for (int i = 0; i < 30; i++) {
            categories.append(i == 0 ? "" : ",").append("{\"name\":\"Place ").append(i)
                    .append("\",\"image_url\":\"/media/pool.png\",\"sub_categories\":[],\"items\":[]}");
        }
        File cache = ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication());
        cache.mkdirs();
        FileWriter writer = new FileWriter(new File(cache, "categories.json"));
        writer.write(categories.append("]}").toString());
        writer.close();
        writer = new FileWriter(new File(cache, "items.json"));
        writer.write("{\"results\":[]}");
        writer.close();
        // The home is started only after the cache files exist, so the launch finds them.
        home();
        TwoWayView upper = row(R.id.listviewupper);
        // The upper row is expected to hold 15 of the 30.
        assertEquals(15, upper.getAdapter().getCount());
        return upper;
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void landscapeNextAndPrevPageALongRowFromItsStart() throws Exception {
        TwoWayView upper = longUpperRow();
        View page = NavigtionFragmentTemplate3.mNavItems.get(0).getView();
        assertEquals(0, upper.getFirstVisiblePosition());
        page.findViewById(R.id.nextupper).performClick();
        settle();
        // On a wide landscape screen, one next moves the first visible entry from 0 to 4.
        assertEquals(4, upper.getFirstVisiblePosition());
        page.findViewById(R.id.prevupper).performClick();
        settle();
        assertEquals(0, upper.getFirstVisiblePosition());
    }

    @Test
    public void aHotelWithoutAGalleryColourKeepsTheStoredOneAndOpensItsItems() throws Exception {
        // The shared static colour is saved first and put back in finally, so a failure cannot
        // leave it changed.
        String stored = Constants.gallery_BackgroundColor;
        // as an earlier run would have cached it: the sample hotel without its gallery colour
        String hotel = new String(Files.readAllBytes(new File(System.getProperty("hotel.api.data"), "hotel.json").toPath()), "UTF-8")
                .replaceAll("\"gallery_background\": *\"[^\"]*\",", "").replace("{BASE}", Constants.BASE_URL);
        // The sample hotel is read from the directory named by the hotel.api.data property. Its
        // gallery_background pair, with any spaces after the colon and its trailing comma, is cut
        // out, and its {BASE} placeholder is replaced with Constants.BASE_URL before it is cached.
        File cache = ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication());
        cache.mkdirs();
        FileWriter writer = new FileWriter(new File(cache, "hotel.json"));
        writer.write(hotel);
        writer.close();
        try {
            TemplateHome3 home = home();
            // The loaded hotel has no gallery colour at all.
            assertEquals(null, TemplateHome3.mHotel.getGallery_background());
            open("Wi-Fi");
            assertTrue(detail(home) instanceof ItemDetailsFragmentTemplate3);
            home.onBackPressed();
            settle();
            assertTopLevelHeader(home);
            // Opening and closing an item must not change the stored colour.
            assertEquals(stored, Constants.gallery_BackgroundColor);
        } finally {
            Constants.gallery_BackgroundColor = stored;
        }
    }

    @Test
    public void anItemThatCannotBeLoadedSaysSo() {
        TemplateHome3 home = home();
        // The server is stopped only after the home has loaded, so the rows exist but the item's
        // details cannot be fetched.
        TestSupport.stopServer();
        open("Wi-Fi");
        View view = detail(home).getView();
        // The item's spinner is hidden and the not-loaded toast is shown.
        assertEquals(View.GONE, view.findViewById(R.id.progressWebView).getVisibility());
        assertEquals(home.getString(R.string.content_not_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHotelWithoutListsShowsNoneFoundAndLogoutForgetsTheUpdateLookup() throws Exception {
        // The shared helper joins paths as strings, hence the leading slash here.
        TemplateHome2Test.cache("/hotel.json", HOTEL_WITHOUT_LISTS);
        // The stored guest and update lookup are in place before the home starts.
        loggedInGuestWithUpdateLookup();
        TemplateHome3 home = home();
        click(home, R.id.mailbtn);
        assertEquals("No Emails found!", confirm());
        click(home, R.id.formbtn);
        assertEquals("No Forms found!", confirm());

        // Logout, picked by its label with the stored guest's name, is confirmed; Update User is
        // then expected to open LoginUserActivity with from set to UPDATE.
        HeaderActionsTest.pick(home, R.id.userbtn, "Logout Grace Guest");
        confirm();
        HeaderActionsTest.pick(home, R.id.userbtn, "Update User");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("UPDATE", started.getStringExtra("from"));
    }

    @Test
    public void categoriesOrItemsThatDoNotLoadStopTheSpinnerWithAMessage() throws Exception {
        // TemplateHome3 is built directly here, so the hotel the splash would hand over is set by
        // hand.
        SplashActivity.mHotelMAin = new Hotel(); // as the launch hands it over
        TestSupport.stopServer();
        // First with neither server nor cache, so nothing loads.
        assertNotLoaded(Robolectric.buildActivity(TemplateHome3.class).setup().get());
        // Then with an empty cached category list, which is also expected to count as not loaded.
        TemplateHome2Test.cache("/categories.json", "{\"depth\":1,\"results\":[]}");
        assertNotLoaded(Robolectric.buildActivity(TemplateHome3.class).setup().get());
    }

    @Test
    public void itemsWithoutAnyPictureShowInBothRows() throws Exception {
        // two items with no picture of their own, whose details have none either
        cache("items.json", "{\"results\":[{\"id\":901,\"name\":\"Garden Path\",\"image_url\":null},"
                + "{\"id\":902,\"name\":\"Roof Terrace\",\"image_url\":null}]}");
        // Each item's details also have no pictures, so no cell has any image to show.
        cache("item/901.json", "{\"id\":901,\"name\":\"Garden Path\",\"image_urls\":[]}");
        cache("item/902.json", "{\"id\":902,\"name\":\"Roof Terrace\",\"image_urls\":[]}");
        home();
        assertEquals(Arrays.asList("Dining", "Rooms", "Garden Path"), names(R.id.listviewupper));
        assertEquals(Arrays.asList("Spa", "Roof Terrace"), names(R.id.listviewlower));
        // Fresh cells for the two picture-less items, built once the rows are ready.
        View upper = cell(R.id.listviewupper, "Garden Path");
        View lower = cell(R.id.listviewlower, "Roof Terrace");
        settle();
        // Their spinners must go away even though no picture ever arrives.
        assertEquals(View.GONE, upper.findViewById(R.id.progressBar_gal).getVisibility());
        assertEquals(View.GONE, lower.findViewById(R.id.progressBar_gal).getVisibility());
    }

    @Test
    public void aCellGivenAnotherEntryBeforeItsDetailsArriveShowsTheNewEntrysPicture() throws Exception {
        // items without a picture of their own take the first of their details'
        cache("items.json", "{\"results\":[{\"id\":102,\"name\":\"Garden Cafe\",\"image_url\":null},"
                + "{\"id\":104,\"name\":\"Room Service\",\"image_url\":null},"
                + "{\"id\":401,\"name\":\"Welcome Guide\",\"image_url\":\"/media/guide.png\"},"
                + "{\"id\":402,\"name\":\"Wi-Fi\",\"image_url\":\"/media/wifi.png\"}]}");
        home();
        // Garden Cafe's cell rebound to Welcome Guide is expected to end with guide.png, not the
        // picture Garden Cafe takes from its details.
        assertEquals("guide.png", rebound(R.id.listviewupper, "Garden Cafe", "Welcome Guide"));
        assertEquals("wifi.png", rebound(R.id.listviewlower, "Room Service", "Wi-Fi"));
    }

    /**
     * A cell given the first entry and, as a quick scroll does, the second before the first's
     * details are back: the file name of the picture it ends with. Both pictures are on disk, as
     * once the row has been shown.
     */
    private static String rebound(int id, String first, String then) {
        // Building a cell for each entry first gets both pictures loaded; the wait ends once both
        // have a drawable.
        ImageView a = cell(id, first).findViewById(R.id.bgimage), b = cell(id, then).findViewById(R.id.bgimage);
        TestSupport.await(() -> a.getDrawable() != null && b.getDrawable() != null);
        // A fresh cell bound to the first entry starts fetching that entry's details.
        View cell = cell(id, first);
        // Rebinding that cell, as convertView, to the second entry before settle lets the first
        // entry's details arrive is the quick scroll.
        row(id).getAdapter().getView(names(id).indexOf(then), cell, row(id));
        settle();
        ImageView image = cell.findViewById(R.id.bgimage);
        // The bitmap's source path gives the file name of the picture the cell ends with.
        return new File(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath()).getName();
    }
}
