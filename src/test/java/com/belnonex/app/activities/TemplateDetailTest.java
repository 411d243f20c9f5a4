/*
 * Starts TemplateDetail from an intent whose details extra is a CategoryItem that Gson parses from
 * a minimal JSON holding only an id and a name. Everything else asserted on screen must therefore
 * come from the item the activity fetches from the test server. The shared start() waits until the
 * description has been handed to the WebView, the point at which the fetched item has been bound.
 * The tests then check the description, the image and video cover flows and their tabs, and the
 * links. They also check a failed load with the server stopped and, in landscape, the split
 * description and the gallery page kept across the photo viewer.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.R;
import com.belnonex.app.TestSupport;
import com.belnonex.app.connection.Api;
import com.belnonex.app.model.CategoryItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.belnonex.app.activities.TemplateHome2Test.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TemplateDetail, started with a listed item (the sample's Main Restaurant) in its details extra. */
@RunWith(AppTestRunner.class)
public class TemplateDetailTest {

    private ActivityController<TemplateDetail> start() {
        // The server must be up before setup(), because the item is fetched as the activity
        // starts.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetail.class);
        // Only the id and name are given here; the description, media and links asserted later are
        // not in this extra.
        intent.putExtra(TemplateDetail.EXTRA_DETAILS,
                new Gson().fromJson("{\"id\":101,\"name\":\"Main Restaurant\"}", CategoryItem.class));
        ActivityController<TemplateDetail> controller = Robolectric.buildActivity(TemplateDetail.class, intent).setup();
        final TemplateDetail detail = controller.get();
        // Polls until loadDataWithBaseURL has been called on the description view; before that,
        // the html helper would find no loaded data and fail.
        TestSupport.await(() -> shadowOf((WebView) detail.findViewById(R.id.details_html))
                .getLastLoadDataWithBaseURL() != null);
        // Extra idle time lets the pagers and links that are filled with the description settle
        // before any assertions.
        TestSupport.idle(200);
        return controller;
    }

    @Test
    public void coverFlowsTabsAndLinks() {
        TemplateDetail detail = start().get();
        View root = detail.findViewById(R.id.main_content);
        assertTrue(html(root, R.id.details_html).contains("About main restaurant.</p><p>Open daily."));
        View images = detail.findViewById(R.id.image_gallery), videos = detail.findViewById(R.id.video_gallery);
        // Three images in the cover flow pager and one video in the video gallery.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.cover_flow_pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) videos).getAdapter().getCount());

        // the images show first; the tabs switch between the two cover flows
        assertTrue(images.getVisibility() == View.VISIBLE && videos.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_video_tabs).getVisibility());
        detail.findViewById(R.id.videos_tab).performClick();
        // Idle time after the tab click lets any posted visibility change run before the check.
        TestSupport.idle(100);
        assertTrue(videos.getVisibility() == View.VISIBLE && images.getVisibility() == View.GONE);
        detail.findViewById(R.id.video_view).performClick();
        // The video click starts a player whose url extra is the server base joined to the item's
        // relative media path.
        assertEquals(Api.SERVER_URL + "/media/tour.mp4", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        detail.findViewById(R.id.images_tab).performClick();
        assertTrue(images.getVisibility() == View.VISIBLE && videos.getVisibility() == View.GONE);

        // The links container is expected to show these three titles in this order.
        assertEquals(Arrays.asList("Menu (PDF)", "Website", "Ask the front desk"),
                TestSupport.texts(detail.findViewById(R.id.links)));
    }

    @Test
    public void aFailedLoadIsToldAndStopsTheSpinner() {
        // With the server stopped before the activity starts, the item fetch has to fail.
        TestSupport.stopServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetail.class);
        intent.putExtra(TemplateDetail.EXTRA_DETAILS,
                new Gson().fromJson("{\"id\":101,\"name\":\"Main Restaurant\"}", CategoryItem.class));
        final TemplateDetail detail = Robolectric.buildActivity(TemplateDetail.class, intent).setup().get();
        // Polls for any toast, then checks that it is the not-loaded message.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.content_not_loaded), ShadowToast.getTextOfLatestToast());
        // The WebView's spinner must be hidden after the failure, not left running.
        assertEquals(View.GONE, detail.findViewById(R.id.progressWebView).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGalleryKeepsThePhotoViewersPage() {
        ActivityController<TemplateDetail> controller = start();
        TemplateDetail detail = controller.get();
        View root = detail.findViewById(R.id.main_content);
        assertTrue(html(root, R.id.details_html).contains("About main restaurant."));
        // In landscape the description is split: the first part goes in details_html and the rest
        // in details_htmlleft.
        assertTrue(html(root, R.id.details_htmlleft).contains("Open daily."));
        ViewPager images = (ViewPager) detail.findViewById(R.id.image_gallery);
        ViewPager videos = (ViewPager) detail.findViewById(R.id.video_gallery);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());
        // The tabs work the same in landscape; images are switched back on before the paging
        // checks.
        detail.findViewById(R.id.videos_tab).performClick();
        assertTrue(videos.getVisibility() == View.VISIBLE && images.getVisibility() == View.GONE);
        detail.findViewById(R.id.images_tab).performClick();
        TestSupport.idle(100);

        // the pages it leaves go: to the last image and back holds the first two again, no more
        images.setCurrentItem(2, false);
        TestSupport.idle(50);
        images.setCurrentItem(0, false);
        TestSupport.idle(50);
        // Only the current page and its neighbour remain as children after going to page 2 and
        // back to 0, so pages the pager has left are removed, not kept.
        assertEquals(2, images.getChildCount());

        // the second image opens the viewer there; its page is the gallery's on return
        images.setCurrentItem(1, false);
        TestSupport.idle(100);
        // The order of a ViewPager's children need not follow page order, so the shown page is the
        // child whose left edge equals the pager's scroll offset.
        View page = images.getChildAt(0);
        for (int i = 0; i < images.getChildCount(); i++) {
            if (images.getChildAt(i).getLeft() == images.getScrollX()) {
                page = images.getChildAt(i);
            }
        }
        page.findViewById(R.id.cachedImage).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // The viewer is opened at the clicked image's index.
        assertEquals(1, opened.getIntExtra("index", -1));
        ActivityController<PhotoGallery> viewer = Robolectric.buildActivity(PhotoGallery.class, opened).setup();
        // Next moves the viewer from index 1 to 2.
        viewer.get().findViewById(R.id.next).performClick();
        // The detail is paused before the viewer is torn down and resumed after, as when a viewer
        // on top of it closes; the gallery's page is read only after resume.
        controller.pause();
        viewer.pause().stop().destroy();
        controller.resume();
        // Page 2 is where the viewer ended, not page 1 where the gallery was left.
        assertEquals(2, images.getCurrentItem());
    }
}
