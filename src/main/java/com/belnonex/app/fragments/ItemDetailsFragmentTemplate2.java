/*
 * Shows one catalog item's details: an image gallery and a video gallery that share one page
 * indicator and a tab switch, two HTML panes drawn in white on a transparent background, and a bar
 * of PDF, external and email links. getInstance stores the item in the fragment arguments,
 * onCreateView binds the views, and init fetches the full details through ContentManager. The
 * success callback then fills the galleries, the links and both web views. Both galleries page on
 * their own while the fragment is resumed, and stop when the scroll view moves after the main HTML
 * pane has been touched. On Jelly Bean and later an entry animation runs after the first layout,
 * and animateOut offers the matching exit.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class ItemDetailsFragmentTemplate2 extends Fragment implements ObservableScrollView.Callbacks {

	ImageView arrow_down;
	TextView images_tab;
	String url=null;
	TextView videos_tab;
	/**
	 * Set on each successful fetch, before the activity check, so it holds the details most
	 * recently loaded by any instance of this fragment.
	 */
	public static CategoryItemDetails globalmDetails;
	public static int current_position;
	// extras
	public static final String EXTRA_DETAILS = "details";

	/**
	 * Length in milliseconds of every entry and exit animation below.
	 */
	public static final int ANIMATION_DURATION = 500;
	/**
	 * Height in pixels of the default display, read once in onCreateView.
	 */
	int mTotalScreenHeight;
	private final String STYLE = "<html><head><style>" + "@font-face {\n" + "   font-family: 'myface';\n"
			+ "   src: url('hypatia-sans-pro.otf'); \n" + "} \n\n"
			+ "body { \n"
			+ "   font-family: 'myface';\n"
			+ "   color: white;\n"
			+ "   font-size: 0.8em;\n"
			+"}\n"
			+ "</style></head><body>";

	// view pager
	AutoPagingViewPager mGallery;
	AutoPagingViewPager mVideoGallery;
	CirclePageIndicator mIndicator;
	LinearLayout mLinks;
	View mLinksDivider;
	FrameLayout mGalleryContainer;
	ObservableWebView mDetailsHtml;
	ObservableWebView mDetailsHtmlLeft;

	// data
	private CategoryItemDetails mDetails;
	
	private LinearLayout mainContentLayout;
	LinearLayout mTabs;
	LinearLayout mLinkLayout;
	/**
	 * Set to true on the first touch of the main web view and never cleared here, so after that
	 * any scroll stops auto paging.
	 */
	boolean isTouch=false;
	private boolean doNotifyDataSetChangedOnce = true;
	ObservableScrollView scroll;
	View view_blank;
	ProgressBar progress;
	ProgressBar progressLeft;

	/**
	 * The item goes into the arguments Bundle so that init can read it back with getArguments();
	 * the Serializable is stored under EXTRA_DETAILS.
	 */
	public static ItemDetailsFragmentTemplate2 getInstance(CategoryItem item) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DETAILS, item);
		ItemDetailsFragmentTemplate2 fragment = new ItemDetailsFragmentTemplate2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_itemdetails_secondtemplate, null);
 
		// init
		
		mDetailsHtml = (ObservableWebView) view.findViewById(R.id.details_html);
		
		mDetailsHtmlLeft = (ObservableWebView) view.findViewById(R.id.details_htmlleft);
		
		// Web view settings are applied here, before init loads any content into the two panes.
		Utill.setWebviewSettings(mDetailsHtml);
		Utill.setWebviewSettings(mDetailsHtmlLeft);
		mGallery = (AutoPagingViewPager) view.findViewById(R.id.image_gallery);
		mVideoGallery = (AutoPagingViewPager) view.findViewById(R.id.video_gallery);
		
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		
		mLinksDivider = view.findViewById(R.id.links_divider);
		mTabs=(LinearLayout)view.findViewById(R.id.image_video_tabs);
		mLinksDivider=view.findViewById(R.id.links_divider);
		mLinks = (LinearLayout) view.findViewById(R.id.links);
	 mLinkLayout=(LinearLayout)view.findViewById(R.id.lay_bottom);
		mGalleryContainer = (FrameLayout) view.findViewById(R.id.gallery_container);
		
		// For Progress
		progress=(ProgressBar)view.findViewById(R.id.progressWebView);
		progressLeft=(ProgressBar)view.findViewById(R.id.progressWebViewleft);
		// Transparent web view backgrounds let the container's colour, set in init, show behind
		// the white text.
		mDetailsHtml.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
		mDetailsHtmlLeft.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
		
		scroll=(ObservableScrollView)view.findViewById(R.id.scrollView1);
		images_tab=(TextView)view.findViewById(R.id.images_tab);
		videos_tab=(TextView)view.findViewById(R.id.videos_tab);
		
		mainContentLayout = (LinearLayout) view.findViewById(R.id.main_content);
		
	     // The integer math multiplies before dividing; for example, a 1280 px portrait display
	     // gives 1280*48/100 = 614, and a 720 px landscape display gives 432.
	     mTotalScreenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
	     int mTabsContainerHeight = 0;
	 	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	         mTabsContainerHeight = mTotalScreenHeight*48/100;
	     }
	     else{
	         mTabsContainerHeight = mTotalScreenHeight*60/100;
	     }

		// Below Jelly Bean no entry animation is set up, and the views appear at their normal
		// places.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so animateIn runs only once,
					// even though later layout passes follow when gallery content arrives.
					mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					animateIn();
				}
			});
		}
		// init data
		init();
		// Registers this fragment so that onScrollChanged and the motion callbacks receive the
		// scroll view's events.
		scroll.setCallbacks(this);
		
		// This listener is never removed, so every layout pass of the scroll view makes both web
		// views visible again.
		scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mDetailsHtml.setVisibility(View.VISIBLE);
				mDetailsHtmlLeft.setVisibility(View.VISIBLE);

			}
		});
		
		// The tapped tab turns gray and the other tab gets its switch drawable back before the
		// galleries swap.
		images_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				images_tab.setBackgroundColor(Color.GRAY);
				videos_tab.setBackgroundResource(R.drawable.right_switch);
				
				 imagesTabClick();
			}
		});
		videos_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				videos_tab.setBackgroundColor(Color.GRAY);
				images_tab.setBackgroundResource(R.drawable.left_switch);
				
				videosTabClick();
			}
		});
	
		// Returning false leaves the touch to the web view itself. The handler also turns
		// scrolling on again, lets the parent intercept touches, and marks that a touch has
		// happened.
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
                    // getContentHeight is in CSS pixels, so scaling converts it to screen pixels;
                    // for example, 1000 * 1.5 gives 1500.
                    int contentHeight = (int) Math.floor(
                        mDetailsHtml.getContentHeight() *
                        mDetailsHtml.getScale());
                    int currentHeight = mDetailsHtml.getHeight();
            }
    });

		return view;
	}
	/**
	 * Auto paging runs only between onResume and onPause, so the galleries do not advance while
	 * the fragment is not in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mGallery.startPaging();
		mVideoGallery.startPaging();
	}
	@Override
	public void onPause() {
		super.onPause();
		mGallery.stopPaging();
		mVideoGallery.stopPaging();
	}

	@SuppressWarnings("deprecation")
	public void imagesTabClick() {
		// The guard skips a repeat tap, so the indicator is rebound only when the visible gallery
		// actually changes.
		if (mGallery.getVisibility() != View.VISIBLE) {
			 mVideoGallery.setVisibility(View.GONE); 
			 mGallery.setVisibility(View.VISIBLE);
			 mIndicator.setViewPager(mGallery);
		}

	}

	@SuppressWarnings("deprecation")
	public void videosTabClick() {
		if (mVideoGallery.getVisibility() != View.VISIBLE) {
			 mGallery.setVisibility(View.GONE);
			 mVideoGallery.setVisibility(View.VISIBLE); 
			 mIndicator.setViewPager(mVideoGallery);
		}
	}

	/**
	 * The fetch result comes back through a callback that may arrive after the fragment has left
	 * its activity, which is why both callback paths check getActivity() before touching views.
	 */
	public void init() {
		// Adding background colors
		Utill.setBackground(getActivity(), mainContentLayout, Constants.gallery_BackgroundColor);
		
		if (getActivity() == null) {
			return;
		}
		CategoryItem item = (CategoryItem) getArguments().getSerializable(EXTRA_DETAILS);

		ContentManager cm = new ContentManager(getActivity());
		cm.getItem(item.getId(),new ContentManager.Callback<CategoryItemDetails>() {
			@Override
			public void success(CategoryItemDetails result) {
				mDetails = result;
				globalmDetails =mDetails;
				if (getActivity() == null) {
					return;
				}
				// Cases: with images and videos, the tabs show and both galleries are set up; with
				// images only, the tabs stay hidden; with videos only, the tabs are hidden again
				// and the video gallery is shown directly; with neither, no gallery is set up.
				if (!mDetails.getVideoUrls().isEmpty()) {
					mTabs.setVisibility(View.VISIBLE);
					setupVideoGallery();
				} else {
					mTabs.setVisibility(View.GONE);
				}
				if (!mDetails.getImageUrls().isEmpty()) {
					setupImageGallery();
				}
				else if (!mDetails.getVideoUrls().isEmpty())
				{
					 mTabs.setVisibility(View.GONE);
					 videosTabClick();
				}

				setupLinks();
				// The asset base URL lets relative references in STYLE and in the item HTML load
				// from the app's assets; the same URL serves as the history URL.
				mDetailsHtml.loadDataWithBaseURL("file:///android_asset/",STYLE+ mDetails.getHtmlContent()
						+ "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
				mDetailsHtmlLeft.loadDataWithBaseURL("file:///android_asset/",STYLE+ mDetails.getHtmlContent2()
						+ "</body></html>", "text/html", "UTF-8", "file:///android_asset/");
	
				// Each pane's spinner shows while its page loads and hides when the page finishes,
				// and the pane is made visible at that point.
				mDetailsHtmlLeft.setWebViewClient(new WebViewClient()
		        {
		        	@Override
		        	   public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        	      super.onPageStarted(view, url, favicon);
		        	      
		        	      progressLeft.setVisibility(View.VISIBLE);
		        	   }
		        	@SuppressLint("NewApi")
					@Override
		        	   public void onPageFinished(WebView view, final String url) {
		        	    
		        	      super.onPageFinished(view, url);
		        	      
		        	      progressLeft.setVisibility(View.GONE);
		        	      
		        	      mDetailsHtmlLeft.setVisibility(View.VISIBLE);
		        	   }
		        });
				
		        mDetailsHtml.setWebViewClient(new WebViewClient()
		        {
		        	@Override
		        	   public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        	      super.onPageStarted(view, url, favicon);
		        	      
		        	      progress.setVisibility(View.VISIBLE);
		        	   }
		        	@SuppressLint("NewApi")
					@Override
		        	   public void onPageFinished(WebView view, final String url) {
		        	    
		        	      super.onPageFinished(view, url);
		        	      
		        	      progress.setVisibility(View.GONE);
		        	      
		        	      mDetailsHtml.setVisibility(View.VISIBLE);
		        	   }
		        });
			}

			@Override
			public void error(Exception e) {
				if (getActivity() == null) {
					return;
				}
				// On a failed fetch both spinners are hidden and a long toast is shown; the panes
				// keep whatever they showed before.
				progress.setVisibility(View.GONE);
				progressLeft.setVisibility(View.GONE);
				Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
			}
		});

		
	}

	
	/**
	 * Each view first moves off screen: the tabs, gallery and indicator move up by the gallery
	 * container's height, the links move down by their own height, and the main HTML pane moves
	 * right by its width. Then all animate back to zero, so a 600 px gallery starts at -600.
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
	 * The top views move up by 1.5 times the gallery height, for example (int)(-600 * 1.5) = -900.
	 * The listener is attached only to the HTML pane's animation, and since all the animations
	 * share one duration, the caller learns when the whole exit ends.
	 */
	public void animateOut(Animator.AnimatorListener listener) {
		mTabs.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5)).setDuration(ANIMATION_DURATION)
		.start(); 
		mGalleryContainer.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mIndicator.animate().translationY((int) (-mGalleryContainer.getMeasuredHeight() * 1.5))
				.setDuration(ANIMATION_DURATION).start();
		mLinks.animate().translationY(mLinks.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
		mLinksDivider.animate().translationY(2 * mLinks.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
		mDetailsHtml.animate().setListener(listener).translationX(mDetailsHtml.getMeasuredWidth())
				.setDuration(ANIMATION_DURATION).start();
	}

	private void setupImageGallery() {
		
		Utill.setupAutoPageGallery(getActivity(), mDetails.getImageUrls(), this, mGallery, mIndicator);
	}
	
	private void setupVideoGallery() {
		Utill.setupVideoGallery(getActivity(), mDetails, mVideoGallery);
	}

	/**
	 * Old link views are removed first, so running this again does not add duplicate links. The
	 * bar, its divider and the bottom layout hide only when the PDF, external and email lists are
	 * all empty.
	 */
	private void setupLinks() {
		mLinks.removeAllViews();

		if (mDetails.getPdfUrls().isEmpty() && mDetails.getExternalLinks().isEmpty()&& mDetails.getExternal_email_links().isEmpty() ) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
			
			Utill.addPdfLinks(getActivity(), mDetails, mLinks,2);
			Utill.addLinks(getActivity(), mDetails, mLinks,2);
			Utill.addEmailLinks(getActivity(), mDetails, mLinks,2);
		}
	}
	/**
	 * Stops both galleries' paging on scroll only after a touch on the main web view; scrolls
	 * before that leave paging running.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
			
			if(isTouch)
				{
				mGallery.stopPaging();
				mVideoGallery.stopPaging();	
				}
		
	}
	/**
	 * The scroll view's down, up and cancel events need no handling here.
	 */
	@Override
	public void onDownMotionEvent() {
	}
	@Override
	public void onUpOrCancelMotionEvent() {
	}

}
