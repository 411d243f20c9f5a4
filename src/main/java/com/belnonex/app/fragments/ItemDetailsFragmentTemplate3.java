/*
 * Shows the full details of one category item, with a layout that depends on screen orientation.
 * In portrait a cover-flow image pager sits above a single web view; in landscape an auto-paging
 * image pager sits beside two web views. getInstance stores the item in the fragment arguments.
 * onCreateView binds the views for the current orientation and then calls init, which fetches the
 * details through ContentManager and, on success, fills the image and video galleries, the link
 * row and the HTML panes. The fetched details are kept in mDetails and in the static
 * globalmDetails, and onResume reads the static current_position to restore the landscape pager's
 * page.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.activities.EmailActivity;
import com.belnonex.app.activities.PhotoGallery;
import com.belnonex.app.activities.WebViewActivity;
import com.belnonex.app.adapter.CoverFlowAdapter;
import com.belnonex.app.adapter.CoverFlowAdapterVideo;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.ObservableScrollView;
import com.belnonex.app.customViews.ObservableWebView;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.EmailLink;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Images;
import com.belnonex.app.model.LinkItem;
import com.belnonex.app.utill.Utill;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Implements ObservableScrollView.Callbacks so the outer scroll view can report scrolling back
 * here; onScrollChanged uses it to stop the landscape galleries' auto-paging once the main web
 * view has been touched.
 */
public class ItemDetailsFragmentTemplate3  extends Fragment implements ObservableScrollView.Callbacks {
    /**
     * Root content view in landscape only; the portrait layout uses a RelativeLayout under the
     * same id, held in the next field, so exactly one of the two is bound.
     */
    private LinearLayout mainContentLayout;
    private RelativeLayout mainContentLayoutRelative;
    /**
     * Cover-flow container for images, bound only in portrait; it stays null in landscape, so
     * every use is guarded by an orientation check.
     */
    private PagerContainer mGalleryCoverFlow;
    /**
     * Both cover-flow adapters are created only in the portrait branch of onCreateView.
     */
    private CoverFlowAdapter mAdapterCoverFLow;
    private CoverFlowAdapterVideo mAdapterCoverFLowVideo;
    /**
     * Bundle key under which getInstance stores the CategoryItem and init reads it back.
     */
    public static final String EXTRA_DETAILS = "details";
    /**
     * Landscape image pager; null in portrait, which is why onResume, onPause, onScrollChanged and
     * the tab handlers only touch it after checking for landscape.
     */
    AutoPagingViewPager mGallery;
    AutoPagingViewPager mVideoGallery;
    /**
     * Main HTML pane: it holds both content parts in portrait and only the first part in
     * landscape.
     */
    ObservableWebView mDetailsHtml;
    /**
     * Second HTML pane, used only in landscape for the item's second content part.
     */
    ObservableWebView mDetailsHtmlLeft;
    private CategoryItemDetails mDetails;
    ViewPagerIndicator mIndicator;
    View mLinksDivider;
    /**
     * Static copy of the most recently fetched details, shared by every instance and overwritten
     * by each successful fetch.
     */
    public static CategoryItemDetails globalmDetails;
    LinearLayout mLinks;
    String url = null;
    private final String STYLE = "<html><head><style>@font-face {\n"
            + "   font-family: 'myface';\n" + "   src: url('" + "hypatia-sans-pro.otf" + "'); \n"
            + "} \n" + "\n" + "body { \n" + "   font-family: 'myface';\n"
            + "   color: white;\n" + "   font-size: 0.8em;\n" + "}\n"
            + "</style></head><body>";
    FrameLayout mGalleryContainer;
    LinearLayout mLinkLayout;
    View view_blank;
    TextView images_tab;
    TextView videos_tab;
    LinearLayout mTabs;
    /**
     * Duration in milliseconds shared by every slide animation in animateIn and animateOut, so the
     * panels start and finish together.
     */
    public static final int ANIMATION_DURATION = 500;
    ProgressBar progress;
    ProgressBar progressLeft;
    ObservableScrollView scroll;
    ImageView arrow_down;
    /**
     * Full display height in pixels, captured once in onCreateView.
     */
    int mTotalScreenHeight;
    /**
     * Static page index that onResume restores on the landscape image pager.
     */
    public static int current_position;
    /**
     * Set on the first touch of the main web view and never cleared in this class; until then
     * onScrollChanged leaves auto-paging running.
     */
    boolean isTouch = false;

    /**
     * Builds the fragment with the lightweight CategoryItem in its arguments; init later reads
     * only its id from there to request the full details.
     */
    public static ItemDetailsFragmentTemplate3 getInstance(CategoryItem details) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DETAILS, details);
        ItemDetailsFragmentTemplate3 fragment = new ItemDetailsFragmentTemplate3();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same resource id resolves to different layouts per orientation: main_content is cast
        // to a RelativeLayout in portrait and a LinearLayout in landscape, and image_gallery to a
        // PagerContainer or an AutoPagingViewPager, so the two layout variants must match these
        // casts.
        View layout = inflater.inflate(R.layout.fragment_itemdetails_thirdtemplate, null);
        mDetailsHtml = (ObservableWebView) layout.findViewById(R.id.details_html);
        mDetailsHtmlLeft = (ObservableWebView) layout.findViewById(R.id.details_htmlleft);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainContentLayoutRelative = (RelativeLayout) layout.findViewById(R.id.main_content);
            mainContentLayoutRelative.setBackgroundColor(Color.parseColor(Constants.gallery_BackgroundColor));
            mLinkLayout = (LinearLayout) layout.findViewById(R.id.lay_bottom);
            mGalleryCoverFlow = (PagerContainer) layout.findViewById(R.id.image_gallery);
            mVideoGallery = (AutoPagingViewPager) layout.findViewById(R.id.video_gallery);
            mAdapterCoverFLow = new CoverFlowAdapter(getActivity());
            mAdapterCoverFLowVideo = new CoverFlowAdapterVideo(getActivity());
            // The entry animation needs measured sizes, so it waits for the first layout pass;
            // below Jelly Bean no listener is added and the panels appear without sliding in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mGalleryCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener before animating makes the animation run once;
                        // otherwise every later relayout would reset the translations and replay
                        // it.
                        mGalleryCoverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        animateIn();
                    }
                });
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLinkLayout = (LinearLayout) layout.findViewById(R.id.lay_bottom);
            mainContentLayout = (LinearLayout) layout.findViewById(R.id.main_content);
            mainContentLayout.setBackgroundColor(Color.parseColor(Constants.gallery_BackgroundColor));
            mGallery = (AutoPagingViewPager) layout.findViewById(R.id.image_gallery);
            mVideoGallery = (AutoPagingViewPager) layout.findViewById(R.id.video_gallery);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        animateIn();
                    }
                });
            }
        }

        // These views exist in both orientation layouts, so they are bound outside the orientation
        // branches.
        mIndicator = (ViewPagerIndicator) layout.findViewById(R.id.indicator);
        mLinksDivider = layout.findViewById(R.id.links_divider);
        mTabs = (LinearLayout) layout.findViewById(R.id.image_video_tabs);
        mLinksDivider = layout.findViewById(R.id.links_divider);
        mLinks = (LinearLayout) layout.findViewById(R.id.links);
        mGalleryContainer = (FrameLayout) layout.findViewById(R.id.gallery_container);
        progress = (ProgressBar) layout.findViewById(R.id.progressWebView);
        progressLeft = (ProgressBar) layout.findViewById(R.id.progressWebViewleft);
        // A transparent background lets the gallery background colour show through behind the
        // white HTML text.
        mDetailsHtml.setBackgroundColor(getResources().getColor(android.R.color.transparent)); // set the color to transparent
        // Only the landscape layout shows the second pane, so only there is its background
        // cleared.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            mDetailsHtmlLeft.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        scroll = (ObservableScrollView) layout.findViewById(R.id.scrollView1);
        images_tab = (TextView) layout.findViewById(R.id.images_tab);
        videos_tab = (TextView) layout.findViewById(R.id.videos_tab);
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        mTotalScreenHeight = height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height_webview = (height * 48) / 100;

        } else {
            int height_webview = (height * 60) / 100;
        }
        // init must follow the view binding above, because its success callback writes to mTabs,
        // mLinks, mLinkLayout, the galleries and the web views.
        init();
        scroll.setCallbacks(this);
        // Unlike the gallery listeners, these stay registered, so the web views are made visible
        // again after every layout pass of the scroll view, including passes triggered by content
        // loading.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mDetailsHtml.setVisibility(View.VISIBLE);
                    mDetailsHtmlLeft.setVisibility(View.VISIBLE);
                }
            });
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mDetailsHtml.setVisibility(View.VISIBLE);
                }
            });
        }
        // The selected tab is marked with a gray background and the other tab gets its switch
        // drawable back before the galleries are swapped.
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
        // Returning false leaves the touch to the web view itself; the listener only re-enables
        // outer scrolling, lets the parent intercept again, and records the first touch in
        // isTouch.
        mDetailsHtml.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent touch_event) {
                scroll.setEnableScrolling(true);
                v.getParent().requestDisallowInterceptTouchEvent(false);
                isTouch = true;
                return false;
            }
        });
        mDetailsHtml.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // Rendered content height in pixels, taken as the content height times the current
                // zoom scale and rounded down.
                double contentHeight = Math.floor(mDetailsHtml.getContentHeight() * mDetailsHtml.getScale());
                double webViewHeight = mDetailsHtml.getHeight();
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Restarts landscape auto-paging, which onPause and onScrollChanged stop, and moves the image
     * pager to current_position; any exception from setting the page is swallowed so resume still
     * completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGallery.startPaging();
            mVideoGallery.startPaging();
            try {
                mGallery.setCurrentItem(current_position);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stops auto-paging while the fragment is paused; paired with the restart in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGallery.stopPaging();
            mVideoGallery.stopPaging();
        }
    }

    /**
     * Swaps to the image gallery only when it is not already visible, so repeated taps do nothing;
     * in landscape the indicator is re-bound so its dots follow the image pager, while portrait
     * has no indicator binding here.
     */
    public void imagesTabClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mGallery.getVisibility() != View.VISIBLE) {
                mVideoGallery.setVisibility(View.GONE);
                mGallery.setVisibility(View.VISIBLE);
                mIndicator.setViewPager(mGallery);
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mGalleryCoverFlow.getVisibility() != View.VISIBLE) {
                mVideoGallery.setVisibility(View.GONE);
                mGalleryCoverFlow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of imagesTabClick for the video gallery; init also calls it directly when an item has
     * videos but no images.
     */
    public void videosTabClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mVideoGallery.getVisibility() != View.VISIBLE) {
                mGallery.setVisibility(View.GONE);
                mVideoGallery.setVisibility(View.VISIBLE);
                mIndicator.setViewPager(mVideoGallery);
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mVideoGallery.getVisibility() != View.VISIBLE) {
                mGalleryCoverFlow.setVisibility(View.GONE);
                mVideoGallery.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns without doing anything when the fragment is not attached. Otherwise it requests the
     * details by the argument item's id, and the callback may arrive after detachment, which is
     * why success and error check getActivity again.
     */
    public void init() {
        if (getActivity() != null) {
            CategoryItem item = (CategoryItem) getArguments().getSerializable(EXTRA_DETAILS);
            ContentManager contentManager = new ContentManager(getActivity());
            contentManager.getItem(item.getId(), new ContentManager.Callback<CategoryItemDetails>() {

                @Override
                public void success(CategoryItemDetails details) {
                    // mDetails and the static copy are assigned before the detachment check, so
                    // they are updated even when the UI is no longer there.
                    mDetails = details;
                    globalmDetails = mDetails;
                    if (getActivity() == null) {
                        return;
                    }
                    // Outcomes: with images and videos the tabs show and the image gallery is set
                    // up; with images only the tabs hide; with videos only the tabs hide and
                    // videosTabClick switches to the video gallery; with neither both galleries
                    // stay empty.
                    if (!mDetails.getVideoUrls().isEmpty()) {
                        mTabs.setVisibility(View.VISIBLE);
                        Utill.setupVideoGallery(getActivity(), mDetails, mVideoGallery);
                    } else {
                        // if no videos hide the tabs
                        mTabs.setVisibility(View.GONE);
                    }

                    if (!mDetails.getImageUrls().isEmpty()) {
                        setupImageGallery();
                    } else if (!mDetails.getVideoUrls().isEmpty()) {
                        mTabs.setVisibility(View.GONE);
                        // if no Images then make the current tab is video
                        videosTabClick();
                    }

                    setupLinks();
                    // Landscape splits the two content parts across the two panes; portrait
                    // concatenates them into the single pane.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The asset base URL lets the relative font file in STYLE load from the
                        // app's assets.
                        mDetailsHtml.loadDataWithBaseURL("file:///android_asset/",
                                STYLE + mDetails.getHtmlContent() + "</body></html>",
                                "text/html", "UTF-8", "file:///android_asset/");
                        mDetailsHtmlLeft.loadDataWithBaseURL("file:///android_asset/",
                                STYLE + mDetails.getHtmlContent2() + "</body></html>",
                                "text/html", "UTF-8", "file:///android_asset/");
                        // The left pane's spinner is shown when its page starts and hidden, with
                        // the pane made visible, when it finishes.
                        mDetailsHtmlLeft.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                progressLeft.setVisibility(View.VISIBLE);
                            }

                            @SuppressLint("NewApi")
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                progressLeft.setVisibility(View.GONE);
                                mDetailsHtmlLeft.setVisibility(View.VISIBLE);
                                int height_webview = (mTotalScreenHeight * 60) / 100;
                                int height_webviewscroll = (scroll.getChildAt(0).getHeight() - mTotalScreenHeight);
                            }

                        });
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", STYLE + mDetails.getHtmlContent() + mDetails.getHtmlContent2() + "</body></html>",
                                "text/html", "UTF-8", "file:///android_asset/");
                    }
                    // The main pane gets the same spinner handling in both orientations.
                    mDetailsHtml.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            progress.setVisibility(View.VISIBLE);
                        }

                        @SuppressLint("NewApi")
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progress.setVisibility(View.GONE);
                            mDetailsHtml.setVisibility(View.VISIBLE);
                            int height_webview = (mTotalScreenHeight * 60) / 100;
                            int height_webviewscroll = (scroll.getChildAt(0).getHeight() - mTotalScreenHeight);
                        }

                    });


                }

                // When loading fails the spinners are hidden and a toast is shown. The left
                // spinner is hidden only in landscape, where the second pane is used.
                @Override
                public void error(Exception exception) {
                    if (getActivity() == null) {
                        return;
                    }
                    progress.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        progressLeft.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Each panel is first offset out of view and then animated back to zero: the tabs, gallery and
     * indicator go up by the gallery container's height, the links go down by their own height,
     * and the web view goes right by its width. For example, with a 400 px container the gallery
     * starts at -400 and reaches 0 after 500 ms. If the views were not measured yet, every offset
     * would be 0 and nothing would move.
     */
    private void animateIn() {
        mTabs.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mGalleryContainer.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mLinks.setTranslationY(mLinks.getMeasuredHeight());
        mDetailsHtml.setTranslationX(mDetailsHtml.getMeasuredWidth());

        mTabs.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mGalleryContainer.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mIndicator.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mLinks.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mDetailsHtml.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Slides the top panels up by 1.5 times the gallery height, so a 400 px container ends at
     * -600. The links drop by their own height and the divider by twice that. The caller's
     * listener is attached only to the web view's animation, but all the animations share one
     * duration, so its end marks the end of the whole exit.
     */
    public void animateOut(Animator.AnimatorListener listener) {
        mTabs.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
        mGalleryContainer.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
        mIndicator.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
        mLinks.animate().translationY(mLinks.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
        mLinksDivider.animate().translationY(mLinks.getMeasuredHeight() * 2).setDuration(ANIMATION_DURATION).start();
        mDetailsHtml.animate().setListener(listener).translationX(mDetailsHtml.getMeasuredWidth()).setDuration(ANIMATION_DURATION).start();

    }


    /**
     * Landscape builds its own PagerAdapter over the image URLs and loads them with Universal
     * Image Loader; portrait hands the list to Utill to fill the cover-flow container.
     */
    private void setupImageGallery() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Memory and disc caching mean pages rebuilt while swiping, or revisited, do not
            // download the same image again.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(0)
                    .showStubImage(0)
                    .showImageForEmptyUri(0)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            final ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            PagerAdapter adapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    // The count is read from mDetails on each call, so it follows the current
                    // details object.
                    return mDetails.getImageUrls().size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, container, false);
                    final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar_gal);
                    final ImageView cachedImage = (ImageView) v.findViewById(R.id.cachedImage);
                    final String imageUrl = Api.SERVER_URL + mDetails.getImageUrls().get(position);

                    // Every terminal outcome (failed, complete, cancelled) hides the page spinner,
                    // so it cannot stay visible after a load ends.
                    imageLoader.displayImage(imageUrl, cachedImage, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // The page view is added to the container and also returned as the page key,
                    // which is what lets isViewFromObject compare by identity and destroyItem
                    // remove it directly.
                    container.addView(v);
                    // Tapping an image opens PhotoGallery with the whole URL list and the tapped
                    // position, so the full-screen viewer starts on the same picture.
                    cachedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent gallery_intent = new Intent(getActivity(), PhotoGallery.class);
                            Images images = new Images();
                            images.imageArrayList = mDetails.getImageUrls();
                            gallery_intent.putExtra("Images", images);
                            gallery_intent.putExtra("index", position);
                            gallery_intent.putExtra("id", "2");
                            startActivity(gallery_intent);
                        }
                    });

                    return v;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

            };

            // The indicator is bound after the adapter is set so it counts the new pages.
            mGallery.setVisibility(View.VISIBLE);
            mGallery.setAdapter(adapter);
            mGallery.getAdapter().notifyDataSetChanged();
            System.out.println("Details adapter count: " + adapter.getCount());
            mIndicator.setViewPager(mGallery);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait passes this fragment and the cover-flow container to the shared helper
            // instead of building an adapter here.
            Utill.setupImageGallery(getActivity(), mDetails.getImageUrls(), this, mGalleryCoverFlow, null);

        }
    }

    /**
     * Existing link views are removed first, so a repeated success callback does not add duplicate
     * links.
     */
    private void setupLinks() {
        mLinks.removeAllViews();
        // If there are no PDFs, no external links and no email links, the link row, its divider
        // and its bottom container are all hidden; otherwise all three are shown.
        if (mDetails.getPdfUrls().isEmpty() && mDetails.getExternalLinks().isEmpty() && mDetails.getExternal_email_links().isEmpty()) {
            mLinks.setVisibility(View.GONE);
            mLinksDivider.setVisibility(View.GONE);
            mLinkLayout.setVisibility(View.GONE);

        } else {
            mLinks.setVisibility(View.VISIBLE);
            mLinksDivider.setVisibility(View.VISIBLE);
            mLinkLayout.setVisibility(View.VISIBLE);
        }
        // setup the links
        Utill.addPdfLinks(getActivity(), mDetails, mLinks, 3);
        Utill.addLinks(getActivity(), mDetails, mLinks, 3);
        Utill.addEmailLinks(getActivity(), mDetails, mLinks, 3);
    }

    /**
     * Builds one tappable label per PDF entry; a tap opens WebViewActivity with the entry's URL
     * under the "pdf" extra.
     */
    private void addPdfLinks() {
        System.out.println("activity is null: " + (getActivity() == null));
        for (final LinkItem link : mDetails.getPdfUrls()) {
            TextView view = (TextView) getLayoutInflater(null).inflate(R.layout.view_link_horizental, null);
            view.setText(link.getName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("pdf", link.getUrl());
                    startActivity(intent);

                }
            });
            mLinks.addView(view);
        }
    }

    /**
     * Same pattern as addPdfLinks, but the URL is passed under the "link" extra.
     */
    private void addLinks() {
        for (final LinkItem link : mDetails.getExternalLinks()) {
            TextView view = (TextView) getLayoutInflater(null).inflate(R.layout.view_link_horizental, null);
            view.setText(link.getName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("link", link.getUrl());
                    startActivity(intent);
                }
            });
            mLinks.addView(view);
        }
    }

    /**
     * Builds one label per email link. A tap looks up the matching Emails entry in
     * Constants.emailList by a case-insensitive id comparison, and the first match wins.
     */
    private void addEmailLinks() {
        for (final EmailLink link : mDetails.getExternal_email_links()) {
            TextView view = (TextView) getLayoutInflater(null).inflate(R.layout.view_link_horizental, null);
            view.setText(link.getName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Emails email_object = null;
                    for (int i = 0; i < Constants.emailList.size(); i++) {
                        if (link.getId().equalsIgnoreCase(Constants.emailList.get(i).getId())) {
                            email_object = Constants.emailList.get(i);
                            break;
                        }
                    }
                    // When no entry matches, the tap does nothing.
                    if (email_object != null) {
                        Intent email_intent = new Intent(getActivity(), EmailActivity.class);
                        email_intent.putExtra("EmailObject", email_object);
                        email_intent.putExtra("title", email_object.getTitle_content());
                        startActivity(email_intent);
                    }

                }
            });
            mLinks.addView(view);
        }
    }

    /**
     * Once the main web view has been touched, any scroll of the outer view stops landscape
     * auto-paging; it resumes only when onResume starts it again.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        if (isTouch) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mGallery.stopPaging();
                mVideoGallery.stopPaging();
            }
        }
    }


    /**
     * Left empty; the interface requires the method, but down and up events need no handling here.
     */
    @Override
    public void onDownMotionEvent() {
    }


    @Override
    public void onUpOrCancelMotionEvent() {
    }


}
