/*
 * Shows one catalogue item's details: an image pager, an optional video pager with tabs, a row of
 * links, and an HTML body in a web view inside a scroll view. onCreateView binds the views, sizes
 * a blank spacer, registers touch and scroll listeners, and calls init. init fetches the item's
 * details asynchronously, and the success callback then fills the galleries, links and HTML.
 * isTouch and the scroll view's enable flag are shared by the spacer, web view and scroll
 * listeners to decide whether a gesture scrolls the page or pages the gallery. animateIn slides
 * every panel in on the first layout pass, and animateOut slides them out and reports completion
 * through a listener.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.activities.PhotoGallery;
import com.belnonex.app.activities.VideoPlayer;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.cacheData.ContentManager.Callback;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ObservableScrollView;
import com.belnonex.app.customViews.ObservableWebView;
import com.belnonex.app.customViews.ObservableWebView.OnScrollChangedCallback;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.Images;
import com.belnonex.app.utill.Utill;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

public class ItemDetailsFragment extends Fragment implements ObservableScrollView.Callbacks {
	/**
	 * This instance's item, set by its success callback; both adapters read it again on each
	 * getCount and instantiateItem.
	 */
	private CategoryItemDetails mDetails;
	/**
	 * Key under which getInstance stores the CategoryItem and init reads it back; the stored value
	 * is the CategoryItem, not the CategoryItemDetails loaded later.
	 */
	public static final String EXTRA_DETAILS = "details";
	/**
	 * mGallery pages images and mVideoGallery pages videos; the tab handlers show one of them and
	 * hide the other.
	 */
	AutoPagingViewPager mGallery, mVideoGallery;
	LinearLayout mLinks, mLinkLayout,mTabs;
	View mLinksDivider;
	ObservableWebView mDetailsHtml;
	CirclePageIndicator mIndicator;
	FrameLayout mGalleryContainer;
	/**
	 * Duration in milliseconds shared by every animation in animateIn and animateOut.
	 */
	public static final int ANIMATION_DURATION = 500;
	ImageView arrow_down;
/**
 * The framework recreates fragments through this no-argument constructor, so the item is passed in
 * the arguments bundle, never as a constructor parameter.
 */
public ItemDetailsFragment(){
	
}
	/**
	 * The item goes into the arguments bundle so it survives fragment recreation; putSerializable
	 * requires CategoryItem to be Serializable.
	 */
	public static ItemDetailsFragment getInstance(CategoryItem item) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(EXTRA_DETAILS, item);
		ItemDetailsFragment fragment = new ItemDetailsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
	ProgressBar progress;
	View view_blank;
	/**
	 * Written by the video adapter's instantiateItem each time a page is built, so it holds the
	 * url of the most recently built page.
	 */
	String url=null;
	TextView images_tab,videos_tab;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_details, null);
		mDetailsHtml = (ObservableWebView)view.findViewById(R.id.details_html);
		Utill.setWebviewSettings(mDetailsHtml);
		mGallery = (AutoPagingViewPager)view.findViewById(R.id.image_gallery);
		mVideoGallery = (AutoPagingViewPager)view.findViewById(R.id.video_gallery);
		mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		mLinksDivider = view.findViewById(R.id.links_divider);
		mTabs=(LinearLayout) view.findViewById(R.id.image_video_tabs);
		mLinksDivider = view.findViewById(R.id.links_divider);
		mLinks = (LinearLayout)view.findViewById(R.id.links);
		mLinkLayout=(LinearLayout)view.findViewById(R.id.lay_bottom);
		mGalleryContainer = (FrameLayout)view.findViewById(R.id.gallery_container);
		arrow_down=(ImageView) view.findViewById(R.id.arrow_down);
		progress=(ProgressBar) view.findViewById(R.id.progressWebView);
		view_blank=view.findViewById(R.id.view_blank);
		scroll=(ObservableScrollView) view.findViewById(R.id.scrollView1);
		images_tab=(TextView) view.findViewById(R.id.images_tab);
		videos_tab=(TextView) view.findViewById(R.id.videos_tab);
		mainContentLayout = (RelativeLayout)view.findViewById(R.id.main_content);
		
		// Full display height in pixels, e.g. 1280 in portrait; in landscape at 720 the spacer
		// starts at 720*60/100 = 432. mTotalScreenHeight keeps the unreduced value for the check
		// in onPageFinished.
		screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		mTotalScreenHeight = screenHeight;
		if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT){
			// outside portrait, use 60% of the screen height
		screenHeight=screenHeight*60/100;
		}
		Utill.setWebBackground(getActivity(),mDetailsHtml,Constants.gallery_BackgroundColor);
		// The spacer reserves room above the web content for the gallery; its height is replaced
		// after the first layout pass.
		view_blank.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));
		// On API 16 and above animateIn runs on the gallery's first layout pass, when measured
		// sizes are known; on older versions the panels appear with no entry animation.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		mGallery.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so later layout passes do not restart the
				// animation.
				mGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				animateIn();
			}
			});
		}
		// init runs only after every view field is bound, because its success callback writes into
		// those views.
		init();
		scroll.setCallbacks(this);
		// The first layout pass of the scroll view starts it at the top; the listener is then
		// removed, so later passes keep the user's scroll position.
		scroll.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				scroll.scrollTo(0, 0);
				mDetailsHtml.setVisibility(View.VISIBLE);
				
			}
			});
		view_blank.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				view_blank.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Resizes the spacer to the laid-out gallery height minus 50 pixels, e.g. a
				// 600-pixel gallery gives a 550-pixel spacer; this also overwrites screenHeight.
				screenHeight = mGallery.getHeight()-50;
				view_blank.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));
			}
			});
		// Touching the spacer over the gallery turns off the scroll view's scrolling; returning
		// false leaves the touch unconsumed so it keeps travelling to the gallery.
		view_blank.setOnTouchListener(new OnTouchListener()
		  {
			  public boolean onTouch(View paramView, MotionEvent event)
		    {
				  scroll.setEnableScrolling(false);
		      return false;
		    }
		  });
	  // The clicked tab turns gray and the other tab gets its switch drawable back before the
	  // pagers are swapped.
	  images_tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					images_tab.setBackgroundColor(Color.GRAY);
					videos_tab.setBackgroundResource(R.drawable.right_switch);
					imagesTabClick();
				}
			});
	  videos_tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				videos_tab.setBackgroundColor(Color.GRAY);
				images_tab.setBackgroundResource(R.drawable.left_switch);
				videosTabClick();
			}
		});
	  
	  // Touching the web view turns scrolling back on and lets the parent intercept touches again.
	  // Setting isTouch makes onScrollChanged stop auto-paging instead of disabling scrolling, and
	  // returning false lets the web view handle the touch normally.
	  mDetailsHtml.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scroll.setEnableScrolling(true);
				v.getParent().requestDisallowInterceptTouchEvent(false);
				isTouch=true;
				return false;
			}
		});
	  
	  mDetailsHtml.setOnScrollChangedCallback(new OnScrollChangedCallback() {
          public void onScroll(int l, int t)
          {
        	  // Content height times scale gives on-screen pixels. For example, 2000 times 1.5 is
        	  // 3000; with an 800-pixel view the arrow stays hidden while t < 2190 and shows
        	  // within the last 10 pixels of scrolling.
        	  int contentHeight=(int)Math.floor(mDetailsHtml.getContentHeight() * mDetailsHtml.getScale());
        	  if(t < contentHeight - mDetailsHtml.getHeight()-10)
              {
                  arrow_down.setVisibility(View.INVISIBLE);
                  return;
              }
        	  arrow_down.setVisibility(View.VISIBLE);   	  
          }
          
      }); 
	  return view;
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume(){
		super.onResume();
		// Auto-paging starts here and stops in onPause, so it runs only while the fragment is
		// resumed.
		mGallery.startPaging();
		 mVideoGallery.startPaging();
		try{
		// current_position is static and shared by every instance; any exception from
		// setCurrentItem is ignored.
		mGallery.setCurrentItem(current_position);
		}catch(Exception e){
			
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		mGallery.stopPaging();
		mVideoGallery.stopPaging();
		
	}
	/**
	 * Acts only when the image pager is hidden, then rebinds the indicator so its dots follow the
	 * visible pager.
	 */
	public void imagesTabClick(){
		if (mGallery.getVisibility() != View.VISIBLE) {
		mVideoGallery.setVisibility(View.GONE);
		mGallery.setVisibility(View.VISIBLE);
		mIndicator.setViewPager(mGallery);
		}
	}
	public void videosTabClick(){
		if (mVideoGallery.getVisibility() != View.VISIBLE) {
			mGallery.setVisibility(View.GONE);
			mVideoGallery.setVisibility(View.VISIBLE);
			mIndicator.setViewPager(mVideoGallery);
			}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before onCreateView, when arrow_down is still null; each later call
		// shows the arrow again.
		if (arrow_down != null) {
		arrow_down.setVisibility(View.VISIBLE);
		}
	}
	private final String STYLE = "<html><head><style>@font-face {\n"
			+ "   font-family: 'myface';\n" + "   src: url('hypatia-sans-pro.otf'); \n"
			+ "} \n\nbody { \n" + "   font-family: 'myface';\n" + "   color: white;\n"
			+ "   font-size: 0.8em;\n" + "}\n</style></head><body>";
	private RelativeLayout mainContentLayout;
	ObservableScrollView scroll;
	int mTotalScreenHeight;
	int screenHeight;
	/**
	 * Sets the background, then, if the fragment is attached, requests the item's details by id.
	 * Both callbacks run later and check getActivity again, so they touch no views once the
	 * fragment has detached.
	 */
	public void init() {
		Utill.setBackground(getActivity(),mainContentLayout,Constants.gallery_BackgroundColor);;
		if(getActivity()!=null){
		CategoryItem details = (CategoryItem)getArguments().getSerializable(EXTRA_DETAILS);
		ContentManager manager = new ContentManager(getActivity());
		Callback<CategoryItemDetails> callback = new Callback<CategoryItemDetails>() {
			@Override
			public void success(CategoryItemDetails data) {
				mDetails = data;
				if(getActivity()!=null){
					// With videos and images, the tabs show and both pagers get adapters, with the
					// image pager visible. With videos only, the tabs hide and videosTabClick
					// shows the video pager. With images only, or with neither, the tabs hide.
					if(!mDetails.getVideoUrls().isEmpty()){
						mTabs.setVisibility(View.VISIBLE);
					  setupVideoGallery();
					}else{
						mTabs.setVisibility(View.GONE);
					}
					if(!mDetails.getImageUrls().isEmpty())
					  setupImageGallery();
					else
						if(!mDetails.getVideoUrls().isEmpty()){
							mTabs.setVisibility(View.GONE);
							videosTabClick();
							
						}
					setupLinks();
					// The two HTML parts are concatenated between STYLE and the closing tags.
					mDetailsHtml.loadDataWithBaseURL("file:///android_asset/", STYLE+mDetails.getHtmlContent()+mDetails.getHtmlContent2()+"</body></html>", "text/html", "UTF-8", "file:///android_asset/");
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
					            // Compares the scroll content with the full screen height, not the
					            // landscape-reduced value; for example, 2400 against 1280 shows
					            // the arrow.
					            if (scroll.getChildAt(0).getHeight() >= mTotalScreenHeight ){
					                arrow_down.setVisibility(View.VISIBLE);   	  
					            }else{
					            	arrow_down.setVisibility(View.INVISIBLE);   
					            }							
						} 
					});
				}
			}
			@Override
			public void error(Exception exception) {
				// On failure the spinner hides and a toast reports the error, but only while the
				// fragment is attached.
				if(getActivity()!=null){
					progress.setVisibility(View.GONE);
					Toast.makeText(getActivity(), R.string.content_not_loaded, Toast.LENGTH_LONG).show();
				}
			}
		};
		manager.getItem(details.getId(), callback);
		}
	}
	/**
	 * Each panel is first shifted off-screen by a measured size and then animated back to zero:
	 * the tabs, gallery and indicator upward by the gallery container's height, the links downward
	 * by their own height, and the web view rightward by its width. Measured sizes are zero before
	 * layout, which is why this runs from a global layout listener.
	 */
	private void animateIn() {
		mTabs.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mGalleryContainer.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mIndicator.setTranslationY(-mGalleryContainer.getMeasuredHeight());
		mLinks.setTranslationY(mLinks.getMeasuredHeight());
		mDetailsHtml.setTranslationX(mDetailsHtml.getMeasuredWidth());
		
		mTabs.animate()
				.translationY(0)
				.setDuration(ANIMATION_DURATION)
				.start();
		
		mGalleryContainer.animate()
				.translationY(0)
				.setDuration(ANIMATION_DURATION)
				.start();
		
		mIndicator.animate()
				.translationY(0)
				.setDuration(ANIMATION_DURATION)
				.start();
		
		mLinks.animate()
				.translationY(0)
				.setDuration(ANIMATION_DURATION)
				.start();
		mDetailsHtml.animate()
				.translationX(0)
				.setDuration(ANIMATION_DURATION)
				.start();
	}

	/**
	 * Slides the tabs, gallery and indicator up by 1.5 times the gallery height, e.g. 600 gives
	 * -900. The links move down by their height, the divider by twice that, and the web view right
	 * by its width. Only the web view's animator carries the listener; every animation has the
	 * same duration.
	 */
	public void animateOut(Animator.AnimatorListener listener) {
		mTabs.animate()
		.translationY((int) (-mGalleryContainer.getMeasuredHeight()*1.5))
		.setDuration(ANIMATION_DURATION)
		.start();
		
		mGalleryContainer.animate()
				.translationY((int) (-mGalleryContainer.getMeasuredHeight()*1.5))
				.setDuration(ANIMATION_DURATION)
				.start();
		
		mIndicator.animate()
				.translationY((int) (-mGalleryContainer.getMeasuredHeight()*1.5))
				.setDuration(ANIMATION_DURATION)
				.start();
		
		mLinks.animate()
				.translationY(mLinks.getMeasuredHeight())
				.setDuration(ANIMATION_DURATION)
				.start();
		mLinksDivider.animate().translationY(mLinks.getMeasuredHeight()*2).setDuration(ANIMATION_DURATION).start();
		mDetailsHtml.animate().setListener(listener)
				.translationX(mDetailsHtml.getMeasuredWidth())
				.setDuration(ANIMATION_DURATION)
				.start();
	}
	/**
	 * Static, so the value is shared by all instances; onResume reads it to restore the image
	 * pager's page.
	 */
	public static int current_position=0;
	private void setupImageGallery() {
		// Loaded images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(0)
		.showStubImage(0)
		.showImageForEmptyUri(0)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
// The global loader is initialised with default configuration before the adapter starts requesting
// images.
ImageLoader imageLoader=ImageLoader.getInstance();
imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// Counts are read from mDetails on every call, so the adapter always reflects the
				// loaded details.
				return mDetails.getImageUrls().size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, container, false);
				final ProgressBar bar=(ProgressBar) view.findViewById(R.id.progressBar_gal);
				final ImageView cachedImage=(ImageView) view.findViewById(R.id.cachedImage);
				// The full image address is Api.SERVER_URL followed by the relative path from the
				// details.
				String url=Api.SERVER_URL+mDetails.getImageUrls().get(position);
				imageLoader.displayImage(url, cachedImage, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						bar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						bar.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						bar.setVisibility(View.GONE);
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						bar.setVisibility(View.GONE);
					}
				});
				container.addView(view);
				cachedImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A tap opens PhotoGallery with the tapped index, the id "2", and the
						// whole url list wrapped in an Images object.
						Intent i=new Intent(getActivity(),PhotoGallery.class);
						i.putExtra("index", position);
						i.putExtra("id", "2");
						Images photos=new Images();
						photos.imageArrayList=mDetails.getImageUrls();
						i.putExtra("Images", photos);
						startActivity(i);
					}
				});
				return view;
			}
			@Override
			 public void destroyItem(ViewGroup container, int position, Object object){
				container.removeView((View) object);
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		mGallery.setVisibility(View.VISIBLE);
		
	    mGallery.setAdapter(adapter);
	    System.out.println("Details adapter count: " + adapter.getCount());
		
	    mIndicator.setViewPager(mGallery);
	}
	
	private void setupVideoGallery() {
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mDetails.getVideoUrls().size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The local path is the external cache directory concatenated with the relative
				// video path. When that file exists it is played from disk; otherwise the server
				// url is used.
				File file=new File(ContentManager.getExternalCacheDir(getActivity())+mDetails.getVideoUrls().get(position));
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_video_view,null);
				final ImageView videoImage = (ImageView)view.findViewById(R.id.video_view);
				MediaController ctlr =new MediaController(getActivity()); 
				 ctlr.setAnchorView(videoImage); 
				 ctlr.setLayoutParams( 
				        new FrameLayout.LayoutParams( 
				            200, 
				            FrameLayout.LayoutParams.WRAP_CONTENT
				        ) 
				); 
				 ctlr.setTranslationX(600);
				 if(file.exists()){
					 System.out.println("loading video from disk: "+file.getAbsolutePath());
					 url=ContentManager.getExternalCacheDir(getActivity())+mDetails.getVideoUrls().get(position);
				}else{
					System.out.println("loading video from THE INTERWEBS");
				url=Api.SERVER_URL+ mDetails.getVideoUrls().get(position);
				}
					System.out.println("video Urls: "+Api.SERVER_URL+mDetails.getVideoUrls().get(position));
				// each page keeps its own video url; the field is overwritten when neighbouring pages load
				final String videoUrl = url;
				// Index 0 inserts the page view before the container's existing children.
				container.addView(view,0);
				videoImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(),VideoPlayer.class);
						i.putExtra("url", videoUrl);
						startActivity(i);
					}
				});
				return view;
			}
			@Override
			 public void destroyItem(ViewGroup container, int position, Object object){
				container.removeView((FrameLayout)object);
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		// The video pager starts hidden and is shown only through videosTabClick.
		mVideoGallery.setVisibility(View.GONE);
		mVideoGallery.setAdapter(adapter);
	}
	/**
	 * Clearing first keeps repeated calls from duplicating links. When the PDF, web and email
	 * lists are all empty, the links, divider and bottom layout hide; otherwise Utill adds PDF,
	 * web and email links in that order.
	 */
	private void setupLinks() {
		mLinks.removeAllViews();
		if (mDetails.getPdfUrls().isEmpty() && mDetails.getExternalLinks().isEmpty() && mDetails.getExternal_email_links().isEmpty()) {
			mLinks.setVisibility(View.GONE);
			mLinksDivider.setVisibility(View.GONE);
			mLinkLayout.setVisibility(View.GONE);
		} else {
			mLinks.setVisibility(View.VISIBLE);
			mLinksDivider.setVisibility(View.VISIBLE);
			mLinkLayout.setVisibility(View.VISIBLE);
			Utill.addPdfLinks(getActivity(),mDetails, mLinks,1);
			Utill.addLinks(getActivity(),mDetails, mLinks,1);
			Utill.addEmailLinks(getActivity(),mDetails, mLinks,1);
		}
	}


	
	/**
	 * Stays false until the web view is first touched and is not reset anywhere in this class.
	 */
	boolean isTouch=false;
	@Override
	public void onScrollChanged(int scrollY) {
		if(isTouch){
			mGallery.stopPaging();
			mVideoGallery.stopPaging();
		}else
		  {scroll.setEnableScrolling(false);
		   }	
	}



	/**
	 * Down and up motion events from ObservableScrollView.Callbacks need no handling here.
	 */
	@Override
	public void onDownMotionEvent() {
		
	}
	@Override
	public void onUpOrCancelMotionEvent() {
		
	}
}
