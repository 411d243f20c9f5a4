/*
 * Shows the details of one category item inside a fragment: the item passed in the arguments is
 * looked up by id through ContentManager, and the result fills image and video galleries, a links
 * section and one or two HTML web views. onCreateView inflates a shell layout, and setLayout
 * (called from onViewCreated and again on every configuration change) puts the detail layout into
 * it, after which initComponent binds the views and calls init to start the asynchronous load.
 * Landscape uses an auto-paging image pager with a page indicator, while portrait uses a
 * cover-flow container, so many methods branch on the current orientation. The static fields
 * globalmDetails and current_position are shared by all instances.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.belnonex.app.adapter.CoverFlowAdapterTemplate4;
import com.belnonex.app.adapter.CoverFlowAdapterVideo;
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
 * Registers itself as the scroll view's callbacks in initComponent; the paging lifecycle in
 * onResume and onPause applies only to landscape, where mGallery is bound.
 */
public class ItemDetailsFragmentTemplate4 extends Fragment implements
		ObservableScrollView.Callbacks {
	private View mRoot;
	AutoPagingViewPager mGallery;
	FrameLayout mGalleryContainer;
	LinearLayout mTabs;
	CirclePageIndicator mIndicator;
	ObservableWebView mDetailsHtml;
	View mLinksDivider;
	LinearLayout mLinks;
	/**
	 * Overwritten by every successful load in init, so it holds the details from whichever
	 * instance finished loading last.
	 */
	public static CategoryItemDetails globalmDetails = null;
	private CategoryItemDetails mDetails;
	AutoPagingViewPager mVideoGallery;
	/**
	 * Passed to ViewPropertyAnimator.setDuration, so it is in milliseconds.
	 */
	public static final int ANIMATION_DURATION = 500;
	/**
	 * Bundle key under which getInstance stores the serialized CategoryItem and init reads it
	 * back.
	 */
	public static final String EXTRA_DETAILS = "details";
	String url = null;
	ProgressBar progress;
	ProgressBar progressLeft;
	/**
	 * Read by onResume to restore the landscape image pager to this page.
	 */
	public static int current_position;
	private LinearLayout mainContentLayout, mainContentLayoutRelative;
	TextView images_tab, videos_tab;
	boolean isTouch = false;
	private PagerContainer mGalleryCoverFlow;
	private CoverFlowAdapterTemplate4 mAdapterCoverFLow;
	private CoverFlowAdapterVideo mAdapterCoverFLowVideo;
	private LinearLayout mLinkLayout;
	ObservableScrollView scroll;
	ObservableWebView mDetailsHtmlLeft;
	int mTotalScreenHeight;
	private final String STYLE = "<html><head><style>@font-face {\n"
			+ "   font-family: 'myface';\n"
			+ "   src: url('hypatia-sans-pro.otf'); \n"
			+ "} \n\n" + "body { \n" + "   font-family: 'myface';\n"
			+ "   color: white;\n" + "   font-size: 0.8em;\n" + "}\n"
			+ "</style></head><body>";

	/**
	 * Android recreates fragments through this no-argument constructor, so the item must travel
	 * through the arguments set in getInstance rather than through constructor parameters.
	 */
	public ItemDetailsFragmentTemplate4() {

	}

	/**
	 * Putting the item in the arguments bundle lets it survive fragment recreation, and init reads
	 * it back from there.
	 */
	public static ItemDetailsFragmentTemplate4 getInstance(CategoryItem item) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DETAILS, item);
		ItemDetailsFragmentTemplate4 fragment = new ItemDetailsFragmentTemplate4();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only a shell: setLayout later fills its root_layout container with the real detail
		// layout.
		mRoot = inflater.inflate(R.layout.fragment_layout, null);
		return mRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setLayout needs mRoot to exist, so it runs here rather than in onCreateView.
		setLayout();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The landscape pagers being replaced stop paging first; onPause would not reach them in
		// portrait.
		if (mGallery != null) {
			mGallery.stopPaging();
			mVideoGallery.stopPaging();
		}
		// Rebuilding the layout rebinds every view field and calls init again, so each rotation
		// sends a new details request.
		setLayout();

	}

	/**
	 * Swaps in a freshly inflated detail layout for the current orientation; for any orientation
	 * value other than landscape or portrait it leaves the existing layout untouched.
	 */
	private void setLayout() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = mInflater.inflate(
					R.layout.fragment_itemdetails_fourthtemplate, null);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// same layout for both orientations
			view = mInflater.inflate(
					R.layout.fragment_itemdetails_fourthtemplate, null);
		}

		// Repeats the orientation test so view is known to be non-null before it is added.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE
				|| orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup layout = (ViewGroup) mRoot.findViewById(R.id.root_layout);
			// Clearing the container first keeps layouts from stacking up when this runs again
			// after a rotation.
			layout.removeAllViews();
			layout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			initComponent(view);
		}
	}

	/**
	 * Binding order matters: every view that the asynchronous success callback in init touches
	 * must already be assigned before init is called.
	 */
	private void initComponent(View v) {
		mDetailsHtml = (ObservableWebView) v.findViewById(R.id.details_html);
		mDetailsHtmlLeft = (ObservableWebView) v
				.findViewById(R.id.details_htmlleft);
		Utill.setWebviewSettings(mDetailsHtml);
		Utill.setWebviewSettings(mDetailsHtmlLeft);
		// In portrait only the cover-flow container is bound and mGallery is left unassigned,
		// which is why the landscape-only code paths are the only ones that use mGallery.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainContentLayoutRelative = (LinearLayout) v
					.findViewById(R.id.main_content);
			mLinkLayout = (LinearLayout) v.findViewById(R.id.lay_bottom);
			Utill.setBackground(getActivity(), mainContentLayoutRelative,
					Constants.gallery_BackgroundColor);

			mGalleryCoverFlow = (PagerContainer) v
					.findViewById(R.id.image_gallery);
			mVideoGallery = (AutoPagingViewPager) v
					.findViewById(R.id.video_gallery);

			mAdapterCoverFLowVideo = new CoverFlowAdapterVideo(getActivity());

			// The listener removes itself on the first layout pass, so animateIn runs once, at a
			// point where the views have measured sizes to base the offsets on; below API 16 no
			// entry animation is played.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGalleryCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								mGalleryCoverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								animateIn();
							}
						});
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mLinkLayout = (LinearLayout) v.findViewById(R.id.lay_bottom);
			mainContentLayout = (LinearLayout) v.findViewById(R.id.main_content);
			Utill.setBackground(getActivity(), mainContentLayout,
					Constants.gallery_BackgroundColor);

			mGallery = (AutoPagingViewPager) v.findViewById(R.id.image_gallery);
			mVideoGallery = (AutoPagingViewPager) v.findViewById(R.id.video_gallery);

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
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		mLinksDivider = v.findViewById(R.id.links_divider);

		mTabs = (LinearLayout) v.findViewById(R.id.image_video_tabs);
		mLinksDivider = v.findViewById(R.id.links_divider);
		mLinks = (LinearLayout) v.findViewById(R.id.links);
		mGalleryContainer = (FrameLayout) v.findViewById(R.id.gallery_container);
		progress = (ProgressBar) v.findViewById(R.id.progressWebView);
		progressLeft = (ProgressBar) v.findViewById(R.id.progressWebViewleft);
		int orientation = getResources().getConfiguration().orientation;

		scroll = (ObservableScrollView) v.findViewById(R.id.scrollView1);
		images_tab = (TextView) v.findViewById(R.id.images_tab);
		videos_tab = (TextView) v.findViewById(R.id.videos_tab);

		mTotalScreenHeight = getActivity().getWindowManager()
				.getDefaultDisplay().getHeight();

		// Starts the asynchronous details request; it must follow the findViewById calls above.
		init();
		scroll.setCallbacks(this);

		// These listeners are never removed, so the web view is made visible again on every layout
		// pass of the scroll view.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			/* visible after layout */
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (mDetailsHtmlLeft != null)
								mDetailsHtmlLeft.setVisibility(View.VISIBLE);
						}
					});
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (mDetailsHtml != null)
								mDetailsHtml.setVisibility(View.VISIBLE);
						}
					});
		}
		/**
		 * Image tab onclick
		 */

		images_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tapped tab is painted gray, and the other tab gets back its switch drawable.
				images_tab.setBackgroundColor(Color.GRAY);
				videos_tab.setBackgroundResource(R.drawable.right_switch);
				imagesTabClick();
			}
		});

		/**
		 * video tab onclick
		 */

		videos_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				videos_tab.setBackgroundColor(Color.GRAY);
				images_tab.setBackgroundResource(R.drawable.left_switch);
				videosTabClick();

			}
		});

		// Each touch re-enables scrolling on the outer scroll view and lets the parent intercept
		// again; returning false lets the WebView still handle the event itself.
		mDetailsHtml.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				scroll.setEnableScrolling(true);

				v.getParent().requestDisallowInterceptTouchEvent(false);
				isTouch = true;

				return false;
			}
		});
		/**
		 * Scroll callback of the details web view
		 */
		mDetailsHtml
				.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

					@Override
					public void onScroll(int l, int t) {
						int contentHeight = (int) Math.floor(mDetailsHtml
								.getContentHeight()
								* mDetailsHtml.getScale());
						int currentHeight = mDetailsHtml.getHeight();
					}

				});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.startPaging();
			mVideoGallery.startPaging();
			mGallery.setCurrentItem(current_position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mGallery != null) {
				mGallery.stopPaging();
			}
			if (mVideoGallery != null) {
				mVideoGallery.stopPaging();
			}
		}
	}

	/**
	 * Onclick -Image tab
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
	 * Onclick-videos tab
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
	public void onScrollChanged(int scrollY) {

	}

	/**
	 * With no activity attached, no request is made; both callbacks check getActivity() again
	 * because the result can arrive after the fragment has been detached.
	 */
	public void init() {
		if (getActivity() != null) {
			CategoryItem details = (CategoryItem) getArguments()
					.getSerializable(EXTRA_DETAILS);

			ContentManager manager = new ContentManager(getActivity());
			manager.getItem(details.getId(),
					new ContentManager.Callback<CategoryItemDetails>() {

						@Override
						public void success(CategoryItemDetails details) {
							mDetails = details;

							globalmDetails = mDetails;
							if (getActivity() != null) {
								// The tabs appear only when there are videos. For example, with 0
								// images and 2 videos the tabs are hidden again below and
								// videosTabClick shows the video gallery directly; with neither,
								// nothing is shown.
								if (!mDetails.getVideoUrls().isEmpty()) {
									mTabs.setVisibility(View.VISIBLE);
									Utill.setupVideoGallery(getActivity(),
											mDetails, mVideoGallery);

								} else {
									mTabs.setVisibility(View.GONE);
								}

								if (!mDetails.getImageUrls().isEmpty()) {
									setupImageGallery();
								} else if (!mDetails.getVideoUrls().isEmpty()) {
									mTabs.setVisibility(View.GONE);
									videosTabClick();
								}
								setupLinks();

								// Landscape splits the content across two web views
								// (getHtmlContent on the main one, getHtmlContent2 on the left
								// one), while portrait concatenates both into the single main web
								// view.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									mDetailsHtml
											.loadDataWithBaseURL(
													"file:///android_asset/",
													STYLE
															+ mDetails
																	.getHtmlContent()
															+ "</body></html>",
													"text/html", "UTF-8",
													"file:///android_asset/");
									mDetailsHtmlLeft
											.loadDataWithBaseURL(
													"file:///android_asset/",
													STYLE
															+ mDetails
																	.getHtmlContent2()
															+ "</body></html>",
													"text/html", "UTF-8",
													"file:///android_asset/");
									// The left view's progress bar is shown when a page starts
									// loading and hidden once it finishes, at which point the left
									// view is made visible.
									mDetailsHtmlLeft
											.setWebViewClient(new WebViewClient() {

												@Override
												public void onPageStarted(
														WebView view,
														String url,
														Bitmap favicon) {
													super.onPageStarted(view,
															url, favicon);
													progressLeft
															.setVisibility(View.VISIBLE);
												}

												@SuppressLint("NewApi")
												@Override
												public void onPageFinished(
														WebView view, String url) {
													super.onPageFinished(view,
															url);
													progressLeft
															.setVisibility(View.GONE);
													mDetailsHtmlLeft
															.setVisibility(View.VISIBLE);

												}
											});
								} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									mDetailsHtml
											.loadDataWithBaseURL(
													"file:///android_asset/",
													STYLE
															+ mDetails
																	.getHtmlContent()
															+ mDetails
																	.getHtmlContent2()
															+ "</body></html>",
													"text/html", "UTF-8",
													"file:///android_asset/");
								}

								// This client is set in both orientations and toggles the main
								// progress bar in the same way.
								mDetailsHtml
										.setWebViewClient(new WebViewClient() {

											@Override
											public void onPageStarted(
													WebView view, String url,
													Bitmap favicon) {
												super.onPageStarted(view, url,
														favicon);
												progress.setVisibility(View.VISIBLE);
											}

											@SuppressLint("NewApi")
											@Override
											public void onPageFinished(
													WebView view, String url) {
												super.onPageFinished(view, url);
												progress.setVisibility(View.GONE);
												mDetailsHtml
														.setVisibility(View.VISIBLE);

											}

										});
							}
						}

						@Override
						public void error(Exception e) {
							if (getActivity() != null) {
								progress.setVisibility(View.GONE);
								progressLeft.setVisibility(View.GONE);
								Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	/**
	 * Animate tab, image layout, indicator ,link from top to bottom
	 */
	private void animateIn() {
		mTabs.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mGalleryContainer
				.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mLinks.setTranslationY(mLinks.getMeasuredHeight());
		mDetailsHtml.setTranslationX(mDetailsHtml.getMeasuredWidth());

		mTabs.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
		mGalleryContainer.animate().translationY(0)
				.setDuration(ANIMATION_DURATION).start();
		mIndicator.animate().translationY(0).setDuration(ANIMATION_DURATION)
				.start();
		mLinks.animate().translationY(0).setDuration(ANIMATION_DURATION)
				.start();
		mDetailsHtml.animate().translationX(0).setDuration(ANIMATION_DURATION)
				.start();
	}

	/**
	 * Reverses animateIn, but the upward offset is 1.5 times the gallery height (400 px gives
	 * -600) and the divider drops by twice the links height. The listener is attached only to the
	 * HTML animation; since every animation shares the same duration, it signals the end of the
	 * whole exit.
	 */
	public void animateOut(Animator.AnimatorListener listener) {
		mTabs.animate()
				.translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mGalleryContainer
				.animate()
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
				.translationY(2 * mLinks.getMeasuredHeight())
				.setDuration(ANIMATION_DURATION).start();
		mDetailsHtml.animate().setListener(listener)
				.translationX(mDetailsHtml.getMeasuredWidth())
				.setDuration(ANIMATION_DURATION).start();
	}

	/**
	 * Landscape feeds the image URLs to the auto-paging pager and portrait feeds them to the
	 * cover-flow container, with the same indicator in both cases.
	 */
	private void setupImageGallery() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Utill.setupAutoPageGallery(getActivity(), mDetails.getImageUrls(),
					this, mGallery, mIndicator);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utill.setupImageGallery(getActivity(), mDetails.getImageUrls(),
					this, mGalleryCoverFlow, mIndicator);
		}
	}

	/**
	 * Clears earlier link views first, so a repeated load (for example after a rotation) does not
	 * duplicate them. The section is hidden only when the PDF, external and email lists are all
	 * empty; otherwise the links are added in that order.
	 */
	private void setupLinks() {
		mLinks.removeAllViews();
		if (mDetails.getPdfUrls().isEmpty() && mDetails.getExternalLinks().isEmpty() && mDetails.getExternal_email_links().isEmpty()) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			Utill.addPdfLinks(getActivity(), mDetails, mLinks, 4);
			Utill.addLinks(getActivity(), mDetails, mLinks, 4);
			Utill.addEmailLinks(getActivity(), mDetails, mLinks, 4);
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

}
