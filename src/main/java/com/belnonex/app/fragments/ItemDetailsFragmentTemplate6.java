/*
 * Shows the details of one catalog item: an image gallery with an optional video gallery, one or
 * two HTML text panes and a row of document, web and email links. The item arrives in the
 * fragment's arguments. Once the view exists, setLayout swaps a details layout into the host view,
 * initComponent binds the views for the current orientation, and init fetches the full details
 * through ContentManager, whose callback fills the galleries, links and web views. Portrait uses a
 * cover-flow container and one web view holding both HTML parts; landscape uses two auto-paging
 * pagers, paged only between onResume and onPause, and splits the HTML across two web views.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.activities.WebViewActivity;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ObservableScrollView;
import com.belnonex.app.customViews.ObservableWebView;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.utill.Utill;

import me.crosswall.lib.coverflow.core.PagerContainer;

public class ItemDetailsFragmentTemplate6 extends Fragment implements ObservableScrollView.Callbacks {

    /**
     * Bundle key under which getInstance stores the CategoryItem and init reads it back.
     */
    public static final String EXTRA_DETAILS = "details";

    /**
     * Length in milliseconds of every entrance and exit animation started by animateIn and
     * animateOut.
     */
    public static final int ANIMATION_DURATION = 500;

    private LinearLayout mTabs;
    private FrameLayout mGalleryContainer;
    /**
     * mDetailsHtml shows the first HTML part, or both parts in portrait; mDetailsHtmlLeft shows
     * the second part and is loaded only in landscape.
     */
    private ObservableWebView mDetailsHtml, mDetailsHtmlLeft;
    private View mLinksDivider;
    private LinearLayout mLinks;
    private LinearLayout mainContentLayout, mainContentLayoutRelative;
    private int mTotalScreenHeight;
    /**
     * Portrait image gallery, bound only when initComponent runs in portrait.
     */
    private PagerContainer mGalleryCoverFlow;
    private CirclePageIndicator mIndicator;
    /**
     * Landscape image pager, bound only in landscape; it stays null until a landscape layout is
     * bound, which the null check in onConfigurationChanged relies on.
     */
    private AutoPagingViewPager mGallery;
    private AutoPagingViewPager mVideoGallery;
    private TextView images_tab;
    private View view_blank;
    private TextView videos_tab;
    private CategoryItemDetails mDetails;
    ObservableScrollView scroll;
    boolean isTouch = false;

    private ProgressBar progress,progressLeft;

    /**
     * Static page index shared by every instance; onResume moves the landscape image pager to it.
     */
    public static int current_position;
    /**
     * Static copy of the most recently fetched details, written in success before the
     * attached-activity check, so it updates even when the fragment has already been detached.
     */
    public static CategoryItemDetails globalmDetails;



    /**
     * Opening HTML for the web views: it declares a font from hypatia-sans-pro.otf, resolved
     * against the asset base URL given to loadDataWithBaseURL, and sets white, slightly smaller
     * body text. It leaves body and html open, so each use appends "</body></html>" after the item
     * content.
     */
    private final String STYLE = "<html><head><style>@font-face {\n" +
            "   font-family: 'myface';\n" +
            "   src: url('hypatia-sans-pro.otf'); \n" +
            "} \n\n" +
            "body { \n" +
            "   font-family: 'myface';\n" +
            "   color: white;\n" +
            "   font-size: 0.8em;\n" +
            "}\n" +
            "</style></head><body>";

    private LinearLayout mLinkLayout;
    /**
     * Outer view returned by onCreateView; every setLayout call empties its root_layout child and
     * fills it again.
     */
    private View mRoot;

    /**
     * Stores the item in the arguments Bundle, which Android keeps when it recreates the fragment;
     * init reads the item back and uses only its id to request the full details.
     */
    public static ItemDetailsFragmentTemplate6 getInstance(CategoryItem item) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DETAILS, item);
        ItemDetailsFragmentTemplate6 fragment = new ItemDetailsFragmentTemplate6();
        fragment.setArguments(args);
        return fragment;
    }

    private String url = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)

    {

        // Inflated without a parent because the fragment manager attaches the returned view
        // itself.
        mRoot = inflater.inflate(R.layout.fragment_layout, null);

        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Building the content here rather than in onCreateView means mRoot is already set when
        // setLayout looks up root_layout.
        setLayout();
    }

    /**
     * Both orientations inflate the same layout resource. For any other orientation value rootView
     * stays null, the second check skips the swap, and the fields keep their previous bindings.
     */
    private void setLayout() {

        View rootView = null;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(R.layout.fragment_itemdetails_fourthtemplate, null);


        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            rootView = inflater.inflate(R.layout.fragment_itemdetails_fourthtemplate, null);

        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_PORTRAIT) {
            ViewGroup viewGroup = (ViewGroup) mRoot.findViewById(R.id.root_layout);
            // Clearing first keeps a layout from a previous call from staying under the new one
            // after a configuration change.
            viewGroup.removeAllViews();
            viewGroup.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each call rebinds all views and, through init, starts another ContentManager
            // request.
            initComponent(rootView);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the host activity handles configuration changes itself. It swaps in
        // a fresh layout and rebinds every view field, which also starts a new fetch through
        // init(). The landscape pagers being replaced stop paging first; onPause would not reach
        // them in portrait.
        if (mGallery != null) {
            mGallery.stopPaging();
            mVideoGallery.stopPaging();
        }
        setLayout();
    }

    /**
     * Binds every view field from the freshly inflated layout, calls init to fetch the content,
     * then wires scroll and tab listeners; fields belonging to the other orientation keep whatever
     * they held before.
     */
    private void initComponent(View rootView) {
        // Content
        mDetailsHtml = (ObservableWebView) rootView.findViewById(R.id.details_html);
        mDetailsHtmlLeft = (ObservableWebView) rootView.findViewById(R.id.details_htmlleft);
        Utill.setWebviewSettings(mDetailsHtml);
        Utill.setWebviewSettings(mDetailsHtmlLeft);
        // Read once per binding and applied to the main content container in either orientation.
        String background = PreferenceConnector.readString(getActivity(), "Gallery_Background", "");

        // Gallery

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            mainContentLayoutRelative = (LinearLayout) rootView.findViewById(R.id.main_content);
            mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
            mLinkLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom);
            Utill.setBackground(getActivity(),mainContentLayoutRelative, background);

            // The id image_gallery is cast to PagerContainer here and to AutoPagingViewPager in
            // landscape, so the view inflated for each orientation must have that type or the cast
            // throws ClassCastException.
            mGalleryCoverFlow = (PagerContainer) rootView.findViewById(R.id.image_gallery);
            mVideoGallery = (AutoPagingViewPager) rootView.findViewById(R.id.video_gallery);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself on the first layout pass, so animateIn runs once per
                // binding, after measurement, when the measured sizes it reads are set; below
                // Jelly Bean no entrance animation runs.
                mGalleryCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mGalleryCoverFlow.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                animateIn();
                            }
                        });
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLinkLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom);
            mainContentLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
            Utill.setBackground(getActivity(),mainContentLayout, background);
            mGallery = (AutoPagingViewPager) rootView.findViewById(R.id.image_gallery);
            mVideoGallery = (AutoPagingViewPager) rootView.findViewById(R.id.video_gallery);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mGallery.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                animateIn();
                            }
                        });
            }

        }
        // Bound again outside the branches, so landscape also gets an indicator, which
        // imagesTabClick and setupImageGallery pass to the pagers.
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mLinksDivider = rootView.findViewById(R.id.links_divider);
        mTabs = (LinearLayout) rootView.findViewById(R.id.image_video_tabs);

        // Links
        mLinksDivider = rootView.findViewById(R.id.links_divider);
        mLinks = (LinearLayout) rootView.findViewById(R.id.links);

        // Gallery container
        mGalleryContainer = (FrameLayout) rootView.findViewById(R.id.gallery_container);

        progress = (ProgressBar) rootView.findViewById(R.id.progressWebView);
        progressLeft = (ProgressBar) rootView.findViewById(R.id.progressWebViewleft);
        // Webview prepare
        mDetailsHtml.setBackgroundColor(getResources().getColor(android.R.color.transparent));

       if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
           mDetailsHtmlLeft.setBackgroundColor(getResources().getColor(android.R.color.transparent));

       }

        // Scrollview
        scroll = (ObservableScrollView) rootView.findViewById(R.id.scrollView1);

        // Tab prepare
        images_tab = (TextView) rootView.findViewById(R.id.images_tab);
        videos_tab = (TextView) rootView.findViewById(R.id.videos_tab);

        // Gallery prepare
        mTotalScreenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int galleryHeight;
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            galleryHeight = (mTotalScreenHeight * 48) / 100;
        } else {
            galleryHeight = (mTotalScreenHeight * 60) / 100;
        }

        // The fetch starts only after every view is bound, because its callback writes into the
        // tabs, galleries, links, web views and progress bars.
        init();

        // Attach to your Scroll View subclass
        scroll.setCallbacks(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // This listener is never removed, so it sets the second web view visible after every
            // layout pass of the scroll view, not only the first.
            scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mDetailsHtmlLeft != null) {
                        mDetailsHtmlLeft.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else  if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Portrait counterpart: it makes the single web view visible on every layout pass.
            scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mDetailsHtml != null) {
                        mDetailsHtml.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // implement listener for tab buttons
        images_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images_tab.setBackgroundColor(Color.GRAY);
                videos_tab.setBackgroundResource(R.drawable.right_switch);
                imagesTabClick();
            }
        });
        videos_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videos_tab.setBackgroundColor(Color.GRAY);
                images_tab.setBackgroundResource(R.drawable.left_switch);
                videosTabClick();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            // Auto paging runs only while resumed and only in landscape, where mGallery and the
            // landscape video pager are bound.
            mGallery.startPaging();
            mVideoGallery.startPaging();
            try {
                // Restores the shared position; an exception from setCurrentItem is discarded so
                // the rest of resume still runs.
                mGallery.setCurrentItem(current_position);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Stops both pagers so neither advances while the fragment is not in the foreground.
            mGallery.stopPaging();
            mVideoGallery.stopPaging();
        }


    }

    /**
     * The visibility check makes a repeated call do nothing. In landscape the indicator is pointed
     * back at the image pager; in portrait it is left unchanged.
     */
    public void imagesTabClick() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (mGallery.getVisibility() != View.VISIBLE) {
                mVideoGallery.setVisibility(View.GONE);
                mGallery.setVisibility(View.VISIBLE);
                mIndicator.setViewPager(mGallery);
            }
        }
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (mGalleryCoverFlow.getVisibility() != View.VISIBLE) {
                mVideoGallery.setVisibility(View.GONE);
                mGalleryCoverFlow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors imagesTabClick. init also calls it for items that have videos but no images, so the
     * video gallery appears without a tab press.
     */
    public void videosTabClick() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            if (mVideoGallery.getVisibility() != View.VISIBLE) {
                mGallery.setVisibility(View.GONE);
                mVideoGallery.setVisibility(View.VISIBLE);
                mIndicator.setViewPager(mVideoGallery);

            }
        }
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (mVideoGallery.getVisibility() != View.VISIBLE) {
                mGalleryCoverFlow.setVisibility(View.GONE);
                mVideoGallery.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Reads the item from the arguments and asks ContentManager for its full details; the work
     * continues in the callback, and each success replaces mDetails.
     */
    public void init() {

        // A detached fragment has no activity to build ContentManager or to start views from, so
        // nothing is requested.
        if (getActivity() == null)
            return;

        // Get serializable item details
        CategoryItem details = (CategoryItem) getArguments().getSerializable(EXTRA_DETAILS);

        // Initiate content manager
        ContentManager manager = new ContentManager(getActivity());

        // Fetch item details
        manager.getItem(details.getId(), new ContentManager.Callback<CategoryItemDetails>() {
            @Override
            public void success(CategoryItemDetails details) {

                mDetails = details;
                globalmDetails = mDetails;
                // Checked after the details are stored, so a detached fragment keeps the data but
                // touches no views.
                if (getActivity() == null)
                    return;

                // Handle video gallery
                if (!mDetails.getVideoUrls().isEmpty()) {
                    // Show tabs
                    mTabs.setVisibility(View.VISIBLE);

                    Utill.setupVideoGallery(getActivity(), mDetails, mVideoGallery);
                } else {
                    // Hide tabs
                    mTabs.setVisibility(View.GONE);
                }

                // Handle image gallery
                if (!mDetails.getImageUrls().isEmpty()) {
                    // Show images
                    setupImageGallery();
                } else if (!mDetails.getVideoUrls().isEmpty()) {
                    // Hide tabs
                    mTabs.setVisibility(View.GONE);
                    videosTabClick();
                }

                // Add links to link tab
                setupLinks();


                // Landscape puts the two HTML parts in separate web views; portrait joins them,
                // with nothing between, in one.
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    // The asset base URL lets relative URLs in the content, and the font in STYLE,
                    // load from the app's assets; the same URL is passed as the history URL.
                    mDetailsHtml.loadDataWithBaseURL("file:///android_asset/",
                            STYLE + mDetails.getHtmlContent() + "</body></html>", "text/html", "UTF-8",
                            "file:///android_asset/");

                    mDetailsHtmlLeft.loadDataWithBaseURL("file:///android_asset/",
                            STYLE + mDetails.getHtmlContent2() + "</body></html>", "text/html", "UTF-8",
                                "file:///android_asset/");

                    // The client goes on the second web view right after its load call; its
                    // progress bar shows while the page loads and hides when it finishes.
                    mDetailsHtmlLeft.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);

                            progressLeft.setVisibility(View.VISIBLE);

                        }

                        @Override
                        @SuppressLint("NewApi")
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progressLeft.setVisibility(View.GONE);
                            mDetailsHtmlLeft.setVisibility(View.VISIBLE);


                        }

                        // Every navigation from the page, such as a tapped link, opens
                        // WebViewActivity with the URL under "link"; returning true keeps this web
                        // view on the item text.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("link", url);
                            startActivity(intent);
                            return true;
                        }
                    });
                } else if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {

                    mDetailsHtml.loadDataWithBaseURL("file:///android_asset/",
                            STYLE + mDetails.getHtmlContent()+mDetails.getHtmlContent2()+ "</body></html>", "text/html", "UTF-8",
                            "file:///android_asset/");

                }
                // Set in both orientations, after the load call, and drives the main progress bar
                // the same way.
                mDetailsHtml.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        progress.setVisibility(View.VISIBLE);

                    }

                    @Override
                    @SuppressLint("NewApi")
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        progress.setVisibility(View.GONE);
                        mDetailsHtml.setVisibility(View.VISIBLE);


                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("link", url);
                        startActivity(intent);
                        return true;
                    }
                });

            }

            @Override
            public void error(Exception exception) {
                // On failure both spinners are hidden and a long toast reports that the content
                // was not loaded; the views keep whatever they showed before.
                if (getActivity() == null)
                    return;
                progress.setVisibility(View.GONE);
                progressLeft.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts views off their final place and slides them back over ANIMATION_DURATION. Example:
     * with a 600 px gallery container, the tabs, container and indicator start at -600 and move to
     * 0, the links start one link-row height lower, and mDetailsHtml starts one full width to the
     * right.
     */
    private void animateIn() {
        // Move views
        mTabs.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mGalleryContainer.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mLinks.setTranslationY(mLinks.getMeasuredHeight());
        mDetailsHtml.setTranslationX(mDetailsHtml.getMeasuredWidth());

        // Animate views
        mTabs.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mGalleryContainer.animate().translationY(0).setDuration(ANIMATION_DURATION)
                .start();
        mIndicator.animate().translationY(0).setDuration(ANIMATION_DURATION)
                .start();
        mLinks.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mDetailsHtml.animate().translationX(0).setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Slides views out: the tabs, gallery container and indicator move up by 1.5 gallery heights,
     * truncated to int (600 px gives -900), the links drop by their own height and the divider by
     * twice that, and mDetailsHtml moves one width right.
     */
    public void animateOut(Animator.AnimatorListener listener) {
        // Animate views
        mTabs.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
                .setDuration(ANIMATION_DURATION).start();
        mGalleryContainer.animate().translationY(
                (int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
                .setDuration(ANIMATION_DURATION).start();
        mIndicator.animate().translationY(
                (int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
                .setDuration(ANIMATION_DURATION).start();
        mLinks.animate().translationY(mLinks.getMeasuredHeight())
                .setDuration(ANIMATION_DURATION).start();
        mLinksDivider.animate().translationY(mLinks.getMeasuredHeight() * 2)
                .setDuration(ANIMATION_DURATION).start();
        // Only this animation carries the caller's listener; all animations share one duration, so
        // its end marks the end of the exit.
        mDetailsHtml.animate().setListener(listener)
                .translationX(mDetailsHtml.getMeasuredWidth()).setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Landscape builds an auto-paging gallery on mGallery and portrait a cover-flow gallery on
     * mGalleryCoverFlow, both with the indicator; the fragment is passed along to Utill.
     */
    private void setupImageGallery() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            Utill.setupAutoPageGallery(getActivity(), mDetails.getImageUrls(), this,
                    mGallery, mIndicator);
        }
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            Utill.setupImageGallery(getActivity(), mDetails.getImageUrls(), this, mGalleryCoverFlow,
                    mIndicator);

        }

    }

    /**
     * Rebuilds the link row from the current mDetails, so it must run after success has stored
     * them.
     */
    private void setupLinks() {
        // Clearing first keeps links from a previous fetch from piling up when init runs again
        // after a configuration change.
        mLinks.removeAllViews();
        if (mDetails.getPdfUrls().isEmpty()
                && mDetails.getExternalLinks().isEmpty() && mDetails.getExternal_email_links().isEmpty()) {

            // With no PDF, web or email link, the row, its divider and the bottom layout are all
            // hidden.
            mLinks.setVisibility(View.GONE);
            mLinksDivider.setVisibility(View.GONE);
            mLinkLayout.setVisibility(View.GONE);
        } else {
            mLinks.setVisibility(View.VISIBLE);
            mLinkLayout.setVisibility(View.VISIBLE);
            mLinksDivider.setVisibility(View.VISIBLE);
            // Links are appended in a fixed order: PDFs, then web links, then email links.
            Utill.addPdfLinks(getActivity(), mDetails, mLinks, 4);
            Utill.addLinks(getActivity(), mDetails, mLinks, 4);
            Utill.addEmailLinks(getActivity(), mDetails, mLinks, 4);
        }
    }

    /**
     * These ObservableScrollView callbacks are required by the interface; this layout does nothing
     * on scroll or touch.
     */
    @Override
    public void onScrollChanged(int scrollY) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

}
