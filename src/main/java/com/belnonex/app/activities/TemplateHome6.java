/*
 * Builds a home screen from remote content and wires its toolbar menus. onCreate binds the views
 * and asks ContentManager for the hotel and for the categories. The hotel callback copies settings
 * into preferences and static Constants and fills the image pager and ad banner. The categories
 * callback then requests the items, and the items callback sets up the toolbar buttons and puts
 * the root HomeFragment6 into the frame. The static fields mHotel, mCategories, mItems,
 * listCategories and listItems hold the loaded data, and the back, home and menu handlers switch
 * the pager, back and nav buttons by the fragment back stack depth.
 */
package com.belnonex.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belnonex.app.customViews.AutoScrollViewPager;
import com.belnonex.app.customViews.CirclePageIndicator;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.dropdown.ActionItem;
import com.belnonex.app.dropdown.QuickAction;
import com.belnonex.app.fragments.HomeFragment6;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate6;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.mancj.slideup.SlideUp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateHome6 extends BaseActivity implements LoaderManager.LoaderCallbacks<WebResponse> {
	
	/**
	 * Each entry is one list of categories; it is reset in onCreate and reset to just the root
	 * list whenever a category is chosen from the nav menu.
	 */
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;
	/**
	 * Set only by the hotel callback; until then it is null, and the mail menu shows its "No
	 * Emails found!" dialog.
	 */
	private List<Emails> emails;
	public static Hotel mHotel;
	/**
	 * Set only when the hotel supplies sign-up forms; the form menu falls back to its "No Forms
	 * found!" dialog while it is null or empty.
	 */
	public List<Forms> signup_forms;
	public static Categories mCategories;
	public static TopCategoryItems mItems;
	public ImageView userbtn, sharebtn, mailbtn, navBtn, formbtn;
	public ImageView homeBtn, mToolBarHomeBtn;
	public ImageView mNotification, mBackBtn;
	private Toolbar mToolbar;
	private View sliderView, dim;
	private SlideUp slideUp;
	ProgressBar progressBar;
	private ImageView survayIcon;
	private ImageView postCard;
	SharedPreferences prefs;
	/**
	 * Written each time the user menu opens, from whether the stored guestName is non-empty, and
	 * read when its first entry is chosen.
	 */
	private boolean isLoggedin = false;
	private Button btn;
	AutoScrollViewPager mPager;
	private CirclePageIndicator mPagerIndicator;
	private LinearLayout mPagerLayout;
	private ViewPagerIndicator mPagerIndicatorWebView;
	private AutoPagingViewPager mWebViewBanner;
	private FrameLayout mWebViewBannerContainer;
	ViewPagerAdapter adapter;
	private TextView message;
	private ContentManager mContentManager;

	@Override
	public void onPause() {
		super.onPause();
		mWebViewBanner.stopPaging();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebViewBanner.startPaging();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every findViewById below depends on this layout having been set first.
		setContentView(R.layout.avtivity_home6);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
		sliderView = findViewById(R.id.slideView);
		dim = findViewById(R.id.dim);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		// Fully transparent ARGB colour, so the toolbar draws no background of its own.
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));

		slideUp = new SlideUp.Builder(sliderView)
				.withListeners(new SlideUp.Listener.Events() {
					@Override
					public void onSlide(float percent) {
						// Fades the dim overlay as the panel moves: percent 0 gives alpha 1 and
						// percent 100 gives alpha 0, so at 40 the alpha is 0.6.
						dim.setAlpha(1 - (percent / 100));
					}

					@Override
					public void onVisibilityChanged(int visibility) {

					}
				})
				.withStartGravity(Gravity.TOP)
				.withLoggingEnabled(true)
				.withStartState(SlideUp.State.HIDDEN)
				.build();

		mPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		mPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mPagerLayout = (LinearLayout) findViewById(R.id.pager_layout);
		mPagerIndicatorWebView = (ViewPagerIndicator) findViewById(R.id.indicatorwebview);
		mWebViewBannerContainer = (FrameLayout) findViewById(R.id.banner_container);
		mWebViewBanner = (AutoPagingViewPager) findViewById(R.id.bannerpager);
		prefs = PreferenceManager.getDefaultSharedPreferences(TemplateHome6.this);
		userbtn = (ImageView) findViewById(R.id.userbtn);
		mToolBarHomeBtn = (ImageView)findViewById( R.id.toolbar_homebtn );
		homeBtn = (ImageView) findViewById(R.id.homebtn);
		formbtn = (ImageView) findViewById(R.id.formbtn);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		mailbtn = (ImageView) findViewById(R.id.mailbtn);
		navBtn = (ImageView) findViewById(R.id.navbtn);
		postCard = (ImageView) findViewById(R.id.post_card);
		survayIcon = (ImageView) findViewById(R.id.survay_icon);
		Utill.setMessageView((TextView) findViewById(R.id.message), this);
		mBackBtn = (ImageView)findViewById(R.id.back_button);
		mBackBtn.setVisibility(View.VISIBLE);
		// Both stacks are re-created on each onCreate, dropping whatever an earlier instance left
		// in these static fields.
		listCategories = new LinkedList<List<Category>>();
		listItems = new LinkedList<List<? extends CategoryItem>>();
		Constants.fromForms = false;
		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility( View.GONE);

		// A blank Hotel stands here until the hotel callback replaces it, so code that runs
		// earlier reads empty fields instead of null.
		mHotel = new Hotel();
		mContentManager = new ContentManager(this);
		// The two requests are issued back to back; the items request is chained from the
		// categories callback, so items never arrive before categories.
		mContentManager.getHotel(mHotelCallback);
		mContentManager.getCategories(mCategoriesCallback);

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				   onBack();
			}
		});
	}

	/**
	 * On success it stores the name and gallery background in preferences, copies non-null
	 * colours, emails and forms into static Constants, and then fills the image pager and ad
	 * banner.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
		@Override
		public void success(Hotel result) {
			mHotel = result;
			PreferenceConnector.writeString(TemplateHome6.this, "Hotel_Name", result.getName());
			PreferenceConnector.writeString(TemplateHome6.this, "Gallery_Background", result.getGallery_background());
			// Each null check leaves the earlier Constants value in place rather than overwriting
			// it with null.
			if (mHotel.getMenu_background() != null){
				Constants.menu_BackgroundColor = mHotel.getMenu_background();
			}
			if ( mHotel.getMenu_items_color() != null)
				Constants.menu_itemsColor = mHotel.getMenu_items_color();

			if (mHotel.getEmails() != null){
				emails =  mHotel.getEmails();
				Constants.emailList = emails;
			}
			if (mHotel.getSign_up_forms() != null){
				signup_forms =  mHotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}

			if (mHotel.getGallery_background() != null)
				Constants.gallery_BackgroundColor = mHotel.getGallery_background();
			adapter = new ViewPagerAdapter(TemplateHome6.this, mHotel.getImageUrls());
			mPager.setAdapter(adapter);
			mPager.startAutoScroll(5000);
			// The indicator is bound after the adapter is set, so it can read the page count.
			mPagerIndicator.setViewPager(mPager);
			Utill.showAd(TemplateHome6.this, mPagerIndicatorWebView,
					mWebViewBannerContainer, mWebViewBanner, mHotel);
		}

		@Override
		public void error(Exception e) {
			// Only a toast is shown here; the progress bar keeps its current visibility.
			Toast.makeText(TemplateHome6.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
		@Override
		public void success(Categories result) {
			mCategories = result;
			mContentManager.getItems(mItemsCallback);
		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome6.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
		@Override
		public void success(TopCategoryItems result) {
			// Runs after both categories and items are loaded, so the setup below can read
			// mCategories and mItems together.
			progressBar.setVisibility(View.GONE);
			mItems = result;
			// setActionBarCustom reads mHotel as it stands now; if the hotel callback has not run
			// yet, that is the blank Hotel from onCreate.
			setActionBarCustom();
			// Pushes the root lists as the first entry of each stack.
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());
			setAdapter(mCategories.getCategories(), mItems.getItems());
			// setActionBarCustom already called this; this second call rebuilds the same list and
			// replaces the nav listener.
			setUpCategoryMenu();
		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome6.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public Loader<WebResponse> onCreateLoader(int i, Bundle bundle) {

		switch (i){

			case 0:
				return new HotelLoader(this, HotelLoader.eRequestType.HOTEL, -1);
			case 1:
				return new HotelLoader(this, HotelLoader.eRequestType.CATEGORIES, -1);
			case 2:
				return new HotelLoader(this, HotelLoader.eRequestType.ITEMS, -1);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, WebResponse webResponse) {

		switch (loader.getId()) {

			case 0:
				mHotel = (Hotel) webResponse.getData();
				adapter = new ViewPagerAdapter(this, mHotel.getImageUrls());
				mPager.setAdapter(adapter);
				mPager.startAutoScroll(5000);
				break;
			case 1:
				mCategories = (Categories) webResponse.getData();
				// Loading categories starts the items loader, matching the order of the callback
				// path.
				getSupportLoaderManager().initLoader(2, null, this)
						.forceLoad();
				break;
			case 2:
				mItems = (TopCategoryItems) webResponse.getData();
				break;
		}
	}

	/**
	 * Builds one flat menu list with all category names first and then all item names, so a menu
	 * position alone tells which list it indexes.
	 */
	private void setUpCategoryMenu() {
		int i, j;

		final ArrayList<String> navigationList = new ArrayList<String>();

		for (i = 0; i < mCategories.getCategories().size(); i++){
			navigationList.add(mCategories.getCategories().get(i).getName());
		}

		for (j = 0; j < mItems.getItems().size(); j++){
			navigationList.add(mItems.getItems().get(j).getName());
		}


		// Each tap builds a fresh popup from navigationList, which was captured when this listener
		// was set.
		navBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                final QuickAction mQuickAction = new QuickAction(TemplateHome6.this, QuickAction.VERTICAL);

                int i;
                for (i = 0; i < navigationList.size(); i++) {
                    ActionItem mActionItem = new ActionItem(1, navigationList.get(i), null);
                    mQuickAction.addActionItem(mActionItem);
                }

                // Show Quick Action
                mQuickAction.show(v);

                // Set listener when a item is selected
                mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int position, int actionId) {

						// Positions 0 to size-1 are categories. With 3 categories, positions 0, 1
						// and 2 open HomeFragment6 for that category.
						if (position <= mCategories.getCategories().size() - 1) {
							listCategories.clear();
							listItems.clear();
							listCategories.add(mCategories.getCategories());
							listItems.add(mItems.getItems());
							// Popping back to the root before the replace keeps the stack at root
							// plus one category fragment.
							clearBackStack();
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							HomeFragment6 fragment = new HomeFragment6();
							Bundle mBndl = new Bundle();
							// A category pick passes a single Category under "Sub_Category" with
							// type 1, unlike the type 0 root built in setAdapter.
							mBndl.putSerializable("Sub_Category",
									mCategories.getCategories().get(position));
							mBndl.putSerializable("type", 1);
							fragment.setArguments(mBndl);
							transaction.replace(R.id.frame, fragment)
									.addToBackStack(null).commitAllowingStateLoss();
						}
						if (position > mCategories.getCategories().size() - 1) {

							// Item positions are offset by the category count: with 3 categories,
							// position 4 gives items_position 1.
							int items_position = position - mCategories.getCategories().size();
							ItemDetailsFragmentTemplate6.getInstance(mItems.getItems().get(items_position));
							// Swaps the header to the toolbar logo and hides the banner before the
							// detail screen opens.
							hideAd();
							Utill.openDetail1(mItems.getItems().get(items_position), TemplateHome6.this, new ItemDetailsFragmentTemplate6());


						}

                    }
                });


            }
		});


	}

	
	/**
	 * Pops until one entry remains, so the root HomeFragment6 added by setAdapter stays; if the
	 * stack is already at one or zero entries, nothing is popped.
	 */
	private void clearBackStack() {

		while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}
	
	/**
	 * Its parameters go unread; the bundle carries the whole mCategories and mItems objects with
	 * type 0.
	 */
	private void setAdapter(List<Category> categories, List<? extends CategoryItem> items) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		HomeFragment6 fragment = new HomeFragment6();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("Category", mCategories);
		mBundle.putSerializable("Items", mItems);
		mBundle.putSerializable("type", 0);
		fragment.setArguments(mBundle);
		// commitAllowingStateLoss lets the commit go through even when it runs from a load
		// callback after the activity state has been saved.
		transaction.replace(R.id.frame, fragment).addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
 		// The superclass pops the top fragment first, so the count read next is the depth that
 		// remains after this back press.
 		super.onBackPressed();
		int count = getSupportFragmentManager().getBackStackEntryCount();
		Utill.showAd(TemplateHome6.this, mPagerIndicatorWebView,
				mWebViewBannerContainer, mWebViewBanner, mHotel);
		mToolBarHomeBtn.setVisibility(View.GONE);
		homeBtn.setVisibility(View.VISIBLE);
		// With more than one entry a sub-screen is showing, so the back and nav buttons appear and
		// the pager hides. With exactly the root, the pager shows again. With zero entries the
		// root was popped and the activity finishes.
		if (count > 1) {
			mBackBtn.setVisibility( View.VISIBLE );
			mPagerLayout.setVisibility(View.GONE);
			navBtn.setVisibility(View.VISIBLE);

		} else if (count == 1) {
			navBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility( View.GONE );
			mPagerLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	/**
	 * Puts the logo in the toolbar instead of homeBtn and hides the banner and its indicator; the
	 * toolbar home button and onBack undo this.
	 */
	public void hideAd() {
		mToolBarHomeBtn.setVisibility(View.VISIBLE);
		homeBtn.setVisibility( View.GONE );
		mWebViewBannerContainer.setVisibility(View.GONE);
		mPagerIndicatorWebView.setVisibility(View.GONE);

	}

	/**
	 * Sets the header to its sub-screen state, the same one onBack uses when more than one entry
	 * remains.
	 */
	public void hideViewPager() {
		mPagerLayout.setVisibility(View.GONE);
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility( View.VISIBLE );
	}


	@Override
	public void onLoaderReset(Loader<WebResponse> loader) {

	}

	@SuppressWarnings("deprecation")
	public void setActionBarCustom() {

		Picasso.with(this).load(mHotel.getLogoUrl())
				.placeholder(R.drawable.ic_launcher)
				.into(homeBtn);

		Picasso.with(this).load(mHotel.getLogoUrl())
				.placeholder(R.drawable.ic_launcher)
				.into(mToolBarHomeBtn);

		mNotification = (ImageView) findViewById(R.id.notification);

		// The same badge instance is given to the notification handler so it can update the badge
		// it shows.
		final BadgeView badge = new BadgeView(this, mNotification);
		Utill.showBadge(this, mNotification, badge);
		mNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.navigateToNotification(TemplateHome6.this, mNotification, badge);

			}
		});


		setUpCategoryMenu();

		if (mHotel.getLogo_background() != null)
			homeBtn.setBackgroundColor(Color.parseColor(mHotel.getLogo_background()));

		homeBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// onTouch fires for each motion event of a touch, so this can run more than once
				// per tap; popping to the root again is a no-op.
				clearBackStack();
				int count = getSupportFragmentManager()
						.getBackStackEntryCount();

				if (count > 1) {
					mBackBtn.setVisibility(View.VISIBLE);
					mPagerLayout.setVisibility(View.GONE);
					navBtn.setVisibility(View.VISIBLE);

				} else if (count == 1) {
					navBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility( View.GONE );
					mPagerLayout.setVisibility(View.VISIBLE);

				}

				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
				

			}
		});

		mToolBarHomeBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Undoes hideAd: homeBtn comes back in place of the toolbar logo, and the banner
				// is shown again by showAd.
				mToolBarHomeBtn.setVisibility(View.GONE);
				homeBtn.setVisibility(View.VISIBLE);
				clearBackStack();
				Utill.showAd(TemplateHome6.this, mPagerIndicatorWebView,
						mWebViewBannerContainer, mWebViewBanner, mHotel);
				int count = getSupportFragmentManager()
						.getBackStackEntryCount();

				if (count > 1) {
					mBackBtn.setVisibility(View.VISIBLE);
					mPagerLayout.setVisibility(View.GONE);
					navBtn.setVisibility(View.VISIBLE);

				} else if (count == 1) {
					navBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility( View.GONE );
					mPagerLayout.setVisibility(View.VISIBLE);

				}

				return false;

			}
		});

        Utill.setScreenBackground(this, mHotel.getGallery_background());

		
		if (mHotel.isEnable_registration()) {
			userbtn.setVisibility(View.VISIBLE);

			userbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int i;

					// An empty guestName means no one is logged in. The first menu entry then
					// reads "Login User"; otherwise it reads "Logout" followed by the name.
					String guestName = prefs.getString("guestName", "");
					ArrayList<String> arrayList = new ArrayList<String>();
					if (guestName.compareTo("") != 0) {
						arrayList.add("Logout " + guestName);
						isLoggedin = true;
					} else {
						isLoggedin = false;
						arrayList.add("Login User");
					}
					arrayList.add("Create User");
					arrayList.add("Update User");

					final QuickAction mQuickAction = new QuickAction(
							TemplateHome6.this, QuickAction.VERTICAL);

					for (i = 0; i < arrayList.size(); i++) {
						ActionItem mActionItem = new ActionItem(1,
								arrayList.get(i), null);
						mQuickAction.addActionItem(mActionItem);
					}

					// Show Quick Action
					mQuickAction.show(v);

					// Set listener when a item is selected
					mQuickAction
							.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

								@Override
								public void onItemClick(QuickAction source,
										int position, int actionId) {

									// Positions follow the order of arrayList: 0 is login or
									// logout, 1 is create and 2 is update.
									switch (position) {
									case 0:
										if (!isLoggedin) {
											setupLoginActivity();
										} else {
											AlertDialog alertDialog = new AlertDialog.Builder(
													TemplateHome6.this)
													.setTitle("Logout User ")
													.setMessage(
															"Are you sure you want to Log out?")
													.setPositiveButton(
															android.R.string.yes,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// Logout writes empty strings to every guest key
																	// instead of removing them, which matches the
																	// empty-string test used above for the logged-out
																	// state.
																	SharedPreferences.Editor edits = prefs
																			.edit();
																	edits.putString(
																			"email",
																			"");
																	edits.putString(
																			"userId",
																			"");
																	edits.putString(
																			"guestName",
																			"");
																	edits.putString(
																			"notifyWithinFence",
																			"");
																	edits.putString(
																			"guestPhone",
																			"");
																	edits.putString(
																			"notifyAlways",
																			"");
																	edits.putString(
																			"notifyCheckedIn",
																			"");
																	edits.putString(
																			"notifyNever",
																			"");
																	edits.putString(
																			"emailUpdate",
																			"");
																	// commit writes synchronously, so the keys are
																	// already cleared when the action bar menu is
																	// refreshed.
																	edits.commit();
																	// refreshActionBarMenu is called only on Honeycomb
																	// and later.
																	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																		Constants
																				.refreshActionBarMenu(TemplateHome6.this);

																	}

																}
															})
													.setNegativeButton(
															android.R.string.no,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																}
															})
													.setIcon(
															android.R.drawable.ic_dialog_alert)
													.show();

										}

										break;

									case 1:
										createUserActivity();
										
										break;
										
									case 2:
										
										// A stored emailUpdate value opens UpdateUser directly; an
										// empty one first routes through login with the "UPDATE"
										// mode.
										String email = prefs.getString("emailUpdate", "");
										
										if (email.compareTo("") != 0){
										Intent updateGuest = new Intent(
												TemplateHome6.this,
												UpdateUser.class);
										startActivity(updateGuest);
										} else {
											setupLoginUpdateActivity();
										}

										break;

									default:
										break;
									}
								}
							});

				}

			});
		} else {

			userbtn.setVisibility(View.GONE);

		}

		if (mHotel.isEnable_sharing()) {
			sharebtn.setVisibility(View.VISIBLE);

			sharebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utill.ShareMessage(mHotel, TemplateHome6.this);
				}
			});
		} else {
			sharebtn.setVisibility(View.GONE);

		}

		// The postcard button is shown only when the URL list is non-null and holds at least one
		// entry.
		if (mHotel.getPostcard_urls() != null
				&& mHotel.getPostcard_urls().size() > 0) {
			postCard.setVisibility(View.VISIBLE);

			postCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(TemplateHome6.this, PostcardActivity.class);
					intent.putExtra("Hotel", mHotel);
					startActivity(intent);

				}
			});
		}

		
		else {
			postCard.setVisibility(View.GONE);
		}

		// A null or empty survey URL hides the icon, so WebViewActivity is never started with an
		// empty link.
		if (mHotel.getSurvey_url() != null && !mHotel.getSurvey_url().isEmpty()) {
			survayIcon.setVisibility(View.VISIBLE);
			survayIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TemplateHome6.this, WebViewActivity.class);
					intent.putExtra("link", mHotel.getSurvey_url());
					startActivity(intent);
				}
			});
		} else {
			survayIcon.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_emails()){
			mailbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// The emails list is read at tap time, so it reflects whatever the hotel
					// callback last stored.
					if (emails != null && emails.size() > 0) {

						final QuickAction mQuickAction = new QuickAction(TemplateHome6.this, QuickAction.VERTICAL);

						int i;
						for (i = 0; i < emails.size(); i++) {

							String title = emails.get(i).getTitle_content();
							ActionItem mActionItem = new ActionItem(1, title, null);
							mQuickAction.addActionItem(mActionItem);
						}

						// Show Quick Action
						mQuickAction.show(v);

						// Set listener when a item is selected
						mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

							@Override
							public void onItemClick(QuickAction source, int menuItemID, int actionId) {


								Intent intent = new Intent(TemplateHome6.this, EmailActivity.class);
								intent.putExtra("menuItemID", menuItemID);
								// Menu positions follow the order the titles were added, so
								// menuItemID indexes emails directly.
								intent.putExtra("EmailObject", emails.get(menuItemID));
								intent.putExtra("title", emails.get(menuItemID).getTitle_content());
								startActivity(intent);

							}
						});

					} else {

						new AlertDialog.Builder(TemplateHome6.this)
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
		} else {
			mailbtn.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_forms()) {
			formbtn.setVisibility(View.VISIBLE);
			formbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					if (signup_forms != null && signup_forms.size() > 0) {

						final QuickAction mQuickAction = new QuickAction(TemplateHome6.this, QuickAction.VERTICAL);

						int i;
						for (i = 0; i < signup_forms.size(); i++) {

							String formName = signup_forms.get(i).getTitle();
							ActionItem mActionItem = new ActionItem(1, formName, null);
							mQuickAction.addActionItem(mActionItem);
						}

						// Show Quick Action
						mQuickAction.show(v);

						// Set listener when a item is selected
						mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

							@Override
							public void onItemClick(QuickAction source, int formItemID, int actionId) {
								Intent intent = new Intent(TemplateHome6.this, FormsActivity.class);
								intent.putExtra("formItemID", formItemID);
								// As with emails, formItemID is the menu position and indexes
								// signup_forms in the same order.
								intent.putExtra("formtitle", signup_forms.get(formItemID).getTitle());
								startActivity(intent);

							}
						});

					} else {

						new AlertDialog.Builder(TemplateHome6.this)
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
		} else {
			formbtn.setVisibility(View.GONE);
		}

	}

	private void updateUSerActivity() {
		Intent updateGuest = new Intent(
				TemplateHome6.this,
				UpdateUser.class);
		startActivity(updateGuest);
	}

	private void setupLoginActivity() {
		Intent loginActivity = new Intent(
				TemplateHome6.this,
				LoginUserActivity.class);
		// The "from" extra tells LoginUserActivity which flow started it: "LOGIN" here and
		// "UPDATE" in setupLoginUpdateActivity.
		loginActivity.putExtra("from", "LOGIN");

		startActivity(loginActivity);
	}
	
	private void setupLoginUpdateActivity() {
		Intent loginActivity = new Intent(
				TemplateHome6.this,
				LoginUserActivity.class);
		loginActivity.putExtra("from", "UPDATE");

		startActivity(loginActivity);
	}

	private void createUserActivity() {
		Intent registerGuest = new Intent(
				TemplateHome6.this,
				CreateUserActivity.class);
		startActivity(registerGuest);
	}
}
