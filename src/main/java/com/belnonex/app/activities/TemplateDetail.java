/*
 * Shows the detail screen for one category item: an image gallery, an optional video gallery
 * behind image/video tabs, rows of PDF, web and email links, and HTML text. onCreate binds the
 * views for the current orientation and calls init, which asks ContentManager for the item's
 * details. The success callback stores them in mDetails and the static globalmDetails, then builds
 * the galleries, the links and the web views in turn. Portrait-only fields (the cover-flow
 * containers) and landscape-only fields (the auto-paging pagers) are assigned only in their own
 * orientation and stay null in the other, so nearly every method checks the orientation again
 * before touching them.
 */
package com.belnonex.app.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.adapter.CoverFlowAdapterTemplate4;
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
import com.belnonex.app.model.Images;
import com.belnonex.app.utill.Utill;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.File;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Implements the scroll view callbacks so that onCreate can register this activity with
 * scroll.setCallbacks.
 */
public class TemplateDetail extends BaseActivity  implements
		ObservableScrollView.Callbacks{
	AutoPagingViewPager mGallery;
	AutoPagingViewPager mVideoGallery;
	FrameLayout mGalleryContainer;
	TextView images_tab;
	TextView videos_tab;
	LinearLayout mTabs;
	ViewPagerIndicator mIndicator;
	View mLinksDivider;
	private CategoryItemDetails mDetails;
	LinearLayout mLinks;
	private PagerContainer mGalleryCoverFlow;
	/**
	 * Static, and read in onResume to return the landscape image pager to this page; nothing in
	 * this class writes it.
	 */
	public static int current_position;
	private FeatureCoverFlow mVideoGalleryCoverFlow;
	private CoverFlowAdapterVideo mAdapterCoverFLowVideo;
	private CoverFlowAdapterTemplate4 mAdapterCoverFLow;
	private LinearLayout mainContentLayout;
	private LinearLayout mainContentLayoutRelative;
	private LinearLayout mLinkLayout;
	ObservableWebView mDetailsHtml;
	ObservableScrollView scroll;
	ImageView arrow_down;
	ProgressBar progress;
	ProgressBar progressLeft;
	ObservableWebView mDetailsHtmlLeft;
	/**
	 * Raw display height in pixels, captured once in onCreate and used to size the gallery there.
	 */
	int mTotalScreenHeight;
	/**
	 * Each landscape video page writes this as it is built, so it holds the address of whichever
	 * page was instantiated last.
	 */
	String url = null;
	public static final String EXTRA_DETAILS = "details";
	public static final int ANIMATION_DURATION = 500;
	/**
	 * Static copy of the loaded details, set in the same step as mDetails, so it keeps the item
	 * most recently loaded by any instance of this activity.
	 */
	public static CategoryItemDetails globalmDetails;
	/**
	 * Set to true on the first touch of the main text and never reset in this class.
	 */
	boolean isTouch = false;
	View view_blank;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_itemdetails_fourthtemplate);
		mDetailsHtml = (ObservableWebView) findViewById(R.id.details_html);
		mDetailsHtmlLeft = (ObservableWebView) findViewById(R.id.details_htmlleft);

		// The layout file changes with orientation. Portrait puts a PagerContainer and a
		// FeatureCoverFlow under the gallery ids, and landscape puts two AutoPagingViewPagers
		// there, so each cast below is only valid in its own branch.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

			mainContentLayoutRelative = (LinearLayout) findViewById(R.id.main_content);
			mLinkLayout = (LinearLayout) findViewById(R.id.lay_bottom);
			Utill.setBackground(this, mainContentLayoutRelative, Constants.gallery_BackgroundColor);

			mGalleryCoverFlow = (PagerContainer) findViewById(R.id.image_gallery);
			mVideoGalleryCoverFlow = (FeatureCoverFlow) findViewById(R.id.video_gallery);
			mAdapterCoverFLowVideo = new CoverFlowAdapterVideo(this);
			// The entry animation needs measured sizes, so it waits for the first global layout,
			// and the listener removes itself so the animation runs once. Below Jelly Bean no
			// entry animation is started.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGalleryCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mGalleryCoverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						animateIn();
					}
				});
			}

		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			mLinkLayout = (LinearLayout) findViewById(R.id.lay_bottom);
			mainContentLayout = (LinearLayout) findViewById(R.id.main_content);
			Utill.setBackground(this, mainContentLayout, Constants.gallery_BackgroundColor);
			mGallery = (AutoPagingViewPager) findViewById(R.id.image_gallery);
			mVideoGallery = (AutoPagingViewPager) findViewById(R.id.video_gallery);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						animateIn();
					}
				});
			}

		}


		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		mLinksDivider = findViewById(R.id.links_divider);
		mTabs = (LinearLayout) findViewById(R.id.image_video_tabs);
		mLinksDivider = findViewById(R.id.links_divider);
		mLinks = (LinearLayout) findViewById(R.id.links);
		mGalleryContainer = (FrameLayout) findViewById(R.id.gallery_container);
		progress = (ProgressBar) findViewById(R.id.progressWebView);
		progressLeft = (ProgressBar) findViewById(R.id.progressWebViewleft);
		// A transparent page background lets the gallery background colour set on main_content
		// show through the text.
		mDetailsHtml.setBackgroundColor(getResources().getColor( android.R.color.transparent ));
		// Only landscape shows the second, left-hand text column, so only there is its background
		// cleared.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDetailsHtmlLeft.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
		scroll = (ObservableScrollView) findViewById(R.id. scrollView1);
		images_tab  = (TextView) findViewById(R.id.images_tab);
		videos_tab  = (TextView) findViewById(R.id.videos_tab);

		Display display = getWindowManager().getDefaultDisplay();
		mTotalScreenHeight = display.getHeight();

		// Worked example: a 1920-pixel-tall portrait screen gives 1920 * 48 / 100 = 921 with
		// integer division, and a 1080-pixel landscape height gives 1080 * 60 / 100 = 648.
		int galleryHeight = 0;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			galleryHeight = mTotalScreenHeight * 48 / 100;
		}else{
			galleryHeight = mTotalScreenHeight * 60 / 100;
		}
		// init only starts the asynchronous load, so galleries, links and text stay empty until
		// its success callback runs.
		init();
		scroll.setCallbacks(this);
		// These listeners are never removed, so the web views are made visible again on every
		// layout pass of the scroll view, not just the first.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mDetailsHtml.setVisibility(View.VISIBLE);
					mDetailsHtmlLeft.setVisibility(View.VISIBLE);
				}
			});
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mDetailsHtml.setVisibility(View.VISIBLE);
				}
			});
		}


		// Each tab recolours itself gray and restores the other tab's switch drawable before
		// switching galleries. imagesTabClick and videosTabClick do nothing if the chosen gallery
		// is already visible.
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


		// Every touch on the main text turns scrolling back on in the outer scroll view and lets
		// the parent intercept the gesture again. Returning false still lets the web view handle
		// the event itself.
		mDetailsHtml.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scroll.setEnableScrolling(true);
				v.getParent().requestDisallowInterceptTouchEvent(false);
				isTouch = true;
				return false;
			}
		});

		mDetailsHtml.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {
				// getContentHeight is in CSS pixels, so multiplying by the scale gives on-screen
				// pixels; for example, 1000 at a scale of 1.5 gives 1500.
				double webcontentheight = Math.floor(mDetailsHtml.getContentHeight() * mDetailsHtml.getScale());
				int webviewheight = mDetailsHtml.getHeight();
			}
		});

	}

	public void init(){

		// The launching intent must carry a serialized CategoryItem under EXTRA_DETAILS. With no
		// extras or no item, the next calls throw a NullPointerException.
		Bundle bundle = getIntent().getExtras();
		CategoryItem categoryItem = (CategoryItem) bundle.getSerializable(EXTRA_DETAILS);
		final ContentManager contentManager = new ContentManager(this);
		contentManager.getItem(categoryItem.getId(), new ContentManager.Callback<CategoryItemDetails>() {
			@Override
			public void success(CategoryItemDetails itemDetails) {
				mDetails = itemDetails;
				globalmDetails = mDetails;
				// The tabs appear only when there are videos, and the video gallery is built first
				// so that its adapter is in place before the image branch below may switch to it.
				if (!mDetails.getVideoUrls().isEmpty()) {
					mTabs.setVisibility(View.VISIBLE);
					setupVideoGallery();
				} else {
					mTabs.setVisibility(View.GONE);
				}

				// Images
				if (!mDetails.getImageUrls().isEmpty()) {
					setupImageGallery();
				} else if(!mDetails.getVideoUrls().isEmpty()){
					mTabs.setVisibility(View.GONE);
					videosTabClick();

				}

				// Links
				setupLinks();

				// Text
				if(TemplateDetail.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Declares a custom font from the assets folder and sets white body text at
					// 0.8em around the item's HTML.
					String prefix = "<html><head><style>@font-face {\n" +
							"   font-family: 'myface';\n" +
							"   src: url('hypatia-sans-pro.otf'); \n" +
							"} \n\n" +

							"body { \n" +
							"   font-family: 'myface';\n" +
							"   color: white;\n" +
							"   font-size: 0.8em;\n" +
							"}\n" +
							"</style></head><body>";


					// The asset base URL lets the relative font url in the prefix resolve to a
					// file inside the app's assets.
					mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", prefix + mDetails.getHtmlContent() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
					mDetailsHtmlLeft.loadDataWithBaseURL("file:///android_asset/", prefix + mDetails.getHtmlContent2() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");

					// The left column's spinner shows while its page loads. On finish, the spinner
					// is hidden and the column is made visible.
					mDetailsHtmlLeft.setWebViewClient(new WebViewClient(){
						@Override
						public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon){
							super.onPageStarted(view,url,favicon);
							progressLeft.setVisibility(View.VISIBLE);
						}

						@SuppressLint("NewApi")
						@Override
						public void onPageFinished(WebView view,String url){
							super.onPageFinished(view,url);
							progressLeft.setVisibility(View.GONE);
							mDetailsHtmlLeft.setVisibility(View.VISIBLE);

							int heightWebview = scroll.getChildAt(0).getHeight();
							int heightScreen = mTotalScreenHeight;

						}
					});
				}else if(TemplateDetail.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					String prefix = "<html><head><style>@font-face {\n" +
							"   font-family: 'myface';\n" +
							"   src: url('hypatia-sans-pro.otf'); \n" +
							"} \n\n" +

							"body { \n" +
							"   font-family: 'myface';\n" +
							"   color: white;\n" +
							"   font-size: 0.8em;\n" +
							"}\n" +
							"</style></head><body>";
					mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", prefix + mDetails.getHtmlContent() + mDetails.getHtmlContent2() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
				}
				// The main web view's client is attached in both orientations and drives the main
				// spinner the same way.
				mDetailsHtml.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon){
						super.onPageStarted(view,url,favicon);
						progress.setVisibility(View.VISIBLE);
					}

					@SuppressLint("NewApi")
					@Override
					public void onPageFinished(WebView view,String url){
						super.onPageFinished(view,url);
						progress.setVisibility(View.GONE);
						mDetailsHtml.setVisibility(View.VISIBLE);


						int heightWebview = scroll.getChildAt(0).getHeight();
						int heightScreen = mTotalScreenHeight;

					}
				});

			}

			@Override
			public void error(Exception exception) {
				progress.setVisibility(View.GONE);
				progressLeft.setVisibility(View.GONE);
				Toast.makeText(TemplateDetail.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
			}
		});


	}
	/**
	 * Each block starts offset by a measured size and slides back to zero over ANIMATION_DURATION.
	 * Tabs, gallery and indicator start one gallery height above their place, links one own height
	 * below, and the main text one own width to the right. For example, a 900-pixel gallery puts
	 * the top blocks at -900. Called only after layout, because measured sizes are zero before it.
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
	 * The top blocks move up by 1.5 gallery heights, truncated by the cast (900 gives -1350).
	 * Links move down by their height, the divider by twice that, and the main text one width to
	 * the right. Only the text's animator gets the listener, so the caller is told once, when that
	 * slide ends; all slides share the same duration.
	 */
	public void animateOut(final Animator.AnimatorListener listener) {
		mTabs.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
		mGalleryContainer.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
		mIndicator.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION).start();
		mLinks.animate().translationY(mLinks.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
		mLinksDivider.animate().translationY(mLinks.getMeasuredHeight() * 2).setDuration(ANIMATION_DURATION).start();
		mDetailsHtml.animate().setListener(listener).translationX(mDetailsHtml.getMeasuredWidth()).setDuration(ANIMATION_DURATION).start();
	}

	private void setupImageGallery() {
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// A zero resource for failure, loading and empty-URI placeholders leaves the image
			// view without a placeholder; loaded images are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(0).showStubImage(0).showImageForEmptyUri(0).cacheInMemory().cacheOnDisc().build();
			final ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));

			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public int getCount() {
					// The count reads mDetails on each call, so the pager follows whatever list
					// the details hold.
					return mDetails.getImageUrls().size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					View view = LayoutInflater.from(TemplateDetail.this).inflate(R.layout.gallery_item, container, false);
					final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar_gal);
					final ImageView cachedImage = (ImageView) view.findViewById(R.id.cachedImage);
					// Image URLs in the details are relative and are appended to the server
					// address.
					String url = Api.SERVER_URL + mDetails.getImageUrls().get(position);
					imageLoader.displayImage(url, cachedImage,options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);
						}
					});

					// Per the PagerAdapter contract, the page is added to the container here and
					// the view itself is returned as the key that isViewFromObject compares.
					container.addView(view);

					// Tapping an image opens PhotoGallery with the full URL list, the tapped
					// position as "index" and the id "2".
					cachedImage.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent photoGalleryIntent = new Intent(TemplateDetail.this,PhotoGallery.class);
							Images image_list = new Images();
							image_list.imageArrayList = mDetails.getImageUrls();
							photoGalleryIntent.putExtra("Images",image_list);
							photoGalleryIntent.putExtra("index",position);
							photoGalleryIntent.putExtra("id", "2");
							startActivity(photoGalleryIntent);

						}});

					return view;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public boolean isViewFromObject(View views, Object object) {
					return views == object;
				}
			};
			mGallery.setVisibility(View.VISIBLE);
			mGallery.setAdapter(adapter);
			// Notifying after setAdapter makes the pager and the indicator bound next read the
			// current count.
			mGallery.getAdapter().notifyDataSetChanged();
			System.out.println("Details adapter count: " + adapter.getCount());
			mIndicator.setViewPager(mGallery);
		}

		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utill.setupImageGallery(this, mDetails.getImageUrls(), mGalleryCoverFlow);
		}
	}

	private void setupVideoGallery() {

		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public int getCount() {
					return mDetails.getVideoUrls().size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// The cache directory and the relative video path are joined with no separator
					// added, so the stored path must begin with one for an existing cached file to
					// be found.
					File VideoFile = new File(ContentManager.getExternalCacheDir(TemplateDetail.this) + mDetails.getVideoUrls().get(position));
					// Inflating with a null parent drops the root's XML layout params; the view is
					// later inserted at index 0 of the container.
					View view = LayoutInflater.from(TemplateDetail.this).inflate(R.layout.view_video_view, null);
					ImageView videoView = (ImageView) view.findViewById(R.id.video_view);
					MediaController mc = new MediaController(TemplateDetail.this);
					mc.setAnchorView(videoView);
					// The controller is 200 pixels wide with wrapped height and is shifted 600
					// pixels to the right.
					mc.setLayoutParams(new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
					mc.setTranslationX(600);
					// A copy in the external cache is preferred when the file exists. Otherwise
					// the video streams from the server plus the same relative path.
					if (VideoFile.exists()) {
						System.out.println("loading video from disk: " + VideoFile.getAbsolutePath());
						url = ContentManager.getExternalCacheDir(TemplateDetail.this) + mDetails.getVideoUrls().get(position);

					} else {
						System.out.println("loading video from THE INTERWEBS");
						url = Api.SERVER_URL + mDetails.getVideoUrls().get(position);

					}
					// the field is overwritten by neighbouring pages, so each page keeps its own url
					final String videoUrl = url;
					System.out.println("video Urls: "+Api.SERVER_URL + mDetails.getVideoUrls().get(position));
					container.addView(view, 0);

					// Tapping the thumbnail opens VideoPlayer with this page's own address.
					videoView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent(TemplateDetail.this,VideoPlayer.class);
							intent.putExtra ("url", videoUrl);
							startActivity(intent);
						}
					});
					return view;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					// The cast means the root of view_video_view must be a FrameLayout, or removal
					// throws a ClassCastException.
					container.removeView((FrameLayout) object);
				}

				@Override
				public boolean isViewFromObject(View views, Object object) {
					return views == object;
				}
			};

			// The video pager is built hidden; videosTabClick is what shows it.
			mVideoGallery.setVisibility(View.GONE);
			mVideoGallery.setAdapter(adapter);
			mVideoGallery.getAdapter().notifyDataSetChanged();
		}

		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			// Portrait reuses the cover-flow adapter created in onCreate and keeps it hidden until
			// the videos tab is chosen.
			mAdapterCoverFLowVideo.setData(mDetails.getVideoUrls());
			System.out.println("Details adapter count: " + mAdapterCoverFLowVideo.getCount());
			mVideoGalleryCoverFlow.setVisibility(View.GONE);
			mVideoGalleryCoverFlow.setAdapter(mAdapterCoverFLowVideo);
		}
	}

	private void setupLinks() {
		// Old rows are cleared first, so loading again does not duplicate them.
		mLinks.removeAllViews();
		// The links block, its divider and the bottom layout are hidden only when there are no
		// PDFs, no external links and no email links. Otherwise, rows are added in that order:
		// PDFs, then links, then emails.
		if (mDetails.getPdfUrls().isEmpty()
				&& mDetails.getExternalLinks().isEmpty()
				&& mDetails.getExternal_email_links().isEmpty()) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			Utill.addPdfLinks(TemplateDetail.this, mDetails, mLinks,4);
			Utill.addLinks(TemplateDetail.this, mDetails, mLinks,4);
			Utill.addEmailLinks(TemplateDetail.this, mDetails, mLinks,4);
		}
	}

	/**
	 * These scroll callbacks are left empty, so scroll positions and touch down and up events from
	 * the scroll view change nothing here.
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




	@Override
	public void onResume(){super.onResume();
		// Only landscape has the auto-paging pagers, so paging restarts only there. Any exception
		// from restoring current_position is swallowed, leaving the pager on its present page.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.startPaging();
			mVideoGallery.startPaging();
			try {
				mGallery.setCurrentItem(current_position);
			}catch(Exception ex){

			}
		}


	}

	@Override
	public void onPause(){super.onPause();
		// Stops the auto-paging started in onResume, again only in landscape, where the pagers
		// exist.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		mGallery.stopPaging();
		mVideoGallery.stopPaging();
		}}

	/**
	 * Landscape also rebinds the page indicator to the image pager; the portrait cover flow has no
	 * indicator to rebind.
	 */
	public void imagesTabClick(){
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mGallery.getVisibility() != View.VISIBLE) {
				mVideoGallery.setVisibility(View.GONE);
				mGallery.setVisibility(View.VISIBLE);
				mIndicator.setViewPager(mGallery);
			}
		}
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mGalleryCoverFlow.getVisibility() != View.VISIBLE) {
				mVideoGalleryCoverFlow.setVisibility(View.GONE);
				mGalleryCoverFlow.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Also called from init when an item has videos but no images. Landscape rebinds the indicator
	 * to the video pager.
	 */
	public void videosTabClick(){
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mVideoGallery.getVisibility() != View.VISIBLE) {
				mGallery.setVisibility(View.GONE);
				mVideoGallery.setVisibility(View.VISIBLE);
				mIndicator.setViewPager(mVideoGallery);
			}
		}
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mVideoGalleryCoverFlow.getVisibility() != View.VISIBLE) {
				mGalleryCoverFlow.setVisibility(View.GONE);
				mVideoGalleryCoverFlow.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Holds the same font and white body styling as the prefix strings built in init.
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
}
