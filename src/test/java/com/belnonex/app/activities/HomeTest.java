/*
 * Covers Home, the template 1 screen: its welcome page and auto-paging gallery, the multi-level
 * drawer, an item's detail, the options menu, and how cached hotel data feeds them. start() opens
 * Home with its intent after TestSupport.server(). It waits until the drawer's current page has
 * rows and Home's static title shows the hotel name. The remaining helpers drive time and the
 * drawer. idleFor advances the main looper clock, slide draws frames so the drawer animation runs,
 * and drawerPage, rows and tapRow read and click the drawer's current ListView. Some tests first
 * write a hotel file into the cache through TemplateHome2Test.cache, or stop the server, so Home
 * reads those contents instead.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.URI;
import com.belnonex.app.fragments.HomeFragment;
import com.belnonex.app.fragments.ItemDetailsFragment;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Images;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static com.belnonex.app.activities.TemplateHome2Test.HOTEL_WITHOUT_LISTS;
import static com.belnonex.app.activities.TemplateHome2Test.confirm;
import static com.belnonex.app.activities.TemplateHome2Test.loggedInGuestWithUpdateLookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Template 1: Home, its welcome page and gallery, the drawer, an item's detail and the menu. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * Held so that a test can pause and resume Home around another screen.
     */
    private ActivityController<Home> controller;

    /** Home started by its intent, once the hotel, the title and the drawer are in. */
    private Home start() {
        TestSupport.server();
        // Built with an explicit intent to Home, as a start from elsewhere in the app would be.
        controller = Robolectric.buildActivity(Home.class,
                new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
        final Home home = controller.get();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // The drawer and the title both fill in asynchronously. Waiting for both keeps the
                // tests from reading a half-built screen.
                return drawerPage(home) != null && drawerPage(home).getChildCount() > 0
                        && "Menger Sample Hotel".equals(Home.mTitleTextView.getText().toString());
            }
        });
        return home;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running delayed tasks that fall due in that span,
        // such as the gallery's timed paging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer slide: its motion runs as the screen is drawn. */
    private static void slide(Home home) {
        // Forty frames 16 ms apart come to about 640 ms of animation. Each frame draws the whole
        // window so the drawer's motion advances.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idleFor(16);
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The drawer's shown level. */
    private static ListView drawerPage(Home home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.nav_pager);
        // No adapter means the drawer has not been filled yet. Callers such as start() treat that
        // as not ready.
        if (pager.getAdapter() == null) {
            return null;
        }
        // The pager's current fragment supplies the ListView shown at this level of the drawer.
        return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static List<String> rows(Home home) {
        ListView list = drawerPage(home);
        List<String> names = new ArrayList<String>();
        // Only child views that exist are read, so rows beyond those laid out would not appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.navigation_name)).getText().toString());
        }
        return names;
    }

    private static void tapRow(Home home, String name) {
        int i = rows(home).indexOf(name);
        assertTrue(name + " not in " + rows(home), i >= 0);
        // Clicks through the list's item-click path with position and id both set to i. idle(50)
        // lets the level change settle.
        drawerPage(home).performItemClick(drawerPage(home).getChildAt(i), i, i);
        TestSupport.idle(50);
    }

    private static String label(Home home) {
        return ((TextView) home.findViewById(R.id.nav_label)).getText().toString();
    }

    @Test
    public void welcomePageAndGalleryShowPageAndOpenThePhotoGallery() {
        Home home = start();
        WebView welcome = (WebView) home.findViewById(R.id.welcome_message);
        assertTrue(shadowOf(welcome).getLastLoadDataWithBaseURL().data.contains("<h2>Welcome!</h2>"));
        ViewPager gallery = (ViewPager) home.findViewById(R.id.image_gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getCurrentItem());

        // a tap opens the photo gallery at that image; the viewer goes on to the middle one
        gallery.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoGallery.class.getName(), opened.getComponent().getClassName());
        // The index passed is the tapped image's position, here the first.
        assertEquals(0, opened.getIntExtra("index", -1));
        assertEquals(Arrays.asList("/media/gallery1.png", "/media/gallery2.png", "/media/gallery3.png"),
                ((Images) opened.getSerializableExtra("Images")).imageArrayList);
        // Home is paused while the viewer is in front, as it would be in the app.
        controller.pause();
        ActivityController<PhotoGallery> viewer = Robolectric.buildActivity(PhotoGallery.class, opened).setup();
        // The viewer's "next" moves to the middle image, index 1, and Home picks this up on
        // resume.
        viewer.get().findViewById(R.id.next).performClick();
        viewer.pause();

        // back home the gallery stands on that page and pages on forwards
        controller.resume();
        assertEquals(1, gallery.getCurrentItem());
        // The gallery turns every 5000 ms. With three pages it goes from 1 to 2, and the step
        // after page 2 lands on 1, as asserted.
        idleFor(5000);
        assertEquals(2, gallery.getCurrentItem());
        idleFor(5000);
        assertEquals(1, gallery.getCurrentItem());
    }

    @Test
    public void drawerListsCategoriesThenItemsAndStepsThroughLevels() {
        Home home = start();
        home.findViewById(R.id.drawer_view).performClick();
        slide(home);
        // The drawer opens only after its slide animation has been drawn through.
        assertTrue(Home.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(Arrays.asList("Dining", "Spa", "Rooms", "Welcome Guide", "Wi-Fi"), rows(home));
        // readable rows: the hotel's menu colour behind its item colour
        View row = drawerPage(home).getChildAt(0);
        // Rows use the hotel's menu colour as background and its item colour for text.
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(Color.parseColor("#FFFFFF"),
                ((TextView) row.findViewById(R.id.navigation_name)).getCurrentTextColor());

        tapRow(home, "Dining");
        assertEquals("Dining", label(home));
        // Below the top level a back button shows, and the label names the category entered.
        assertEquals(View.VISIBLE, home.findViewById(R.id.back_button).getVisibility());
        assertEquals(Arrays.asList("Restaurants", "Bars", "Room Service"), rows(home));
        tapRow(home, "Restaurants");
        assertEquals("Restaurants", label(home));
        assertEquals(Arrays.asList("Main Restaurant", "Garden Cafe"), rows(home));

        home.findViewById(R.id.back_button).performClick();
        assertEquals("Dining", label(home));
        assertEquals(Arrays.asList("Restaurants", "Bars", "Room Service"), rows(home));
        home.findViewById(R.id.back_button).performClick();
        // Back to the top level, labelled "MAIN", where the back button is hidden again.
        assertEquals("MAIN", label(home));
        assertEquals(View.GONE, home.findViewById(R.id.back_button).getVisibility());
        assertEquals("Dining", rows(home).get(0));
    }

    @Test
    public void itemOpensItsDetailAndTheLogoReturnsHomeWithTheReloadedHotel() throws Exception {
        final Home home = start();
        home.findViewById(R.id.drawer_view).performClick();
        slide(home);
        tapRow(home, "Spa");
        // Tapping a category keeps the drawer open at the next level. Tapping an item, as below,
        // closes it and opens the detail.
        assertTrue(Home.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        tapRow(home, "Massage");
        slide(home);
        assertFalse(Home.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        // The detail fragment is added under the tag "details".
        final ItemDetailsFragment detail = (ItemDetailsFragment) home.getSupportFragmentManager().findFragmentByTag("details");
        assertNotNull(detail);
        // The detail's gallery is filled asynchronously. Its adapter appearing marks that the
        // content is in.
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) detail.getView().findViewById(R.id.image_gallery)).getAdapter() != null;
            }
        });
        View view = detail.getView();
        assertTrue(shadowOf((WebView) view.findViewById(R.id.details_html)).getLastLoadDataWithBaseURL()
                .data.contains("<h3>Massage</h3><p>About massage.</p><p>Open daily."));
        assertEquals(3, ((ViewPager) view.findViewById(R.id.image_gallery)).getAdapter().getCount());
        // The tabs show because this item has both images and a video.
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_video_tabs).getVisibility());
        view.findViewById(R.id.videos_tab).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_gallery).getVisibility());
        assertEquals(1, ((ViewPager) view.findViewById(R.id.video_gallery)).getAdapter().getCount());
        assertEquals(Arrays.asList("Book at the spa"), TestSupport.texts(view.findViewById(R.id.links)));

        // the hotel as it is now cached (the earlier loads' refreshes are done)
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the AsyncTask pool is idle. A refresh still running could overwrite
                // the cache file written next.
                ThreadPoolExecutor refreshes = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                return refreshes.getActiveCount() == 0 && refreshes.getQueue().isEmpty();
            }
        });
        // Overwrites the cached hotel file at the external cache dir plus the hotel path. Tapping
        // the logo then reloads Home from it.
        FileWriter writer = new FileWriter(new File(ContentManager.getExternalCacheDir(home) + URI.getHotelPath()));
        writer.write("{\"name\":\"Menger Renewed\",\"welcome_message\":\"<p>Renewed</p>\"}");
        writer.close();
        home.findViewById(R.id.hotel_logo).performClick();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the clock 600 ms so the detail's removal and the home
                // fragment's return can finish.
                idleFor(600);
                return !detail.isAdded()
                        && home.getSupportFragmentManager().findFragmentByTag("home").isVisible();
            }
        });
        // Title and welcome text now come from the rewritten cache file, proving the logo reloads
        // the hotel.
        assertEquals("Menger Renewed", Home.mTitleTextView.getText().toString());
        assertTrue(shadowOf(HomeFragment.mWelcomeDiv).getLastLoadDataWithBaseURL().data.contains("<p>Renewed</p>"));
        assertEquals("MAIN", label(home));
        // the detail is closed: back leaves home
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionsMenuShowsTheHotelsEntriesAndEachOpensItsScreen() {
        Home home = start();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_user).isVisible());
        // With nobody logged in, the login entry reads "Login User".
        assertEquals("Login User", menu.findItem(R.id.login).getTitle().toString());
        assertTrue(menu.findItem(R.id.action_message).isVisible());
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        assertTrue(menu.findItem(R.id.action_form).isVisible());
        assertEquals("Spa", menu.findItem(R.id.action_message).getSubMenu().getItem(1).getTitle().toString());
        assertEquals("City Tour", menu.findItem(R.id.action_form).getSubMenu().getItem(1).getTitle().toString());

        menu.performIdentifierAction(R.id.login, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), started.getComponent().getClassName());
        // The "from" extra chooses the login screen's mode, "LOGIN" here and "UPDATE" for the
        // update entry.
        assertEquals("LOGIN", started.getStringExtra("from"));
        menu.performIdentifierAction(R.id.create, 0);
        assertEquals(CreateUserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.update, 0);
        assertEquals("UPDATE", shadowOf(home).getNextStartedActivity().getStringExtra("from"));
        menu.performIdentifierAction(menu.findItem(R.id.action_message).getSubMenu().getItem(1).getItemId(), 0);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(EmailActivity.class.getName(), started.getComponent().getClassName());
        // The e-mail and forms screens get the chosen entry's title as "title" and "formtitle"
        // extras.
        assertEquals("Spa", started.getStringExtra("title"));
        menu.performIdentifierAction(R.id.action_share, 0);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        menu.performIdentifierAction(menu.findItem(R.id.action_form).getSubMenu().getItem(1).getItemId(), 0);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(FormsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("City Tour", started.getStringExtra("formtitle"));
        // On Home, the notifications title is the fixed hotel name.
        assertEquals(TemplateScreens.HOTEL_NAME, TemplateScreens.notificationsTitle(home));
    }

    @Test
    public void twoItemDetailsShowEachItsOwnContentAndKeepTheirScroll() {
        Home home = start();
        // Each item is built from JSON with only an id and a name. The details are then loaded per
        // item.
        final ItemDetailsFragment massage = ItemDetailsFragment.getInstance(new Gson().fromJson("{\"id\":201,\"name\":\"Massage\"}", CategoryItem.class));
        final ItemDetailsFragment wifi = ItemDetailsFragment.getInstance(new Gson().fromJson("{\"id\":402,\"name\":\"Wi-Fi\"}", CategoryItem.class));
        // commitNow adds both fragments to the same container at once, so they load side by side.
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, massage).add(R.id.content_frame, wifi).commitNow();
        TestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) massage.getView().findViewById(R.id.image_gallery)).getAdapter() != null
                        && ((ViewPager) wifi.getView().findViewById(R.id.image_gallery)).getAdapter() != null;
            }
        });
        // each detail pages its own item's images (Massage has 3, Wi-Fi 2), whichever came last
        assertEquals(3, ((ViewPager) massage.getView().findViewById(R.id.image_gallery)).getAdapter().getCount());
        // Each fragment keeps its own image count. Loading one does not replace the other's
        // gallery.
        assertEquals(2, ((ViewPager) wifi.getView().findViewById(R.id.image_gallery)).getAdapter().getCount());

        // scrolled down a long text, the detail stays there through a later layout pass
        View html = wifi.getView().findViewById(R.id.details_html);
        // A height of 2000 makes the content taller than the screen, so the scroll view can move
        // 300 pixels.
        html.getLayoutParams().height = 2000;
        html.requestLayout();
        idleFor(100);
        ScrollView scroll = (ScrollView) wifi.getView().findViewById(R.id.scrollView1);
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        // A later layout pass must not reset the scroll position.
        scroll.requestLayout();
        idleFor(100);
        assertEquals(300, scroll.getScrollY());
    }

    @Test
    public void aHotelWithoutListsShowsNoneFoundAndLogoutForgetsTheUpdateLookup() throws Exception {
        // The hotel written to the cache before Home starts has no e-mail or form lists.
        TemplateHome2Test.cache(URI.getHotelPath(), HOTEL_WITHOUT_LISTS);
        // Prepares a logged-in guest who also has a stored update lookup, so logout can be shown
        // to clear it.
        loggedInGuestWithUpdateLookup();
        Home home = start();
        // The missing e-mail list is reported while the menu is built. confirm() returns the
        // reported message.
        assertEquals("No Emails found!", confirm()); // told as the menu is built
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_form).isVisible());
        menu.performIdentifierAction(R.id.action_form, 0);
        // The forms entry stays visible, but choosing it reports that there are no forms.
        assertEquals("No Forms found!", confirm());

        assertEquals("Logout Grace Guest", menu.findItem(R.id.login).getTitle().toString());
        // Logs out, and confirm() answers the dialog.
        menu.performIdentifierAction(R.id.login, 0);
        confirm();
        // After logout the update entry opens the find screen, not the update screen, so the
        // lookup was forgotten.
        menu.performIdentifierAction(R.id.update, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginUserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("UPDATE", started.getStringExtra("from"));
    }

    @Test
    public void categoriesThatDoNotLoadAreToldOf() throws Exception {
        // The cached hotel has only a name and a colour. With the server stopped, its categories
        // cannot load from anywhere.
        TemplateHome2Test.cache(URI.getHotelPath(), "{\"name\":\"Menger Sample Hotel\",\"gallery_background\":\"#1E3A5F\"}");
        TestSupport.stopServer();
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Waits for the R.string.content_not_loaded toast, shown when the categories fail to load.
        TestSupport.await(() -> home.getString(R.string.content_not_loaded).equals(ShadowToast.getTextOfLatestToast()));
    }
}
