/*
 * Stateless static helpers called from the templates' activities and fragments; the class has only
 * constants, no state. Each helper hands work on by starting an activity, committing a fragment
 * transaction or attaching an adapter. The banner and video pagers use private PagerAdapters that
 * build one view per page and remove it when the page is destroyed. Several flows share keys with
 * other screens: "link" and "pdf" for WebViewActivity, "url" for VideoPlayer, the details argument
 * for detail fragments, and the badge preference.
 */
package com.belnonex.app.utill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.BadgeView;
import com.belnonex.app.activities.EmailActivity;
import com.belnonex.app.activities.NotificationsActivity;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.activities.VideoPlayer;
import com.belnonex.app.activities.WebViewActivity;
import com.belnonex.app.adapter.ViewPagerAdapter;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.callback.OptionSelectionCallback;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.fragments.ItemDetailsFragment;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.EmailLink;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.LinkItem;
import com.belnonex.app.model.NavigationFragmentItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Helpers shared by the home templates and their detail screens: colours, the header's message,
 * badge and share actions, the web banner, opening an item's detail, the galleries and the link
 * rows.
 */
public class Utill {

    private static final String TAG = "Utill";
    /** Preference set by the push receiver and service when a notification arrives. */
    private static final String SHOW_NOTIFICATION_BADGE = "show_notification_badge";
    /** Tag of every detail fragment except ItemDetailsFragment; TemplateHome4/5 look it up. */
    private static final String TAG_ITEM_DETAIL = "Item_Detail";

    // ---------- colours and web views ----------

    /**
     * Colours a view from a "#RRGGBB" string. A null or empty colour (no hotel colour known yet)
     * leaves the view as it is.
     */
    public static void setBackground(Context context, View view, String color) {
        // TextUtils.isEmpty treats null as empty. A non-empty string that Color.parseColor cannot
        // read, such as "red5", throws IllegalArgumentException to the caller.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        view.setBackgroundColor(Color.parseColor(color));
    }

    /** Colours the whole window behind the activity's views. */
    public static void setScreenBackground(Activity activity, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // This sets the window's drawable, so it shows through wherever the activity's views are
        // transparent.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
    }

    /**
     * Same guard as setBackground. setWebviewSettings also sets the web view's background, to
     * transparent, so whichever of the two runs last decides the colour.
     */
    public static void setWebBackground(Context context, WebView webView, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        webView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Settings for the detail HTML. The web view is transparent so the screen colour shows behind
     * the white text. Some layouts have no second web view in portrait, so null is accepted.
     */
    public static void setWebviewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Content that declares no charset is read as UTF-8.
        settings.setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    // ---------- dates ----------

    /** Today as a day stamp, e.g. "24-05-2017"; equal for every call on the same day. */
    public static String getDate() {
        // A new SimpleDateFormat on each call, so no formatter is shared between threads.
        // Locale.US keeps the digits Western whatever the device language. The day follows the
        // device's default time zone, so the stamp changes at local midnight.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    // ---------- header actions ----------

    /** The "text us" strip: a tap opens the option picker, whose yes sends the text. */
    public static void setMessageView(TextView messageView, final Activity activity) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built and initialised on every tap, so nothing carries over from
                // one tap to the next.
                OptionPicker picker = new OptionPicker(activity, new OptionSelectionCallback() {
                    @Override
                    public void onOptionSelection(Object id) {
                    }

                    @Override
                    public void onOptionSelection(Object id, int index) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                picker.init();
                picker.show();
            }
        });
    }

    /** Opens the messaging app on a text to the hotel's number. */
    public static void sendMessage(Context context) {
        // The smsto: scheme opens a draft addressed to the number; startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Constants.PHONE_NUMBER));
        context.startActivity(intent);
    }

    /** Shows the badge while a notification is unseen, else hides it. */
    public static void showBadge(Activity activity, ImageView notification, BadgeView badge) {
        // A missing preference reads as false, so a fresh install shows no badge.
        if (PreferenceConnector.readBoolean(activity, SHOW_NOTIFICATION_BADGE, false)) {
            badge.show();
        } else {
            badge.hide();
        }
    }

    /** The notifications are about to be seen: clear the badge and open the list. */
    public static void navigateToNotification(Activity activity, ImageView notification, BadgeView badge) {
        // Cleared before the screen opens, so a later showBadge finds it false.
        PreferenceConnector.writeBoolean(activity, SHOW_NOTIFICATION_BADGE, false);
        badge.hide();
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    /** Shares the hotel's name and web site through the app the guest picks. */
    public static void ShareMessage(Hotel hotel, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is only the name; apps such as e-mail clients may use it as a title, while
        // others ignore it.
        intent.putExtra(Intent.EXTRA_SUBJECT, hotel.getName());
        intent.putExtra(Intent.EXTRA_TEXT, hotel.getName() + "\n" + Constants.WEBSITE_URL);
        // The chooser is shown every time, even when the guest has set a default app for sharing.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---------- banner ----------

    /**
     * Shows the hotel's banner pages (web addresses) in the banner pager with the indicator bound
     * to it, and starts paging. Called again on every back step: the pages are only rebuilt when
     * the list changed. With no pages the banner stays hidden, as hideAd leaves it.
     */
    public static void showAd(final Activity activity, ViewPagerIndicator indicator, FrameLayout bannerContainer,
                              AutoPagingViewPager bannerPager, Hotel hotel) {
        List<String> pages = hotel.getBanner_urls();
        // A null or empty list hides both the container and the dots, and leaves any old adapter
        // in place.
        if (pages == null || pages.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        PagerAdapter current = bannerPager.getAdapter();
        // List.equals compares element by element, so an equal list from a new Hotel object keeps
        // the existing pages and their loaded WebViews. For example, [a, b] against [a, b] skips
        // the rebuild, while [a, b] against [b, a] rebuilds.
        if (!(current instanceof BannerAdapter) || !((BannerAdapter) current).pages.equals(pages)) {
            bannerPager.setAdapter(new BannerAdapter(activity, pages));
            // Rebinding moves the indicator's observer to the new adapter and redraws the dots for
            // the new count.
            indicator.setViewPager(bannerPager);
        }
        // startPaging is called on every call, also when nothing was rebuilt.
        bannerPager.startPaging();
    }

    /** One WebView per banner page; a link tapped in a page opens in the app's web view screen. */
    private static class BannerAdapter extends PagerAdapter {
        final Activity activity;
        /**
         * The hotel's list itself, not a copy; the next showAd compares against it with equals.
         */
        final List<String> pages;

        BannerAdapter(Activity activity, List<String> pages) {
            this.activity = activity;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WebView page = new WebView(activity);
            page.getSettings().setJavaScriptEnabled(true);
            page.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation the page starts after loading, not only a tap, goes to
                    // WebViewActivity under "link"; returning true keeps the banner on its own
                    // page.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("link", url);
                    activity.startActivity(intent);
                    return true;
                }
            });
            // The pager creates pages as they are needed: with the default offscreen limit of 1,
            // only the current page and its neighbours load.
            page.loadUrl(pages.get(position));
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            WebView page = (WebView) object;
            container.removeView(page);
            // destroy frees the WebView's resources and comes after removeView, because the
            // WebView is detached before it is destroyed and is not used again.
            page.destroy();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the WebView itself.
            return view == object;
        }
    }

    // ---------- opening a detail ----------

    /**
     * Shows an item's detail: the bare fragment gets the item under "details" in its arguments
     * and replaces the activity's container (frame in templates 4-8, content_frame in the others),
     * with a back stack entry. ItemDetailsFragment is tagged "details", the others "Item_Detail".
     */
    public static void openDetail(CategoryItem item, FragmentActivity activity, Fragment fragment) {
        // Existing arguments are kept and only the details entry is added or replaced, so a
        // fragment given other arguments keeps them.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable(ItemDetailsFragment.EXTRA_DETAILS, item);
        fragment.setArguments(arguments);

        // Chosen by which container the activity's current layout holds; frame wins when both
        // exist.
        int container = activity.findViewById(R.id.frame) != null ? R.id.frame : R.id.content_frame;
        // findFragmentByTag with the same name is how a caller finds this fragment again, so the
        // two tags must match the callers' lookups.
        String tag = fragment instanceof ItemDetailsFragment ? NavigationFragmentItem.TAG_ITEM_DETAILS : TAG_ITEM_DETAIL;
        Log.d(TAG, "openDetail " + item.getId() + " as " + tag);
        // replace removes the fragments already in the container, and the back-stack entry brings
        // them back on back. commitAllowingStateLoss lets the commit run after the activity has
        // saved its state, at the cost of losing the change if the activity is recreated.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** The same, for a top-level item picked from a header menu. */
    public static void openDetail1(CategoryItemDetails item, FragmentActivity activity, Fragment fragment) {
        // CategoryItemDetails is a CategoryItem, so this only narrows the type it accepts.
        openDetail(item, activity, fragment);
    }

    // ---------- galleries ----------

    /** Landscape image gallery: an auto-paging pager of the images with the dot indicator. */
    public static void setupAutoPageGallery(Activity activity, List<String> imageUrls, Fragment host,
                                            AutoPagingViewPager gallery, CirclePageIndicator indicator) {
        gallery.setVisibility(View.VISIBLE);
        // Every call sets a new adapter, which replaces the old pages.
        gallery.setAdapter(new ViewPagerAdapter(activity, imageUrls));
        indicator.setViewPager(gallery);
    }

    /** Portrait cover-flow image gallery; the indicator is optional. */
    public static void setupImageGallery(Activity activity, List<String> imageUrls, Fragment host,
                                         PagerContainer container, CirclePageIndicator indicator) {
        ViewPager pager = container.getViewPager();
        container.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        // Keeps three pages built on each side of the current one, so the neighbouring covers stay
        // drawn beside it.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new ViewPagerAdapter(activity, imageUrls));
        // A null indicator is allowed here, and the three-argument overload relies on that.
        if (indicator != null) {
            indicator.setViewPager(pager);
        }
    }

    /** Cover-flow image gallery of a detail activity (no fragment, no indicator). */
    public static void setupImageGallery(Activity activity, List<String> imageUrls, PagerContainer container) {
        setupImageGallery(activity, imageUrls, null, container, null);
    }

    /**
     * Video pages, each opening the player on the cached file if there is one, else on the
     * server's. The pager is left hidden: the videos tab shows it.
     */
    public static void setupVideoGallery(Activity activity, CategoryItemDetails details, AutoPagingViewPager videoGallery) {
        // Hidden on every call, even if it was showing, so only the videos tab reveals it.
        videoGallery.setVisibility(View.GONE);
        // A null video list makes getCount throw NullPointerException.
        videoGallery.setAdapter(new VideoPagerAdapter(activity, details.getVideoUrls()));
    }

    private static class VideoPagerAdapter extends PagerAdapter {
        final Activity activity;
        final List<String> videoUrls;

        VideoPagerAdapter(Activity activity, List<String> videoUrls) {
            this.activity = activity;
            this.videoUrls = videoUrls;
        }

        @Override
        public int getCount() {
            return videoUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = videoUrls.get(position);
            // The stored path carries its own leading separator.
            File file = new File(ContentManager.getExternalCacheDir(activity) + path);
            // The check runs when the page is built, so a file cached later is only used once the
            // page is built again.
            final String url = file.exists() ? file.getAbsolutePath() : Api.SERVER_URL + path;
            View view = LayoutInflater.from(activity).inflate(R.layout.view_video_view, container, false);
            ImageView videoImage = (ImageView) view.findViewById(R.id.video_view);
            // Only the image takes the tap; url is captured when the page is built.
            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoPlayer.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removed from the container; unlike the banner, there is no WebView to destroy.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // ---------- link rows ----------
    // One row per link, added to the container in the order PDF, web, e-mail. The *1 forms take
    // the row layout; the forms given the template number pick the row that suits the
    // container: view_link_horizental side by side, view_link one under the other.

    public static void addPdfLinks(Activity activity, CategoryItemDetails details, LinearLayout links, int template) {
        addPdfLinks1(activity, details, links, rowLayout(links));
    }

    public static void addLinks(Activity activity, CategoryItemDetails details, LinearLayout links, int template) {
        addLinks1(activity, details, links, rowLayout(links));
    }

    public static void addEmailLinks(Activity activity, CategoryItemDetails details, LinearLayout links, int template) {
        addEmailLinks1(activity, details, links, rowLayout(links));
    }

    /** PDF rows open the web view screen with "pdf". */
    public static void addPdfLinks1(Activity activity, CategoryItemDetails details, LinearLayout links, int layout) {
        addWebRows(activity, details.getPdfUrls(), "pdf", links, layout);
    }

    /** Web rows open the web view screen with "link". */
    public static void addLinks1(Activity activity, CategoryItemDetails details, LinearLayout links, int layout) {
        addWebRows(activity, details.getExternalLinks(), "link", links, layout);
    }

    private static void addWebRows(final Activity activity, List<LinkItem> items, final String key,
                                   LinearLayout links, int layout) {
        // Rows are added after whatever the container already holds, so a second call adds them
        // again. A null list throws NullPointerException, and an empty one adds nothing.
        for (final LinkItem link : items) {
            TextView row = newRow(activity, links, layout, link.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own link; key is the extra name under which
                    // WebViewActivity receives the URL.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(key, link.getUrl());
                    activity.startActivity(intent);
                }
            });
            links.addView(row);
        }
    }

    /**
     * E-mail rows open the hotel's e-mail form whose id matches the link's (ignoring case), as the
     * header's e-mail menu does; a tap on an id the hotel doesn't have does nothing.
     */
    public static void addEmailLinks1(final Activity activity, CategoryItemDetails details, LinearLayout links, int layout) {
        for (final EmailLink link : details.getExternal_email_links()) {
            TextView row = newRow(activity, links, layout, link.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read when the row is tapped, not when it is built, so forms
                    // loaded later are found; until they are loaded, a tap does nothing.
                    List<Emails> emails = Constants.emailList;
                    if (emails == null) {
                        return;
                    }
                    for (int i = 0; i < emails.size(); i++) {
                        Emails email = emails.get(i);
                        // link.getId() must not be null, while a null form id simply does not
                        // match. For example, "Spa" matches "SPA".
                        if (link.getId().equalsIgnoreCase(email.getId())) {
                            Intent intent = new Intent(activity, EmailActivity.class);
                            // The form's index in the list, the form itself and its title go in
                            // under the keys EmailActivity receives.
                            intent.putExtra("menuItemID", i);
                            intent.putExtra("EmailObject", email);
                            intent.putExtra("title", email.getTitle_content());
                            activity.startActivity(intent);
                            // The first match wins, so a later form with the same id is never
                            // opened.
                            return;
                        }
                    }
                }
            });
            links.addView(row);
        }
    }

    /**
     * A horizontal container gets view_link_horizental rows side by side; a vertical one gets
     * view_link rows.
     */
    private static int rowLayout(LinearLayout links) {
        return links.getOrientation() == LinearLayout.HORIZONTAL ? R.layout.view_link_horizental : R.layout.view_link;
    }

    private static TextView newRow(Activity activity, LinearLayout links, int layout, String name) {
        // Inflated with links as the parent but not attached, so the container's layout params
        // apply and the later addView attaches the row exactly once.
        TextView row = (TextView) LayoutInflater.from(activity).inflate(layout, links, false);
        row.setText(name);
        return row;
    }
}
