/*
 * Shows a hotel's home screen: an auto-paging image gallery with a dot indicator, an ad banner
 * pager and a WebView holding the hotel's welcome message. onCreateView binds the views and calls
 * init with the hotel held statically by Home. init fills the title, backgrounds, welcome HTML,
 * banner and gallery adapter. onPause saves the gallery page into the static Home.current_position
 * and stops paging; onResume restores that page and restarts paging. animateIn runs once after the
 * first layout, and animateOut lets the host run a callback when the slide-out ends.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belnonex.app.R;
import com.belnonex.app.activities.Home;
import com.belnonex.app.activities.PhotoGallery;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.Images;
import com.belnonex.app.utill.Utill;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Duration in milliseconds shared by every slide-in and slide-out animation below.
     */
    private final int ANIMATION_DURATION = 300;
    public Hotel mHotel;
    AutoPagingViewPager mGallery, mWebViewBanner;
    FrameLayout mGalleryContainer, mWebViewBannerContainer;
    CirclePageIndicator mPagerIndicator;
    ViewPagerIndicator mPagerIndicatorWebView;
    /**
     * Static, so each newly created instance overwrites the WebView and progress bar that all
     * instances share.
     */
    public static WebView mWelcomeDiv;
    public static ProgressBar progress;
    DrawerLayout d_layout;
    private LinearLayout mainContentLayout;
    private CategoryItem mCategory;
    /**
     * Set from the hotel's image URL list once init has run in onCreateView.
     */
    ArrayList<String> urls = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        mGallery = (AutoPagingViewPager) view.findViewById(R.id.image_gallery);
        mWebViewBanner = (AutoPagingViewPager) view.findViewById(R.id.bannerpager);
        mPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mPagerIndicatorWebView = (ViewPagerIndicator) view.findViewById(R.id.indicatorwebview);
        mGalleryContainer = (FrameLayout) view.findViewById(R.id.gallery_container);
        mWebViewBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        progress = (ProgressBar) view.findViewById(R.id.progressWebView);
        // The drawer is looked up on the host activity, not in this fragment's own layout.
        d_layout = (DrawerLayout) getActivity().findViewById(R.id.drawer_lay);
        mainContentLayout = (LinearLayout) view.findViewById(R.id.main_content);
        mWelcomeDiv = (WebView) view.findViewById(R.id.welcome_message);
        mHotel = new Hotel();
        mCategory = new CategoryItem();
        // animate the gallery in once it has been laid out
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener removes itself on its first callback, so animateIn runs only once,
            // after measuring, when the heights it reads are set. Below Jelly Bean the views
            // appear without animation.
            mGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    animateIn();
                }
            });
        }
        if (mHotel != null) {

            // init first replaces mHotel with Home.mHotel, so the next line reads the image URLs
            // of the activity's hotel, not the empty Hotel made above.
            init(Home.mHotel);
            urls = (ArrayList<String>) mHotel.getImageUrls();

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {

        super.onResume();
        // Any exception thrown while restoring the page or restarting paging is ignored, so
        // resuming goes on without auto-paging.
        try {

            // On the gallery's last page paging starts backwards; with no pages yet (the hotel is
            // still loading) it starts forwards.
            if (mGallery.getAdapter() != null && Home.current_position == (mGallery.getAdapter().getCount() - 1)) {
                mGallery.startPaging2();
            } else {
                mGallery.startPaging();
            }
            mGallery.setCurrentItem(Home.current_position);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saving to a static field lets a later instance resume on the same gallery page. Both
            // paging modes are stopped because the fragment does not record which one onResume
            // started.
            Home.current_position = mGallery.getCurrentItem();
            mGallery.stopPaging();
            mGallery.stopPaging2();
        } catch (Exception e) {
        }

    }

    /**
     * Can be called again from outside with a new hotel. If the fragment has no activity, it only
     * stores the hotel and returns before touching any view.
     */
    public void init(Hotel hotel) {
        mHotel = hotel;
        if (getActivity() == null) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        // The toolbar title is set only in portrait; in landscape it is left as it is.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Home.mTitleTextView.setText(hotel.getName());
        }
        mWelcomeDiv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWelcomeDiv.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        System.out.println("Home Side message : " + hotel.getWelcomeMessage());


        Utill.setScreenBackground(getActivity(), hotel.getGallery_background());

        Utill.setBackground(getActivity(), mainContentLayout, hotel.getGallery_background());

        // Publishes the background colour through a global in Constants for other screens. A null
        // background leaves the earlier value in place.
        if (mHotel.getGallery_background() != null)
            Constants.gallery_BackgroundColor = mHotel.getGallery_background();
        if (hotel.getWelcomeMessage() != null) {
            // The message is wrapped in a page that declares a font face by a relative file name.
            // Because the base URL below is the app's asset folder, that name resolves to a file
            // in assets.
            String summary = "<html><head><style>" + "@font-face {\n" + "   font-family: 'myface';\n" + "   src: url('hypatia-sans-pro.otf'); \n" + "}\n" + "body { \n" + "   font-family: 'myface';\n" + "   color: white;\n" + "   font-size: .1em;\n" + "}\n"
                    + "</style></head><body>" + hotel.getWelcomeMessage() + "</body></html>";
            mWelcomeDiv.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", "file:///android_asset/");
        }
        Utill.showAd(getActivity(), mPagerIndicatorWebView, mWebViewBannerContainer, mWebViewBanner, mHotel);
        // With no image URLs, no adapter is set. onResume then takes its no-adapter branch and
        // starts forward paging.
        if (hotel.getImageUrls() != null)
            setupImageGallery(hotel);
        // Hides the shared progress bar once the welcome page has finished loading.
        mWelcomeDiv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the gallery and its indicator one gallery height above their place and the message
     * one message height below, then slides all three to zero. For example, a 400 px gallery
     * starts at -400 and reaches 0 after 300 ms.
     */
    private void animateIn() {
        mGalleryContainer.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mPagerIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
        mWelcomeDiv.setTranslationY(mWelcomeDiv.getMeasuredHeight());
        mGalleryContainer.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mPagerIndicator.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        mWelcomeDiv.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Reverses animateIn. Only the message animation gets the listener, so the caller gets a
     * single end callback, which can be used to swap fragments after the views have left.
     */
    public void animateOut(Animator.AnimatorListener animatorListener) {
        mGalleryContainer.animate().translationY(
                -mGalleryContainer.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
        mPagerIndicator.animate().translationY(
                -mGalleryContainer.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
        mWelcomeDiv.animate().translationY(mWelcomeDiv.getMeasuredHeight()).setListener(animatorListener).setDuration(ANIMATION_DURATION).start();
    }

    private void setupImageGallery(final Hotel hotel) {
        // A resource id of 0 means no placeholder is shown for the fail, loading and empty-URI
        // states. Loaded images are cached in memory and on disk.
        final DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                        .showImageOnFail(0)
                        .showStubImage(0)
                        .showImageForEmptyUri(0)
                        .cacheInMemory()
                        .cacheOnDisc()
                        .build();
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        PagerAdapter adapter =
                new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Reads the list size on every call, so the page count follows the hotel's
                        // current list.
                        return hotel.getImageUrls().size();
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, container, false);
                        final ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar_gal);
                        final ImageView image = (ImageView) view.findViewById(R.id.cachedImage);
                        Log.e("xxx", "URLFETCHED++++++" + hotel.getImageUrls().get(position));
                        // Stored paths are relative: a path such as "a.jpg" is fetched from
                        // Api.SERVER_URL followed by "a.jpg".
                        String image_url = Api.SERVER_URL + hotel.getImageUrls().get(position);
                        imageLoader.displayImage(
                                image_url, image, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        // The page's spinner shows while loading and is hidden on
                                        // each of the three outcomes: failure, completion and
                                        // cancellation.
                                        bar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view, FailReason failReason) {
                                        bar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view, Bitmap loadedImage) {
                                        bar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        bar.setVisibility(View.GONE);
                                    }
                                }
                        );


                        container.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the full-screen gallery at the tapped page. The list is
                                // taken from mHotel, not from the hotel captured for this adapter,
                                // so the two can differ if init was called again.
                                Intent intent = new Intent(getActivity(), PhotoGallery.class);
                                intent.putExtra("index", position);
                                intent.putExtra("id", "1");
                                Images images = new Images();
                                images.imageArrayList = mHotel.getImageUrls();
                                intent.putExtra("Images", images);
                                startActivity(intent);
                            }
                        });
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // The page view itself is the key object returned by instantiateItem,
                        // which is why isViewFromObject below compares by identity.
                        container.removeView((View) object);
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                };

        mGallery.setAdapter(adapter);
        // The indicator must be bound after the adapter is set so it can read the page count.
        mPagerIndicator.setViewPager(mGallery);
    }


}
