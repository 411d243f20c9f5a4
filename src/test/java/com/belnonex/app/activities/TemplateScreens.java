/*
 * Static helpers shared by the template home tests. start and startOffline build a home by its
 * intent and wait for its spinner to go. settle moves the main looper's clock and lets the
 * background work finish, and every tap, pick and read of the rows goes through it so that
 * fragment changes and loads complete. Views are found by their text in a depth-first walk over
 * visible views. The lists are read by scrolling position by position, since a RecyclerView only
 * holds views for rows near the screen. Pictures are identified by matching the shown bitmap
 * against the image loader's memory cache.
 */
package com.belnonex.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.URI;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of templates 5-8 share: the start by intent, time passing, taps, what is shown. */
class TemplateScreens {

    /**
     * The header buttons, in the order shown reports them. back_button and navbtn are the ones
     * hidden at the top level.
     */
    static final int[] HEADER = {R.id.back_button, R.id.homebtn, R.id.navbtn, R.id.userbtn, R.id.mailbtn,
            R.id.formbtn, R.id.sharebtn, R.id.post_card, R.id.survay_icon, R.id.notification};
    /** The header at the top level: the sample hotel enables every button. */
    static final List<String> TOP_HEADER = Arrays.asList("homebtn", "userbtn", "mailbtn", "formbtn",
            "sharebtn", "post_card", "survay_icon", "notification");
    /**
     * Compared with rows(...).toString(), so it keeps List's bracket-and-comma format.
     */
    static final String TOP_ROWS = "[Dining, Spa, Rooms, Welcome Guide, Wi-Fi]";
    /** The sample hotel's name and gallery colour. */
    static final String HOTEL_NAME = "Menger Sample Hotel";
    static final String GALLERY_COLOUR = "#1E3A5F";

    /** Starts the home by its intent against the stand-in and waits for its top level. */
    static <T extends FragmentActivity> ActivityController<T> start(Class<T> type) {
        // The server is started before the activity is built, so the home's first loads reach it.
        TestSupport.server();
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> home = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)).setup();
        // The spinner going is taken as the top level being loaded, and the extra settle then runs
        // the work it posted.
        TestSupport.await(() -> home.get().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        settle(100);
        return home;
    }

    /** Lets the clock run on (posted and timed work), then the app's background work come back. */
    static void settle(long millis) {
        // Advances the main looper's clock by millis, running posted and delayed work that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestSupport.idle(100);
    }

    /** Taps the view that shows the text (scrolling a list to it). */
    static void tap(View root, String text) {
        // The text is looked for first as the tree stands, and the list is scrolled only when it
        // is not found.
        View found = find(root, text);
        // Null when root has no category list, as in a popup, and the loop then never runs.
        RecyclerView list = root.findViewById(R.id.category_list);
        // Each position is scrolled to and the tree searched again, because rows far from the
        // viewport have no views to find.
        for (int i = 0; found == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(10);
            found = find(root, text);
        }
        if (found == null) {
            fail("no " + text + " in " + TestSupport.texts(root));
        }
        // Rows are clickable as a whole, so the climb goes from the matched TextView up to the
        // first view with a click listener.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Lets the click's fragment transaction and any loads it starts run before the caller
        // checks anything.
        settle(100);
    }

    /** The entries of the menu that popped up last. */
    static List<String> menu() {
        return TestSupport.texts(popup());
    }

    static void pick(String text) {
        tap(popup(), text);
    }

    private static View popup() {
        // The content of the latest PopupWindow the application showed, as Robolectric records it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void touch(View view) {
        // A single ACTION_DOWN at (1, 1) with no UP, for views that act on a touch rather than a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle(100);
    }

    /** The names in the level's list, scrolled through from the top. */
    static List<String> rows(View frame) {
        RecyclerView list = frame.findViewById(R.id.category_list);
        List<String> rows = new ArrayList<String>();
        // Each position is scrolled to and settled so its holder gets bound;
        // findViewHolderForAdapterPosition would otherwise give null for rows not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(10);
            // Every text in the row is added, so a row with two TextViews gives two entries.
            rows.addAll(TestSupport.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        // Scrolls back to the top so later taps and reads start from position 0.
        list.scrollToPosition(0);
        settle(10);
        return rows;
    }

    /**
     * A new holder of the level's list given the first row and, as a quick scroll does, the second
     * before the first row's details are back: the server path of the picture it ends with.
     */
    static String rebound(View frame, int first, int then) {
        RecyclerView list = frame.findViewById(R.id.category_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0, outside the list's pool, so the list itself never rebinds
        // it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, first);
        // The second bind comes with no settle after the first, like a recycled holder reused
        // before the first row's late details arrive.
        adapter.bindViewHolder(holder, then);
        return picture(holder.itemView.findViewById(R.id.bgimage));
    }

    /**
     * The server path of the picture the view shows, once late work is back and nothing is left
     * loading into it (the loader keeps the key of a picture it took from memory).
     */
    static String picture(ImageView image) {
        // The clock runs first, so late work started by either bind lands before the wait.
        settle(200);
        ImageLoader loader = ImageLoader.getInstance();
        // Waits until a drawable is shown and either nothing is still loading into the view or the
        // cached bitmap of the loading key is the one shown.
        TestSupport.await(() -> image.getDrawable() != null && (loader.getLoadingUriForView(image) == null
                || loader.getMemoryCache().get(loader.getLoadingUriForView(image)) == bitmap(image)));
        for (String key : loader.getMemoryCache().keys()) {
            // The match is by identity against the shown bitmap.
            if (loader.getMemoryCache().get(key) == bitmap(image)) {
                // Memory cache keys end in an underscore and a size, so a key such as
                // "…/media/restaurant.png_480x800" yields "/media/restaurant.png".
                return key.substring(key.indexOf("/media/"), key.lastIndexOf('_'));
            }
        }
        // Null when the shown bitmap is under no memory cache key.
        return null;
    }

    private static Bitmap bitmap(ImageView image) {
        // Assumes a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The names of the shown views among those given. */
    static List<String> shown(FragmentActivity activity, int... ids) {
        List<String> shown = new ArrayList<String>();
        for (int id : ids) {
            // Every id must be found in the activity, or getVisibility throws; INVISIBLE and GONE
            // both count as not shown.
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(activity.getResources().getResourceEntryName(id));
            }
        }
        return shown;
    }

    /** The colour that shows around the view: its nearest parent's that paints one, up to the window's. */
    static int around(FragmentActivity activity, int id) {
        // The search starts at the view's parent, never at the view itself.
        View parent = (View) activity.findViewById(id).getParent();
        // A null or non-colour background does not stop the climb, so only a ColorDrawable ends
        // it.
        while (!(parent.getBackground() instanceof ColorDrawable)) {
            parent = (View) parent.getParent();
        }
        return ((ColorDrawable) parent.getBackground()).getColor();
    }

    /** The title of the notifications list that the home's bell opens. */
    static CharSequence notificationsTitle(FragmentActivity home) {
        // The click starts NotificationsActivity, and the title read is that activity's action bar
        // title.
        home.findViewById(R.id.notification).performClick();
        return TestSupport.next(home, NotificationsActivity.class).getSupportActionBar().getTitle();
    }

    static int color(FragmentActivity activity, int id) {
        // The view's own background must be a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Waits for the web view to be given its page, and returns the page. */
    static String page(FragmentActivity activity, int id) {
        // Waits for a loadDataWithBaseURL call and returns the data of the last one, so a later
        // load replaces an earlier page.
        TestSupport.await(() -> shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** Turns the device; the homes take the change themselves (configChanges), as on a device. */
    static void turn(ActivityController<?> home, String orientation) {
        // The "+" adds the orientation to the current qualifiers instead of replacing them all.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // The change goes to the same activity instance, so the references the tests hold stay the
        // views that are shown.
        home.configurationChange();
        settle(100);
    }

    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, so text in GONE or INVISIBLE parts
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first in child order: the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Loads the content as a home does, so it is cached, then forgets the named cached files. */
    static void cacheAllBut(String... paths) {
        TestSupport.server();
        // A ContentManager of its own, outside any activity, fills the cache.
        ContentManager content = new ContentManager(RuntimeEnvironment.getApplication());
        // AsyncTask's shared pool, watched to tell when the background file writes have finished.
        ThreadPoolExecutor refreshes = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The baseline lets the wait require three more completed tasks than before the loads.
        long before = refreshes.getCompletedTaskCount();
        // An array, so the callbacks can increment a count the wait can read.
        int[] loaded = {0};
        content.getHotel(counting(loaded));
        content.getCategories(counting(loaded));
        content.getItems(counting(loaded));
        // each load, once done, writes its file again in the background: wait for those too
        TestSupport.await(() -> loaded[0] == 3 && refreshes.getCompletedTaskCount() >= before + 3
                && refreshes.getActiveCount() == 0 && refreshes.getQueue().isEmpty());
        // The deletes come only after all the writes are done, or a late write would bring a file
        // back.
        for (String path : paths) {
            // The path is appended to the directory's string as it is, and the result of delete is
            // not checked.
            new File(ContentManager.getExternalCacheDir(RuntimeEnvironment.getApplication()) + path).delete();
        }
    }

    /**
     * Counts each success; an error throws AssertionError on whatever thread runs the callback.
     */
    private static <T> ContentManager.Callback<T> counting(int[] loaded) {
        return new ContentManager.Callback<T>() {
            public void success(T result) {
                loaded[0]++;
            }

            public void error(Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Starts the home with the server down, and waits for its spinner to go. */
    static <T extends FragmentActivity> T startOffline(Class<T> type) {
        // The server is stopped before the activity is built, so every load the home starts fails.
        TestSupport.stopServer();
        T home = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        // There is no settle here, unlike start; only the spinner is waited for.
        TestSupport.await(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return home;
    }

    /** Loads that fail, with nothing cached or with only the categories cached, stop the spinner and say so. */
    static void failedLoadsAreTold(Class<? extends FragmentActivity> type) {
        // The expected message comes from the app's own strings, so the check follows the
        // resources.
        String notLoaded = RuntimeEnvironment.getApplication().getString(R.string.content_not_loaded);
        startOffline(type);
        assertEquals(notLoaded, ShadowToast.getTextOfLatestToast());
        // Reset so the second check sees a new toast, not the first start's.
        ShadowToast.reset();
        // With the hotel and top items removed only the categories remain cached, so the second
        // start fails on the rest.
        cacheAllBut(URI.getHotelPath(), URI.getTopItemsPath());
        startOffline(type);
        assertEquals(notLoaded, ShadowToast.getTextOfLatestToast());
    }

    /** A hotel, as cached, that enables e-mails and sign-up forms but sends no lists of them, and no gallery colour. */
    static void cacheBareHotel() throws IOException {
        // The JSON has no lists of e-mails or forms and no gallery colour, only the name, an empty
        // photo list and the two flags.
        TemplateHome2Test.cache(URI.getHotelPath(), "{\"name\":\"" + HOTEL_NAME + "\",\"image_urls\":[],\"enable_emails\":true,\"enable_forms\":true}");
    }

    /** The mail and forms buttons of a home whose hotel sends no lists tell that there are none. */
    static void noListsAreTold(FragmentActivity home) {
        home.findViewById(R.id.mailbtn).performClick();
        // Each click shows a new alert dialog, and the latest one is read.
        assertEquals("No Emails found!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        home.findViewById(R.id.formbtn).performClick();
        assertEquals("No Forms found!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Logging out forgets the guest that Update User found, so Update User asks for one again. */
    static void logoutThenUpdateUser(FragmentActivity home) {
        // Sets up a logged-in guest and the lookup that Update User uses, before the user menu is
        // opened.
        TemplateHome2Test.loggedInGuestWithUpdateLookup();
        home.findViewById(R.id.userbtn).performClick();
        // Picks the logout entry, whose text carries the logged-in guest's name.
        pick("Logout Grace Guest");
        // Confirms the logout through the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(10);
        home.findViewById(R.id.userbtn).performClick();
        pick("Update User");
        // Update User now starts LoginUserActivity with "from" set to "UPDATE", asking for a guest
        // again.
        assertEquals("UPDATE", TestSupport.next(home, LoginUserActivity.class).getIntent().getStringExtra("from"));
    }
}
