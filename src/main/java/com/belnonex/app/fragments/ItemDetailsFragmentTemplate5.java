/*
 * Shows the details of one category item. It inflates a host layout, places a detail layout inside
 * its root_layout and binds views differently for portrait and landscape. init() reads the
 * CategoryItem from the arguments, fetches its details through ContentManager, and fills the video
 * gallery, image gallery, link list and HTML web views when the callback arrives. Portrait uses a
 * cover-flow PagerContainer and one web view that holds both HTML parts. Landscape uses an
 * auto-paging pager and a second, left web view for the second HTML part, and its paging runs only
 * between onResume and onPause.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ObservableScrollView;
import com.belnonex.app.customViews.ObservableWebView;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.utill.Utill;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Implements ObservableScrollView.Callbacks so that it can be passed to scroll.setCallbacks in
 * initComponent.
 */
public class ItemDetailsFragmentTemplate5 extends Fragment implements ObservableScrollView.Callbacks {
	/**
	 * Length in milliseconds of every ViewPropertyAnimator started by animateIn and animateOut.
	 */
	public static final int ANIMATION_DURATION = 500;
	/**
	 * Bundle key that getInstance writes the CategoryItem under and that init reads it back from.
	 */
	public static final String EXTRA_DETAILS = "details";
	View view_blank;
	ImageView arrow_down;
	private PagerContainer mGalleryCoverFlow;
	AutoPagingViewPager mGallery;
	TextView images_tab, videos_tab;
	/**
	 * Static, so one value is shared by all instances; onResume uses it to restore the landscape
	 * gallery page.
	 */
	public static int current_position;
	LinearLayout mLinks;
	LinearLayout mTabs;
	FrameLayout mGalleryContainer;
	View mLinksDivider;
	ObservableWebView mDetailsHtml, mDetailsHtmlLeft;
	CirclePageIndicator mIndicator;
	private CategoryItemDetails mDetails;
	private View mRoot;
	/**
	 * Static copy of the most recently loaded details, assigned in the success callback of init
	 * alongside mDetails.
	 */
	public static CategoryItemDetails globalmDetails;
	String url = null;
	ProgressBar progress, progressLeft;
	AutoPagingViewPager mVideoGallery;
	boolean isTouch = false;
	ObservableScrollView scroll;
	private LinearLayout mainContentLayout, mLinkLayout;
	private RelativeLayout mainContentLayoutRelative;
	/**
	 * Display height in pixels, captured each time initComponent runs, so it follows the current
	 * orientation.
	 */
	int mTotalScreenHeight;
	private final String STYLE = "<html><head><style>@font-face {\n"
			+ "   font-family: 'myface';\n"
			+ "   src: url('hypatia-sans-pro.otf'); \n}" + " \n\nbody { \n"
			+ "   font-family: 'myface';\n"
			+ "   color: white;\n   font-size: 0.8em;\n" + "}\n</style></head><body>";

	/**
	 * The item travels as a Serializable argument, so it is restored with the fragment and init
	 * can read it on every layout rebuild.
	 */
	public static ItemDetailsFragmentTemplate5 getInstance(CategoryItem item) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DETAILS, item);
		ItemDetailsFragmentTemplate5 fragment = new ItemDetailsFragmentTemplate5();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent; setLayout later inserts the orientation-specific detail
		// layout into its root_layout.
		mRoot = inflater.inflate(R.layout.fragment_layout, null);

		return mRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setLayout needs mRoot to exist because it looks up root_layout inside it.
		setLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		setLayout();
	}

	private void setLayout() {
		View convertView = null;
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For any orientation value other than landscape or portrait, convertView stays null and
		// the following check skips the whole rebuild.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			convertView = mInflater.inflate(
					R.layout.fragment_itemdetails_fifthtemplate, null);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			convertView = mInflater.inflate(
					R.layout.fragment_itemdetails_fifthtemplate, null);
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup rootLayout = (ViewGroup) mRoot
					.findViewById(R.id.root_layout);
			// Clearing first keeps repeated calls, one per configuration change, from stacking
			// several detail layouts.
			rootLayout.removeAllViews();
			rootLayout.addView(convertView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Rebinding replaces all view fields, so older references from a previous layout are
			// no longer used.
			initComponent(convertView);

		}
	}

	private void initComponent(View root) {

		mDetailsHtml = (ObservableWebView) root.findViewById(R.id.details_html);
		mDetailsHtmlLeft = (ObservableWebView) root.findViewById(R.id.details_htmlleft);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			mainContentLayoutRelative = (RelativeLayout) root.findViewById(R.id.main_content);
			Utill.setBackground(getActivity(), mainContentLayoutRelative,
					Constants.gallery_BackgroundColor);
			mLinkLayout = (LinearLayout) root.findViewById(R.id.lay_bottom);
			mGalleryCoverFlow = (PagerContainer) root
					.findViewById(R.id.image_gallery);
			mVideoGallery = (AutoPagingViewPager) root
					.findViewById(R.id.video_gallery);
			// On API 16 and up, animateIn runs once after the first layout pass, when measured
			// sizes are known. The listener removes itself before animating so that later layouts
			// do not replay the entry animation. On older versions there is no entry animation.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mGalleryCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							@SuppressWarnings("deprecation")
							public void onGlobalLayout() {
								mGalleryCoverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								animateIn();
							}
						});
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mLinkLayout = (LinearLayout) root.findViewById(R.id.lay_bottom);
			mainContentLayout = (LinearLayout) root.findViewById(R.id.main_content);
			Utill.setBackground(getActivity(), mainContentLayout,
					Constants.gallery_BackgroundColor);

			mGallery = (AutoPagingViewPager) root.findViewById(R.id.image_gallery);
			mVideoGallery = (AutoPagingViewPager) root.findViewById(R.id.video_gallery);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mGallery.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							@SuppressWarnings("deprecation")
							public void onGlobalLayout() {
								mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								animateIn();
							}
						});
			}
		}
		// These views are bound in both orientations and are used by init, setupLinks and the
		// animations.
		mIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
		mLinksDivider = root.findViewById(R.id.links_divider);
		mTabs = (LinearLayout) root.findViewById(R.id.image_video_tabs);
		mLinksDivider = root.findViewById(R.id.links_divider);
		mLinks = (LinearLayout) root.findViewById(R.id.links);
		mGalleryContainer = (FrameLayout) root
				.findViewById(R.id.gallery_container);
		progress = (ProgressBar) root.findViewById(R.id.progressWebView);
		progressLeft = (ProgressBar) root.findViewById(R.id.progressWebViewleft);
		mDetailsHtml.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDetailsHtmlLeft.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
		scroll = (ObservableScrollView) root.findViewById(R.id.scrollView1);
		images_tab = (TextView) root.findViewById(R.id.images_tab);
		videos_tab = (TextView) root.findViewById(R.id.videos_tab);
		// Display.getHeight returns the height in pixels of the current orientation.
		final Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		mTotalScreenHeight = display.getHeight();
		int HeightForWebview = 0;
		// Integer math multiplies first: a 1920 px portrait height gives 1920*48/100 = 921, and a
		// 1080 px landscape height gives 1080*60/100 = 648.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			HeightForWebview = (mTotalScreenHeight * 48 / 100);
		} else {
			HeightForWebview = (mTotalScreenHeight * 60 / 100);
		}

		// init runs only after every view is bound, because its callback writes into the tabs,
		// links, galleries and web views.
		init();
		scroll.setCallbacks(this);
		// These listeners are never removed, so the visible web view is set to VISIBLE again after
		// every layout pass of the scroll view.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							if (mDetailsHtmlLeft != null) {
								mDetailsHtmlLeft.setVisibility(View.VISIBLE);
							}

						}
					});
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							if (mDetailsHtml != null) {
								mDetailsHtml.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		// The tapped tab turns gray and the other tab gets its switch drawable back before the
		// galleries are swapped.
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
		// Returning false lets the WebView still handle the touch itself. The outer scroll view is
		// re-enabled, and the parent is allowed to intercept again.
		mDetailsHtml.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scroll.setEnableScrolling(true);
				v.getParent().requestDisallowInterceptTouchEvent(false);
				isTouch = true;
				return false;
			}
		});
		// getContentHeight is in CSS pixels, so it is multiplied by the scale to get screen
		// pixels: 1000 at scale 1.5 gives 1500.
		mDetailsHtml
				.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
					@Override
					public void onScroll(int l, int t) {
						int contentHeight = (int) Math.floor(mDetailsHtml
								.getContentHeight() * mDetailsHtml.getScale());
						int webViewHeight = mDetailsHtml.getHeight();
					}

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// mGallery is bound only by the landscape setup, so paging and page restore are limited to
		// that orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.startPaging();
			mVideoGallery.startPaging();
			mGallery.setCurrentItem(current_position);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the same pagers that onResume started, under the same orientation check.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.stopPaging();
			mVideoGallery.stopPaging();
		}

	}

	/**
	 * In landscape it swaps the video pager for the image pager and re-attaches the indicator, but
	 * only if the image pager is hidden, so an already shown gallery is left untouched. In
	 * portrait it shows both the PagerContainer and its inner pager; that layout has no indicator.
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
				mGalleryCoverFlow.getViewPager().setVisibility(View.VISIBLE);
				mGalleryCoverFlow.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Mirror of imagesTabClick. In portrait the container and its inner pager are both hidden, and
	 * nothing is done if the video pager is already visible.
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
				mGalleryCoverFlow.getViewPager().setVisibility(View.GONE);
				mGalleryCoverFlow.setVisibility(View.GONE);
				mVideoGallery.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Work is skipped when the fragment has no activity. The success callback checks again because
	 * the fragment may be detached by the time the result arrives.
	 */
	public void init() {
		if (getActivity() != null) {
			CategoryItem item = (CategoryItem) getArguments()
					.getSerializable(EXTRA_DETAILS);
			ContentManager manager = new ContentManager(getActivity());

			manager.getItem(item.getId(), new ContentManager.Callback<CategoryItemDetails>() {

				@Override
				public void success(CategoryItemDetails result) {

					mDetails = result;
					globalmDetails = mDetails;
					if (getActivity() != null) {
						// Tabs are shown only when there are videos. With 0 images and 2 videos,
						// the tabs are shown here, hidden again below, and the video gallery is
						// selected, since there is nothing to switch to.
						if (!mDetails.getVideoUrls().isEmpty()) {
							mTabs.setVisibility(View.VISIBLE);
							Utill.setupVideoGallery(getActivity(), mDetails,
									mVideoGallery);
						} else {
							mTabs.setVisibility(View.GONE);
						}
						if (!mDetails.getImageUrls().isEmpty()) {
							setupImageGallery();
						} else if (!mDetails.getVideoUrls().isEmpty()) {
							mTabs.setVisibility(View.GONE);
							videosTabClick();
						}
						// Links are rebuilt from the fresh details every time the result arrives.
						setupLinks();
						// Landscape splits the two HTML parts between mDetailsHtml and the left
						// view. Portrait concatenates both parts into mDetailsHtml. The asset base
						// URL lets the STYLE font load.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mDetailsHtml.loadDataWithBaseURL(
									"file:///android_asset/",
									STYLE
											+ mDetails.getHtmlContent() + "</body></html>", "text/html",
									"UTF-8", "file:///android_asset/");
							mDetailsHtmlLeft.loadDataWithBaseURL(
									"file:///android_asset/",
									STYLE
											+ mDetails.getHtmlContent2() + "</body></html>", "text/html",
									"UTF-8", "file:///android_asset/");
							// The left view's own progress bar is shown when a page starts and
							// hidden when it finishes; the view is also made visible on finish.
							mDetailsHtmlLeft
									.setWebViewClient(new WebViewClient() {
										@Override
										public void onPageStarted(WebView view,
																  String url, Bitmap favicon) {
											super.onPageStarted(view, url, favicon);
											progressLeft
													.setVisibility(View.VISIBLE);
										}

										@SuppressLint("NewApi")
										@Override
										public void onPageFinished(
												WebView view, String url) {
											super.onPageFinished(view, url);
											progressLeft
													.setVisibility(View.GONE);
											mDetailsHtmlLeft
													.setVisibility(View.VISIBLE);
										}
									});
						} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							mDetailsHtml.loadDataWithBaseURL(
									"file:///android_asset/",
									STYLE
											+ mDetails.getHtmlContent()
											+ mDetails.getHtmlContent2() + "</body></html>",
									"text/html", "UTF-8", "file:///android_asset/");
						}

						// Shown in both orientations: the main progress bar spans page start to
						// finish, and the main web view is made visible when the page finishes.
						mDetailsHtml.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageStarted(WebView view, String url,
													  Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
								progress.setVisibility(View.VISIBLE);

							}

							@SuppressLint("NewApi")
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								progress.setVisibility(View.GONE);
								mDetailsHtml.setVisibility(View.VISIBLE);
							}

						});

					}

				}

				@Override
				public void error(Exception e) {

				}
			});
		}

	}

	/**
	 * Needs measured sizes, which is why it is called from a global layout listener. Tabs, gallery
	 * container and indicator start above by the container height, links start below by their own
	 * height, and the HTML starts off to the right by its width; all then slide to 0. With a 400
	 * px container, the gallery starts at -400.
	 */
	private void animateIn() {
		mTabs.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mGalleryContainer.setTranslationY(-mGalleryContainer
				.getMeasuredHeight());
		mIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mLinks.setTranslationY(mLinks.getMeasuredHeight());
		mDetailsHtml.setTranslationX(mDetailsHtml.getMeasuredWidth());
		mTabs.animate().translationY(0).setDuration(ANIMATION_DURATION)
				.start();
		mGalleryContainer.animate().translationY(0)
				.setDuration(ANIMATION_DURATION).start();
		mIndicator.animate().translationY(0)
				.setDuration(ANIMATION_DURATION).start();
		mLinks.animate().translationY(0).setDuration(ANIMATION_DURATION)
				.start();
		mDetailsHtml.animate().translationX(0).setDuration(ANIMATION_DURATION)
				.start();
	}

	/**
	 * Slides the views out further than animateIn started them: a 400 px container moves to -600,
	 * the links move down by their height, and the divider moves down by twice the links height.
	 * The listener is attached only to the HTML animation. All the animations share one duration,
	 * so it signals roughly when the whole exit ends.
	 */
	public void animateOut(Animator.AnimatorListener listener) {

		mTabs.animate().translationY(
				(int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mGalleryContainer.animate()
				.translationY(
						(int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mIndicator
				.animate()
				.translationY(
						(int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mLinks.animate().translationY(mLinks.getMeasuredHeight())
				.setDuration(ANIMATION_DURATION).start();
		mLinksDivider.animate()
				.translationY(mLinks.getMeasuredHeight() * 2)
				.setDuration(ANIMATION_DURATION).start();
		mDetailsHtml.animate().setListener(listener)
				.translationX(mDetailsHtml.getMeasuredWidth())
				.setDuration(ANIMATION_DURATION).start();
	}

	/**
	 * Landscape builds an auto-paging gallery with the indicator; portrait builds the cover flow
	 * without one.
	 */
	private void setupImageGallery() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Utill.setupAutoPageGallery(getActivity(),
					mDetails.getImageUrls(), this, mGallery, mIndicator);
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utill.setupImageGallery(getActivity(),
					mDetails.getImageUrls(), this, mGalleryCoverFlow, null);
		}

	}

	/**
	 * Removing old children first keeps repeated results from duplicating links. The link area,
	 * divider and lay_bottom are hidden only when PDF, external and email lists are all empty. The
	 * three add calls still run in either case.
	 */
	private void setupLinks() {
		mLinks.removeAllViews();
		if (mDetails.getPdfUrls().isEmpty()
				&& mDetails.getExternalLinks().isEmpty()
				&& mDetails.getExternal_email_links().isEmpty()) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
		}
		Utill.addPdfLinks(getActivity(), mDetails, mLinks, 5);
		Utill.addLinks(getActivity(), mDetails, mLinks, 5);
		Utill.addEmailLinks(getActivity(), mDetails, mLinks, 5);
	}

	/**
	 * Scroll and motion callbacks from ObservableScrollView; this fragment takes no action on
	 * them.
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
