/*
 * Runs a hotel home screen. It fetches the hotel, then the categories, then the items, and shows
 * each level of the category tree in a HomeFragment2 inside R.id.content_frame. onCreate asks
 * ContentManager for the hotel and the categories. A categories success starts the items fetch,
 * and an items success builds the toolbar, pushes the root level and shows it. The static fields
 * mHotel, mCategories, mItems, listCategories and listItems are the shared state. The two lists
 * work as parallel stacks with one entry per level, and the fragment back stack decides what the
 * back and home buttons show.
 */
package com.belnonex.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.adapter.ViewPagerAdapter;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.HotelLoader;
import com.belnonex.app.connection.WebResponse;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.dropdown.ActionItem;
import com.belnonex.app.dropdown.QuickAction;
import com.belnonex.app.fragments.HomeFragment2;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate2;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateHome2 extends BaseActivity implements
		LoaderManager.LoaderCallbacks<WebResponse> {

	private static final int UPDATE = 88, UPDATEFORMS = 188;
	/**
	 * Replaced by mHotelCallback on success. Until then it holds the empty Hotel set in onCreate,
	 * which is what setActionBarCustom reads if it runs first.
	 */
	public static Hotel mHotel;
	public static Categories mCategories;
	public static TopCategoryItems mItems;
	/**
	 * Index i of listCategories and index i of listItems describe the same navigation level. The
	 * root level is pushed by mItemsCallback, and updateCategory pushes each deeper level.
	 */
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;
	public ImageView mNotification, mBackBtn, userbtn, homeBtn, formbtn,
			mailbtn, sharebtn;
	/**
	 * Set each time the user menu opens, from whether guestName is non-empty. It is read by the
	 * position 0 choice of that same menu to pick login or logout.
	 */
	private boolean isLoggedin = false;
	public ImageView navBtn;
	ProgressBar progressBar;
	public ViewPagerAdapter adapter;
	/**
	 * Default shared preferences, holding guestName, emailUpdate and the other guest keys that
	 * logout blanks.
	 */
	SharedPreferences prefs;
	private ImageView postCard;
	private Intent starterIntent;
	private ImageView survayIcon;
	private List<Emails> emails;
	private List<Forms> signup_forms;
	private ArrayList<Integer> emailActionItems;
	private ArrayList<Integer> formsActionItems;

	private Button btn;
	private ContentManager mContentManager;
	/**
	 * On success, stores the hotel and writes its name and gallery background to preferences. It
	 * copies any styling the hotel sets into the Constants globals, keeps the emails and forms for
	 * the mail and form menus, and shows the ad banner.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
		@Override
		public void success(Hotel hotel) {
			mHotel = hotel;
			PreferenceConnector.writeString(TemplateHome2.this, "Hotel_Name", hotel.getName());
			PreferenceConnector.writeString(TemplateHome2.this, "Gallery_Background", hotel.getGallery_background());
			// The null checks keep the current Constants value whenever the hotel leaves a colour
			// out.
			if (hotel.getMenu_background() != null) {
				Constants.menu_BackgroundColor = hotel.getMenu_background();
			}
			if (hotel.getMenu_items_color() != null) {
				Constants.menu_itemsColor = hotel.getMenu_items_color();
			}
			// If the hotel has no emails, the emails field stays null, and the mail button then
			// shows the "No Emails found!" dialog.
			if (hotel.getEmails() != null) {
				emails = hotel.getEmails();
				Constants.emailList = emails;

			}
			if (hotel.getSign_up_forms() != null) {
				signup_forms = hotel.getSign_up_forms();
				Constants.formsList = signup_forms;

			}
			// mHotel is the same object as hotel here, since it was assigned on the first line.
			if (mHotel.getGallery_background() != null)
				Constants.gallery_BackgroundColor = mHotel.getGallery_background();
      // onCreate looks up the banner views before it starts the fetch, so they are already set
      // when this runs.
      Utill.showAd(TemplateHome2.this,
          mPagerIndicatorWebView, mWebViewBannerContainer,
          mWebViewBanner, mHotel);
		}

		@Override
		public void error(Exception e) {
			// On failure, mHotel keeps the empty Hotel from onCreate, so the toolbar built from it
			// shows none of the optional buttons that depend on hotel flags.
			Toast.makeText(TemplateHome2.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};
	private ViewPagerIndicator mPagerIndicatorWebView;
	private FrameLayout mWebViewBannerContainer;
	private AutoPagingViewPager mWebViewBanner;

	/**
	 * Chains the items fetch from its success path, so mItemsCallback always finds mCategories
	 * set. On error the items fetch never starts, which is why the progress bar is hidden here.
	 */
	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
		@Override
		public void success(Categories categories) {
			mCategories = categories;
			mContentManager.getItems(mItemsCallback);
		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome2.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Last step of the load. setActionBarCustom already calls setUpCategoryMenu; the second call
	 * at the end registers a new listener built from the same lists in place of the first.
	 */
	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
		@Override
		public void success(TopCategoryItems items) {
			progressBar.setVisibility(View.GONE);
			mItems = items;
			setActionBarCustom();
			// Pushing the root level makes both stacks size 1 at the root, the baseline that
			// updateCategory compares against.
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());
			setAdapter(mCategories.getCategories(), mItems.getItems());
			setUpCategoryMenu();
		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome2.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template2);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mPagerIndicatorWebView = (ViewPagerIndicator) findViewById(
        R.id.indicatorwebview);
	  mWebViewBannerContainer = (FrameLayout) findViewById(
        R.id.banner_container);
	  mWebViewBanner = (AutoPagingViewPager) findViewById(
        R.id.bannerpager);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		userbtn = (ImageView) findViewById(R.id.userbtn);
		homeBtn = (ImageView) findViewById(R.id.homebtn);
		formbtn = (ImageView) findViewById(R.id.formbtn);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		mailbtn = (ImageView) findViewById(R.id.mailbtn);
		navBtn = (ImageView) findViewById(R.id.navbtn);
		postCard = (ImageView) findViewById(R.id.post_card);
		survayIcon = (ImageView) findViewById(R.id.survay_icon);
		mBackBtn = (ImageView) findViewById(R.id.back_button);
		mBackBtn.setVisibility(View.VISIBLE);

		Utill.setMessageView((TextView) findViewById(R.id.message), this);
		// The stacks are static, so they are recreated here; otherwise levels from an earlier
		// instance of this activity would remain.
		listCategories = new LinkedList<List<Category>>();
		listItems = new LinkedList<List<? extends CategoryItem>>();
		Log.e("xxx", "FROM FORM");
		Constants.fromForms = false;
		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);
		// A non-null placeholder, so code that reads mHotel before the hotel callback has a value
		// to use.
		mHotel = new Hotel();
		mContentManager = new ContentManager(this);
		// Both fetches are started together. Only the categories-to-items order is enforced, by
		// mCategoriesCallback.
		mContentManager.getHotel(mHotelCallback);
		mContentManager.getCategories(mCategoriesCallback);
    mBackBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onBack();
      }
    });
	}

	@Override
	public Loader<WebResponse> onCreateLoader(int id, Bundle args) {

		switch (id) {

		case 0:
			return new HotelLoader(this, HotelLoader.eRequestType.HOTEL, -1);
		case 1:
			return new HotelLoader(this, HotelLoader.eRequestType.CATEGORIES,
					-1);
		case 2:
			return new HotelLoader(this, HotelLoader.eRequestType.ITEMS, -1);

		}

		return null;
	}

	@Override
	public void onLoaderReset(Loader<WebResponse> loader) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
		switch (loader.getId()) {
		case 0:
			mHotel = (Hotel) response.getData();
			adapter = new ViewPagerAdapter(this, mHotel.getImageUrls());
			break;
		case 1:
			mCategories = (Categories) response.getData();
			getSupportLoaderManager().initLoader(2, null, this).forceLoad();
			break;
		case 2:
			mItems = (TopCategoryItems) response.getData();
			break;
		}
	}

	/**
	 * Builds the labels once and captures them in the click listener, so each menu opened later
	 * shows the names from when this ran. Example: with 3 categories and 2 items the menu has 5
	 * rows; pos 4 is past the last category index 2, so tempPos is 4 - 3 = 1, the second item.
	 */
	private void setUpCategoryMenu() {
		final ArrayList<String> navigationList = new ArrayList<String>();
		for (int i = 0; i < mCategories.getCategories().size(); i++) {
			navigationList.add(mCategories.getCategories().get(i).getName());
		}
		for (int i = 0; i < mItems.getItems().size(); i++) {
			navigationList.add(mItems.getItems().get(i).getName());
		}

		navBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickAction quickAction = new QuickAction(TemplateHome2.this,
						QuickAction.VERTICAL);
				for (int i = 0; i < navigationList.size(); i++) {

					quickAction.addActionItem(new ActionItem(1, navigationList
							.get(i), null));
				}
				quickAction.show(v);
				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
								// Categories come first in the menu, top-level items follow them
								if (pos <= mCategories.getCategories().size() - 1) {
									// Resets both stacks to the root level before showing the
									// chosen category, since picking from the menu always starts
									// again from the top.
									listCategories.clear();
									listItems.clear();
									listCategories.add(mCategories
											.getCategories());
									listItems.add(mItems.getItems());
									// Popping down to the root entry first means the new fragment
									// sits directly above the root on the back stack.
									clearBackStack();
									FragmentTransaction ft = getSupportFragmentManager()
											.beginTransaction();
									HomeFragment2 frag = new HomeFragment2();
									Bundle bundle = new Bundle();
									bundle.putSerializable("Sub_Category",
											mCategories.getCategories().get(
													pos));
									bundle.putSerializable("type", 1);
									frag.setArguments(bundle);
									ft.replace(R.id.content_frame, frag)
											.addToBackStack(null)
											.commitAllowingStateLoss();
								}
								if (pos > mCategories.getCategories().size() - 1) {
									clearBackStack();
									int tempPos = pos
											- mCategories.getCategories()
													.size();
									ItemDetailsFragmentTemplate2 detailsFrag = new ItemDetailsFragmentTemplate2();
									CategoryItemDetails item = mItems
											.getItems().get(tempPos);
									// The banner is hidden while a detail screen is open; onBack
									// and the home button show it again.
									hideAd();
									Utill.openDetail1(item,
											TemplateHome2.this, detailsFrag);
								}
							}
						});
			}

		});
	}

	private void clearBackStack() {
		// popBackStackImmediate runs each pop at once, so the count drops on every pass. The loop
		// stops with the root entry left, and does nothing when there are 0 or 1 entries.
		while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}

	/**
	 * Pushes a deeper level and shows it. Example: at the root the stacks have size 1; after one
	 * call they have size 2, so the back button appears. navBtn is hidden in both branches.
	 */
	public void updateCategory(Category category) {
		listCategories.add(category.getSubCategories());
		listItems.add(category.getItems());
		setAdapter(category.getSubCategories(), category.getItems());
		if (listCategories.size() > 1) {
			mBackBtn.setVisibility(View.VISIBLE);
			navBtn.setVisibility(View.GONE);
		} else {
			mBackBtn.setVisibility(View.GONE);
			navBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment arguments carry the given level's categories and items, wrapped as Categories
	 * and TopCategoryItems, with type 0. Category picks from the menu use type 1 instead.
	 */
	@SuppressWarnings("unchecked")
	private void setAdapter(List<Category> levelCategories,
			List<? extends CategoryItem> levelItems) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		HomeFragment2 frag = new HomeFragment2();
		Bundle bundle = new Bundle();
		Categories categories = new Categories();
		categories.setCategories(levelCategories);
		TopCategoryItems items = new TopCategoryItems();
		// The cast is unchecked. Generics are erased at run time, so nothing is checked here, and
		// the list is stored as it is.
		items.setItems((List<CategoryItemDetails>) levelItems);
		bundle.putSerializable("Category", categories);
		bundle.putSerializable("Items", items);
		bundle.putSerializable("type", 0);
		frag.setArguments(bundle);
		// Every level becomes one back stack entry, which onBack and the home button count.
		// commitAllowingStateLoss lets a callback that arrives after the state was saved still
		// commit without an exception, at the cost of that change possibly being lost.
		ft.replace(R.id.content_frame, frag)
				.addToBackStack(null).commitAllowingStateLoss();

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

  /**
   * super.onBackPressed runs first, so the count read next is what remains after it. Example: 2
   * entries show both buttons, 1 (the root) hides them, and 0 finishes the activity.
   */
  private void onBack()
  {
    super.onBackPressed();
    int count = getSupportFragmentManager().getBackStackEntryCount();
    Utill.showAd(TemplateHome2.this,
        mPagerIndicatorWebView, mWebViewBannerContainer,
        mWebViewBanner, mHotel);
    if(count>1){
    	mBackBtn.setVisibility(View.VISIBLE);
    	navBtn.setVisibility(View.VISIBLE);
    }else if(count==1){
    	navBtn.setVisibility(View.GONE);
    	mBackBtn.setVisibility(View.GONE);
    }else{
    	this.finish();    
    }
  }

  /**
   * Undoes what Utill.showAd shows, for screens such as item details that hide the banner.
   */
  public void hideAd() {
    mWebViewBannerContainer.setVisibility(View.GONE);
    mPagerIndicatorWebView.setVisibility(View.GONE);
  }

	/**
	 * Only makes the nav and back buttons visible; it changes no other view.
	 */
	public void hideViewPager() {
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the toolbar from mHotel, and must run after onCreate has found the button views. Each
	 * optional button (user, postcard, survey, share, forms) is shown or hidden from the hotel's
	 * flags or URLs.
	 */
	public void setActionBarCustom(){
		
        // Picasso loads the hotel logo into the home button and shows the launcher icon until the
        // image arrives.
        Picasso.with(this).load(mHotel.getLogoUrl())
            .placeholder(R.drawable.ic_launcher).into(homeBtn);
        mNotification = (ImageView) findViewById(R.id.notification);
        // One BadgeView is shared by showBadge and the click handler, so tapping updates the same
        // badge that was drawn.
        final BadgeView badge = new BadgeView(this, mNotification);
        Utill.showBadge(this, mNotification, badge);
        mNotification.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Utill.navigateToNotification(TemplateHome2.this, mNotification,
                badge);
          }
        });
        setUpCategoryMenu();

        // Returns to the root level and shows the banner again, then sets the buttons from the
        // count left after clearBackStack.
        homeBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            clearBackStack();
            Utill.showAd(TemplateHome2.this, mPagerIndicatorWebView,
                mWebViewBannerContainer, mWebViewBanner, mHotel);
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 1) {
              mBackBtn.setVisibility(View.VISIBLE);
              navBtn.setVisibility(View.VISIBLE);
            } else if (count == 1) {
              navBtn.setVisibility(View.GONE);
              mBackBtn.setVisibility(View.GONE);
            }
          }
        });
        Utill.setScreenBackground(this, mHotel.getGallery_background());
        if (mHotel.isEnable_registration()) {

          userbtn.setVisibility(View.VISIBLE);
          userbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
             
            	// An empty guestName means logged out. The labels are rebuilt on every tap, so row
            	// 0 always matches the current login state, while rows 1 and 2 are always Create
            	// User and Update User.
            	String guest_name = prefs.getString("guestName", "");
            	ArrayList<String> options = new ArrayList<String>();
            	if(guest_name.compareTo("")!=0){ 
            		isLoggedin = true;
            		options.add("Logout "+guest_name);            		
            	}else{
            		isLoggedin = false;
            		options.add("Login User");
            	}
            	
            	options.add("Create User");
            	options.add("Update User");
                QuickAction quickAction = new QuickAction(TemplateHome2.this, QuickAction.VERTICAL);
                for (int i = 0; i < options.size(); i++) {

                  quickAction.addActionItem(new ActionItem(1, options.get(i), null));
                }
                quickAction.show(v);

                quickAction
                    .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                      @Override
                      public void onItemClick(QuickAction source, int pos, int actionId) {
              
                        switch (pos) {
                          case 0:
                        		if(!isLoggedin){
            	              	setupLoginActivity();	            		
                        		}else{                        				      	
                        			new AlertDialog.Builder(TemplateHome2.this)
                        		    .setTitle("Logout User ")
                        		    .setMessage("Are you sure you want to Log out?")
                        		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        		        public void onClick(DialogInterface dialog, int which) {

                      						// Logout writes empty strings rather than removing the
                      						// keys. An empty guestName is exactly what the menu
                      						// treats as logged out; the guest found for Update User
                      						// is forgotten too.
                      						SharedPreferences.Editor editor = prefs.edit();
                    								editor.putString("email", "");				
                    								editor.putString("userId", "");
                    								editor.putString("guestName", "");					
                    								editor.putString("notifyWithinFence", "");									
                    								editor.putString("guestPhone", "");									
                    								editor.putString("notifyAlways", "");									
                    								editor.putString("notifyCheckedIn", "");									
                    								editor.putString("notifyNever", "");																			 
                    								editor.putString("emailUpdate", "");
                    								editor.commit();

                      				  			// The action bar menu is refreshed only on API 11
                      				  			// (Honeycomb) and above, the first level with the
                      				  			// platform action bar.
                      				  			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
              										Constants.refreshActionBarMenu(TemplateHome2.this);
              				  			}                      				    
                      					
                      				  
                        		        }

                        		    })
                        		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        		        public void onClick(DialogInterface dialog, int which) {                        		      
                        		        }
                        		    })
                        		    .setIcon(android.R.drawable.ic_dialog_alert)
                        		    .show();                        			

                        		}
                            break;
                          case 1:
                      			createUserActivity();
                            break;
                          case 2:
                            // With a stored emailUpdate the guest goes straight to UpdateUser;
                            // otherwise LoginUserActivity opens with from=UPDATE first. Logout
                            // blanks emailUpdate, so the next Update User goes through login
                            // again.
                            String email = prefs.getString("emailUpdate", "");
                            if (email.compareTo("") != 0) {
                              updateUSerActivity();
                            }else{
                            	setupLoginUpdateActivity();
                            }
                            break;                  
                        }
                      }
                    });
            }
          });
        } else {
          userbtn.setVisibility(View.GONE);
        }
        
    		// The postcard button needs a non-null, non-empty URL list. The whole Hotel goes as an
    		// extra, which putExtra accepts only for a Serializable or Parcelable type.
    		if ((mHotel.getPostcard_urls()!=null)&&(mHotel.getPostcard_urls().size()>0)) {
    			postCard.setVisibility(View.VISIBLE);
    			postCard.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(TemplateHome2.this,
                PostcardActivity.class);
            intent.putExtra("Hotel", mHotel);
            startActivity(intent);

          }
        });
    		} else {
    			postCard.setVisibility(View.GONE);
    		}      
        
        // The survey icon opens the survey URL in WebViewActivity, and is shown only when the
        // hotel has a non-null, non-empty survey URL.
        if(mHotel.getSurvey_url()!=null && !mHotel.getSurvey_url().isEmpty()){      	
        	survayIcon.setVisibility(View.VISIBLE);   
            survayIcon.setOnClickListener(new OnClickListener() {
  	          @Override
  	          public void onClick(View v) {
  	          	Intent intent = new Intent(TemplateHome2.this,
  	                  WebViewActivity.class);
  	              intent.putExtra("link", mHotel.getSurvey_url());
  	              TemplateHome2.this.startActivity(intent);
  	          }
  	        });
      
        }else{
        	survayIcon.setVisibility(View.GONE);
        }
        
        if(mHotel.isEnable_sharing()){
	        sharebtn.setVisibility(View.VISIBLE);
	        sharebtn.setOnClickListener(new OnClickListener() {
	          @Override
	          public void onClick(View v) {
	            Utill.ShareMessage(mHotel, TemplateHome2.this);
	          }
	        });
        }else{
        	sharebtn.setVisibility(View.GONE);
        }
        
        // Only the listener is set here; when emails are enabled the button keeps the visibility
        // the layout gives it.
        if(mHotel.isEnable_emails()){ 
        	mailbtn.setOnClickListener(new OnClickListener() {

	          @Override
	          public void onClick(View v) {
	        	  
		  			// emails is read at tap time, so emails stored by a hotel callback that
		  			// arrives after this setup are still used.
		  			if(emails!=null && emails.size()>0){
	
		        		 QuickAction quickAction = new QuickAction(TemplateHome2.this, QuickAction.VERTICAL);
	
		        		 for (int i=0; i<emails.size(); i++) {
	
		        			 String title = emails.get(i).getTitle_content();
	
		        			 quickAction.addActionItem(new ActionItem(1, title, null));
	
		        		 }
	
	
		        		 quickAction.show(v);
	
	
		        		 quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	
		        			 @Override
	
		        			 public void onItemClick(QuickAction source, int pos, int actionId) {
	
		        				 Intent intent = new Intent(TemplateHome2.this, EmailActivity.class);
	
		        				 // pos indexes emails directly, because the menu rows were added
		        				 // in the list's order.
		        				 intent.putExtra("menuItemID", pos);
	
		        				 intent.putExtra("EmailObject", emails.get(pos));
	
		        				 intent.putExtra("title", emails.get(pos).getTitle_content());
	
		        				 startActivity(intent);
	
		        			 }
	
		        		 });
	
		        	 }else{
	
		        	new AlertDialog.Builder(TemplateHome2.this)
	
		               .setTitle("Emails ")
	
		               .setMessage("No Emails found!")
	
		               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	
		                   public void onClick(DialogInterface dialog, int which) {
	
		                       dialog.cancel();
	
		                   }
	
		               })
	
		               .setIcon(android.R.drawable.ic_dialog_alert)
	
		               .show();
	
		        	 }

          
          
	          }
	        });
        }else{
         mailbtn.setVisibility(View.GONE);
        }
        
        if(mHotel.isEnable_forms()){
        	formbtn.setVisibility(View.VISIBLE);
	        formbtn.setOnClickListener(new OnClickListener() {
	
	          @Override
	          public void onClick(View v) {
	      
		  			// The same pattern as the mail menu, read at tap time. Only the index and
		  			// title are passed on; the index follows the order of signup_forms, which
		  			// mHotelCallback also stores in Constants.formsList.
		  			if(signup_forms!=null && signup_forms.size()>0){
		        		 QuickAction quickAction = new QuickAction(TemplateHome2.this, QuickAction.VERTICAL);
	
		        		 for (int i=0; i<signup_forms.size(); i++) {
	
		        			 String title = signup_forms.get(i).getTitle();
	
		        			 quickAction.addActionItem(new ActionItem(1, title, null));
	
		        		 }
	
	
		        		 quickAction.show(v);
	
	
		        		 quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	
		        			 @Override
	
		        			 public void onItemClick(QuickAction source, int pos, int actionId) {
	
		        				 Intent intent = new Intent(TemplateHome2.this, FormsActivity.class);
		        				 intent.putExtra("formItemID", pos);
		        				 intent.putExtra("formtitle", signup_forms.get(pos).getTitle());
		        				 startActivity(intent);
	
		        			 }
	
		        		 });
	
		        	 }else{
	
		        	new AlertDialog.Builder(TemplateHome2.this)
	
		               .setTitle("Forms ")
	
		               .setMessage("No Forms found!")
	
		               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	
		                   public void onClick(DialogInterface dialog, int which) {
	
		                       dialog.cancel();
	
		                   }
	
		               })
	
		               .setIcon(android.R.drawable.ic_dialog_alert)
	
		               .show();
	
		        	 }
	          }
	        });
        }else{
         formbtn.setVisibility(View.GONE);
        }


	}

	private void updateUSerActivity() {
		Intent intent = new Intent(TemplateHome2.this, UpdateUser.class);
		startActivity(intent);

	}
	
	/**
	 * setupLoginActivity and setupLoginUpdateActivity both open LoginUserActivity and differ only
	 * in the "from" extra, LOGIN or UPDATE.
	 */
	private void setupLoginActivity(){

		Intent intent = new Intent(TemplateHome2.this, LoginUserActivity.class);
		intent.putExtra("from", "LOGIN");
		startActivity(intent);
  
		}
	
	private void setupLoginUpdateActivity(){

		Intent intent = new Intent(TemplateHome2.this, LoginUserActivity.class);
		intent.putExtra("from", "UPDATE");
		startActivity(intent);
  
		}
	
	

	private void createUserActivity() {
		Intent intent = new Intent(TemplateHome2.this, CreateUserActivity.class);
		startActivity(intent);

	}

	/**
	 * The body is empty and super is not called, so the superclass's saving is skipped and
	 * outState gets nothing from this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
