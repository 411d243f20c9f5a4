/*
 * Shows one catalogue item's details in a fragment that rebuilds its inner layout whenever the
 * screen orientation changes. getInstance stores the item in the arguments, and both onViewCreated
 * and onConfigurationChanged call setLayout. setLayout inflates the details layout into
 * root_layout and passes it to initComponent, which binds the views, wires the listeners and calls
 * init. init fetches the details through ContentManager and, on success, fills the galleries, link
 * rows and HTML web views. Landscape uses auto-paging image and video pagers with an indicator and
 * two web views; portrait uses a cover-flow image container and a single web view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.activities.PreferenceConnector;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ObservableScrollView;
import com.belnonex.app.customViews.ObservableWebView;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.utill.Utill;

import me.crosswall.lib.coverflow.core.PagerContainer;

public class ItemDetailsFragmentTemplate8 extends Fragment implements ObservableScrollView.Callbacks {

	/**
	 * Details from the last successful fetch, null until the ContentManager callback assigns them;
	 * the gallery and link setup methods read it, so they run only from that callback.
	 */
	private CategoryItemDetails mDetails;
	private View mRoot;

	/**
	 * Static copy of the most recently fetched details, shared by every instance of this fragment
	 * and overwritten by each successful fetch.
	 */
	public static CategoryItemDetails globalmDetails;
	/**
	 * Argument key that getInstance writes the CategoryItem under and init reads it back from.
	 */
	public static final String EXTRA_DETAILS = "details";
	/**
	 * Image pager for landscape; initComponent assigns it only when binding a landscape layout, so
	 * code that uses it checks the orientation first.
	 */
	private AutoPagingViewPager mGallery;
	private AutoPagingViewPager mVideoGallery;

	/**
	 * Background container for landscape; portrait binds the same id as the RelativeLayout below.
	 */
	private LinearLayout mainContentLayout;
	private RelativeLayout mainContentLayoutRelative;

	private FrameLayout mGalleryContainer;
	private LinearLayout mTabs;
	private TextView images_tab;
	private TextView videos_tab;
	private LinearLayout mLinks;

	private LinearLayout mLinkLayout;
	/**
	 * Main HTML view; in portrait it holds both HTML parts joined, and in landscape only the first
	 * part.
	 */
	private ObservableWebView mDetailsHtml;
	/**
	 * Second HTML view, loaded with the second HTML part in landscape only.
	 */
	private ObservableWebView mDetailsHtmlLeft;
	private ObservableScrollView scroll;
	private View mLinksDivider;
	private CirclePageIndicator mIndicator;
	private PagerContainer mGalleryCoverFlow;

	private ProgressBar progress;
	private ProgressBar progressLeft;

	private String url = null;

	/**
	 * Set on the first touch of the main web view and not reset here; it gates pager stopping in
	 * onScrollChanged.
	 */
	boolean isTouch = false;

	/**
	 * HTML prefix that opens the document and declares a font face whose file resolves against the
	 * asset base URL, with white, reduced-size body text; callers append the content and close
	 * body and html.
	 */
	private final String STYLE = "<html><head><style>@font-face {\n" +
			"   font-family: 'myface';\n" +
			"   src: url('hypatia-sans-pro.otf'); \n" +
			"} \n" +
			"\n" +
			"body { \n" +
			"   font-family: 'myface';\n" +
			"   color: white;\n" +
			"   font-size: 0.8em;\n" +
			"}\n" +
			"</style></head><body>";

	private View view_blank;
	/**
	 * Length in milliseconds of every slide in animateIn and animateOut.
	 */
	public static final int ANIMATION_DURATION = 500;

	/**
	 * Pixel height of the default display, refreshed each time initComponent binds a layout.
	 */
	private int mTotalScreenHeight;

	/**
	 * Creates a fragment showing the details of the given item.
	 */
	public static ItemDetailsFragmentTemplate8 getInstance(CategoryItem item) {
		Bundle b = new Bundle();
		// The item must be Serializable; init casts it back to CategoryItem.
		b.putSerializable(EXTRA_DETAILS, item);
		ItemDetailsFragmentTemplate8 f = new ItemDetailsFragmentTemplate8();
		f.setArguments(b);
		return f;
	}

	/**
	 * Static page index that onResume restores on the landscape image pager; all instances share
	 * it.
	 */
	public static int current_position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The outer layout is inflated without a parent; setLayout refills its root_layout child
		// on every orientation change.
		mRoot = inflater.inflate(R.layout.fragment_layout, null); // Inflate custom layout
		return mRoot;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// setLayout looks up root_layout inside mRoot, so it must run after onCreateView has set
		// it.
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
		// Rebinding for the new orientation also calls init again, so the details are fetched
		// again.
		setLayout();
	}

	private void setLayout() {
		LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rootView = null;

		// Orientations other than landscape or portrait leave the existing views untouched,
		// because both checks below fail.
		int orientation = this.getResources().getConfiguration().orientation;

		// Checks the orientation of the screen
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The casts in initComponent expect different view types under the same ids for each
			// orientation, such as PagerContainer or AutoPagingViewPager for image_gallery.
			rootView = inflator.inflate(R.layout.fragment_itemdetails_eighttemplate, null);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			rootView = inflator.inflate(R.layout.fragment_itemdetails_eighttemplate, null);
		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE
				|| orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup root = (ViewGroup) mRoot.findViewById(R.id.root_layout);
			// The previous orientation's views are removed before the new tree is added;
			// initComponent then points every field at the new tree.
			root.removeAllViews();
			root.addView(rootView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			initComponent(rootView);
		}
	}

	private void initComponent(View rootView) {

		mDetailsHtml = (ObservableWebView) rootView.findViewById(R.id.details_html);
		mDetailsHtmlLeft = (ObservableWebView) rootView.findViewById(R.id.details_htmlleft);

		// The saved gallery background preference is passed to Utill.setBackground exactly as
		// read, with an empty default when it is unset.
		String backgroundColor = PreferenceConnector.readString(getActivity(), "Gallery_Background", "");

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainContentLayoutRelative = (RelativeLayout) rootView.findViewById(R.id.main_content);
			Utill.setBackground(getActivity(), mainContentLayoutRelative, backgroundColor);
			mLinkLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom);

			mGalleryCoverFlow = (PagerContainer) rootView.findViewById(R.id.image_gallery);

			mVideoGallery = (AutoPagingViewPager) rootView.findViewById(R.id.video_gallery);
			// Run the entry animation once the gallery has been laid out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ViewTreeObserver vto = mGalleryCoverFlow.getViewTreeObserver();

				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself, so the entry animation runs only on the
						// first layout pass and not on later ones.
						mGalleryCoverFlow.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						animateIn();
					}
				});
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mLinkLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom);
			mainContentLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
			Utill.setBackground(getActivity(), mainContentLayout, backgroundColor);
			mGallery = (AutoPagingViewPager) rootView.findViewById(R.id.image_gallery);

			mVideoGallery = (AutoPagingViewPager) rootView.findViewById(R.id.video_gallery);
			// Run the entry animation once the gallery has been laid out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ViewTreeObserver vto = mGallery.getViewTreeObserver();

				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// As in portrait, the listener removes itself so animateIn runs once per
						// bound layout.
						mGallery.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						animateIn();
					}
				});
			}
		}

		mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
		mLinksDivider = rootView.findViewById(R.id.links_divider);

		mTabs = (LinearLayout) rootView.findViewById(R.id.image_video_tabs);
		mLinksDivider = rootView.findViewById(R.id.links_divider);
		mLinks = (LinearLayout) rootView.findViewById(R.id.links);
		mGalleryContainer = (FrameLayout) rootView.findViewById(R.id.gallery_container);

		progress = (ProgressBar) rootView.findViewById(R.id.progressWebView);
		progressLeft = (ProgressBar) rootView.findViewById(R.id.progressWebViewleft);

		mDetailsHtml.setBackgroundColor(getResources().
				getColor(android.R.color.transparent));
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDetailsHtmlLeft.setBackgroundColor(getResources().
					getColor(android.R.color.transparent));
		}
		scroll = (ObservableScrollView) rootView.findViewById(R.id.scrollView1);

		images_tab = (TextView) rootView.findViewById(R.id.images_tab);
		videos_tab = (TextView) rootView.findViewById(R.id.videos_tab);

		// Uses the display height in pixels, not the fragment's height.
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		mTotalScreenHeight = height;

		// Integer arithmetic truncates: a 1920 px display gives 921 in portrait, and a 1080 px
		// display gives 648 in landscape.
		int bottomHeight = 0;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			bottomHeight = height * 48 / 100;

		} else {
			bottomHeight = height * 60 / 100;
		}

		// init must come after every view is bound, because its callback writes to the tabs,
		// galleries, links and web views.
		init();

		// Scroll events from the container reach onScrollChanged through this registration.
		scroll.setCallbacks(this);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// This listener is never removed, so every layout pass of the scroll view makes the
			// left HTML view visible again.
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						public void onGlobalLayout() {

							if (mDetailsHtmlLeft != null)
								mDetailsHtmlLeft.setVisibility(View.VISIBLE);

						}
					});
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait the same lasting listener keeps the single HTML view visible.
			scroll.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						public void onGlobalLayout() {

							if (mDetailsHtml != null)
								mDetailsHtml.setVisibility(View.VISIBLE);

						}
					});
		}
		// Highlights the clicked tab in gray and restores the other tab's switch drawable, then
		// swaps which gallery is shown.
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

		// Returning false leaves the touch for the web view; re-allowing interception lets the
		// scroll view scroll it, and isTouch arms pager stopping.
		mDetailsHtml.setOnTouchListener(new View.OnTouchListener() {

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

				double contentHeight = Math.floor(mDetailsHtml.getContentHeight() *
						mDetailsHtml.getScale());
				double webViewHeight = mDetailsHtml.getHeight();

			}
		});
	}

	@Override
	public void onScrollChanged(int scrollY) {
		if (isTouch && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.stopPaging();
			mVideoGallery.stopPaging();
		}
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.startPaging();
			mVideoGallery.startPaging();
			try {
				mGallery.setCurrentItem(current_position);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onPause() {
		// Paging stops here only in landscape, which matches onResume starting it only there.
		super.onPause();
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGallery.stopPaging();
			mVideoGallery.stopPaging();
		}
	}

	/**
	 * Does nothing if the image gallery is already visible; in landscape it also points the
	 * indicator at the image pager.
	 */
	public void imagesTabClick() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mGallery.getVisibility() != View.VISIBLE) {
				mVideoGallery.setVisibility(View.GONE);
				mGallery.setVisibility(View.VISIBLE);
				mIndicator.setViewPager(mGallery);
			}
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mGalleryCoverFlow.getVisibility() != View.VISIBLE) {
				mVideoGallery.setVisibility(View.GONE);
				mGalleryCoverFlow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Mirrors imagesTabClick; in portrait it swaps the cover-flow container for the video pager.
	 */
	public void videosTabClick() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mVideoGallery.getVisibility() != View.VISIBLE) {
				mGallery.setVisibility(View.GONE);
				mVideoGallery.setVisibility(View.VISIBLE);
				mIndicator.setViewPager(mVideoGallery);
			}
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mVideoGallery.getVisibility() != View.VISIBLE) {
				mGalleryCoverFlow.setVisibility(View.GONE);
				mVideoGallery.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Does nothing when the fragment is not attached; each call makes a new ContentManager and
	 * request, so every layout rebuild fetches the details again.
	 */
	public void init() {

		if (getActivity() != null) {
			CategoryItem item = (CategoryItem) getArguments().getSerializable(EXTRA_DETAILS);
			ContentManager manager = new ContentManager(getActivity());
			manager.getItem(item.getId(), new ContentManager.Callback<CategoryItemDetails>() {
				@Override
				public void success(CategoryItemDetails details) {

					mDetails = details;
					globalmDetails = mDetails;

					// The fragment may have been detached while the request ran, so the activity
					// is checked again before any view is touched.
					if (getActivity() != null) {
						// The tabs are shown only when there are videos, and the video pager is
						// filled whenever there are any.
						if (!mDetails.getVideoUrls().isEmpty()) {
							mTabs.setVisibility(View.VISIBLE);
							Utill.setupVideoGallery(getActivity(), mDetails, mVideoGallery);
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

						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							// Each part is wrapped in STYLE and closing tags; the asset base URL
							// lets the style's font file resolve.
							mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", STYLE + mDetails.getHtmlContent() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
							mDetailsHtmlLeft.loadDataWithBaseURL("file:///android_asset/", STYLE + mDetails.getHtmlContent2() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
							mDetailsHtmlLeft.setWebViewClient(new WebViewClient() {
								@Override
								public void onPageStarted(WebView view, String url, Bitmap favicon) {
									super.onPageStarted(view, url, favicon);
									progressLeft.setVisibility(View.VISIBLE);
								}

								@SuppressWarnings("deprecation")
								@SuppressLint("NewApi")
								@Override
								public void onPageFinished(WebView view, String url) {
									super.onPageFinished(view, url);
									progressLeft.setVisibility(View.GONE);
									mDetailsHtmlLeft.setVisibility(View.VISIBLE);
								}
							});
						} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							// Portrait has one HTML view, so both parts are joined inside a single
							// document.
							mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", STYLE + mDetails.getHtmlContent() + mDetails.getHtmlContent2() + "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
						}

						// A spinner shows while the page loads; when loading ends the spinner
						// hides and the view is made visible.
						mDetailsHtml.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
								progress.setVisibility(View.VISIBLE);
							}

							@SuppressWarnings("deprecation")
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
					if (getActivity() != null) {
						progress.setVisibility(View.GONE);
						// Only the landscape layout has the left web view and its spinner.
						if (progressLeft != null)
							progressLeft.setVisibility(View.GONE);
						Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

	@SuppressLint("NewApi")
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
	 * @param listener notified when the details view finishes sliding out
	 */
	@SuppressLint("NewApi")
	public void animateOut(Animator.AnimatorListener listener) {
		mTabs.animate()
				.translationY((int) -(mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION)
				.start();
		mGalleryContainer.animate()
				.translationY((int) -(mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION)
				.start();
		mIndicator.animate()
				.translationY((int) -(mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION)
				.start();
		mLinks.animate()
				.translationY(mLinks.getMeasuredHeight())
				.setDuration(ANIMATION_DURATION)
				.start();
		mLinksDivider.animate()
				.translationY(mLinks.getMeasuredHeight() * 2)
				.setDuration(ANIMATION_DURATION)
				.start();
		mDetailsHtml.animate()
				.setListener(listener)
				.translationX(mDetailsHtml.getMeasuredWidth())
				.setDuration(ANIMATION_DURATION)
				.start();
	}

	private void setupImageGallery() {

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			Utill.setupAutoPageGallery(getActivity(), mDetails.getImageUrls(), this, mGallery, mIndicator);
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			Utill.setupImageGallery(getActivity(), mDetails.getImageUrls(), this, mGalleryCoverFlow, null);
	}

	private void setupLinks() {
		// Old rows are cleared first, so a repeated fetch does not add them twice; the whole link
		// area hides when there are no PDF, external or email links.
		mLinks.removeAllViews();

		if (mDetails.getPdfUrls().isEmpty() &&
				mDetails.getExternalLinks().isEmpty() &&
				mDetails.getExternal_email_links().isEmpty()) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
		}

		// The same three adders run in both orientations; only the row layout changes, vertical in
		// portrait and horizontal in landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utill.addPdfLinks1(getActivity(), mDetails, mLinks, R.layout.view_link);
			Utill.addLinks1(getActivity(), mDetails, mLinks, R.layout.view_link);
			Utill.addEmailLinks1(getActivity(), mDetails, mLinks, R.layout.view_link);
		} else {
			Utill.addPdfLinks1(getActivity(), mDetails, mLinks, R.layout.view_link_horizental);
			Utill.addLinks1(getActivity(), mDetails, mLinks, R.layout.view_link_horizental);
			Utill.addEmailLinks1(getActivity(), mDetails, mLinks, R.layout.view_link_horizental);
		}
	}

}
