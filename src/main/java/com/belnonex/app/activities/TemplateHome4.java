/*
 * Runs a hotel home screen: onCreate finds the views and asks a ContentManager for the hotel and
 * the categories, and the categories callback then asks for the top-level items. When the items
 * arrive, the toolbar buttons are set up from the hotel's flags, a HomeFragment4 is placed in the
 * frame, and a navigation menu of category and item names is built. The loaded hotel, categories
 * and items sit in static fields, so any class that reads them shares them, and several hotel
 * values are also copied into Constants and preferences. Back handling and the home button trim
 * the fragment back stack and show or hide the back, navigation and banner views by the number of
 * entries left.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.HotelLoader;
import com.belnonex.app.connection.WebResponse;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.dropdown.ActionItem;
import com.belnonex.app.dropdown.QuickAction;
import com.belnonex.app.fragments.HomeFragment4;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate4;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Also implements the loader callbacks for ids 0 to 2, which fill the same static fields as the
 * ContentManager callbacks.
 */
public class TemplateHome4 extends BaseActivity implements LoaderManager.LoaderCallbacks<WebResponse> {
	ProgressBar progressBar;
	private ProgressBar logo_bar;
	SharedPreferences prefs;
	private boolean isLoggedin = false;
	private AutoPagingViewPager mWebViewBanner;
	private FrameLayout mWebViewBannerContainer;
	private ViewPagerIndicator mPagerIndicatorWebView;
	private RelativeLayout mPagerLayout;
	private ContentManager mContentManager;
	private ImageView mLogo;
	private Toolbar mToolbar;
	public ImageView mNotification, mBackBtn;
	public List<Forms> signup_forms;
	public ImageView userbtn, homeBtn, formbtn, sharebtn, mailbtn, navBtn;
	/**
	 * These statics outlive the activity instance; onCreate replaces the two lists and mHotel,
	 * while mItems and mCategories keep their last loaded values until the next successful load.
	 */
	public static TopCategoryItems mItems;
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;
	public static Categories mCategories;
	public static Hotel mHotel;
	private List<Emails> emails;
	private ImageView postCard;
	private ImageView survayIcon;
	private Button btn;
	/**
	 * Stops the banner's automatic paging while the screen is not in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mWebViewBanner.stopPaging();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * The ContentManager requests are issued at the end, after every view field used by the
	 * callbacks has been found.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template4);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
		mPagerLayout = (RelativeLayout) findViewById(R.id.pager_layout);
		mPagerIndicatorWebView = (ViewPagerIndicator) findViewById(R.id.indicatorwebview);
		mWebViewBannerContainer = (FrameLayout) findViewById(R.id.banner_container);
		mWebViewBanner = (AutoPagingViewPager) findViewById(R.id.bannerpager);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		userbtn = (ImageView) findViewById(R.id.userbtn);
		homeBtn = (ImageView) findViewById(R.id.homebtn);
		formbtn = (ImageView) findViewById(R.id.formbtn);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		mailbtn = (ImageView) findViewById(R.id.mailbtn);
		mLogo = (ImageView) findViewById(R.id.appicon);
		navBtn = (ImageView) findViewById(R.id.navbtn);
		postCard = (ImageView) findViewById(R.id.post_card);
		survayIcon = (ImageView) findViewById(R.id.survay_icon);
		logo_bar = (ProgressBar) findViewById(R.id.progressBarLogo);
		mBackBtn = (ImageView) findViewById(R.id.back_button);
		mBackBtn.setVisibility(View.VISIBLE);
		Utill.setMessageView((TextView) findViewById(R.id.message), this);

		// Fresh lists on each creation, so levels pushed by an earlier instance are dropped.
		listCategories = new LinkedList<>();
		listItems = new LinkedList<>();
		Constants.fromForms=false;
		Log.e("xxx", "FROM FORM");
		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);
		
		
		// An empty Hotel stands in until the hotel callback replaces it, so code that runs first
		// reads this object rather than null.
		mHotel = new Hotel();

		mContentManager = new ContentManager(this);
		// The hotel and categories requests are started side by side; only the items request
		// waits, being started from the categories callback.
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
	 * The logo spinner is hidden on both success and error, so a failed image load never leaves it
	 * spinning.
	 */
	private void setLogoImage(){
		Picasso.with(this).load(mHotel.getLogoUrl()).into(mLogo, new com.squareup.picasso.Callback() {
			@Override
			public void onSuccess() {
				logo_bar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				logo_bar.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Stores the hotel and publishes its name, gallery background, colours, emails and sign-up
	 * forms for other screens before showing the banner ad.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {

		@Override
		public void success(Hotel hotel) {
			mHotel = hotel;
			PreferenceConnector.writeString(TemplateHome4.this, "Hotel_Name", hotel.getName());
			PreferenceConnector.writeString(TemplateHome4.this, "Gallery_Background", hotel.getGallery_background());
			// The shared colours are overwritten only when the hotel supplies them, so earlier
			// values survive a null. The gallery colour below is kept the same way.
			if (hotel.getMenu_background() != null)
				Constants.menu_BackgroundColor = hotel.getMenu_background();
			if (hotel.getMenu_items_color() != null)
				Constants.menu_itemsColor = hotel.getMenu_items_color();
			
			if (hotel.getEmails() != null) {
				emails = hotel.getEmails();
				Constants.emailList = emails;
			}
			if (hotel.getSign_up_forms() != null) {
				signup_forms = hotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}
			if (mHotel.getGallery_background() != null)
				Constants.gallery_BackgroundColor=mHotel.getGallery_background();
			// The banner is shown from here because this is the first point where the real hotel
			// is available.
			Utill.showAd(TemplateHome4.this, mPagerIndicatorWebView, mWebViewBannerContainer, mWebViewBanner, mHotel);
		}

		@Override
		public void error(Exception err) {
			Toast.makeText(TemplateHome4.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Each loader id maps to one request type: 0 the hotel, 1 the categories, 2 the items; any
	 * other id yields null.
	 */
	@Override
	public Loader<WebResponse> onCreateLoader(int i, Bundle bundle) {
		switch (i) {
		case 0:
			return new HotelLoader(this, HotelLoader.eRequestType.HOTEL, -1);
		case 1:
			return new HotelLoader(this, HotelLoader.eRequestType.CATEGORIES, -1);
		case 2:
			return new HotelLoader(this, HotelLoader.eRequestType.ITEMS, -1);
		default:
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<WebResponse> webResponseLoader, WebResponse webResponse) {
		switch (webResponseLoader.getId()) {
		case 0:
			mHotel = (Hotel) webResponse.getData();
			break;
		case 1:
			mCategories = (Categories) webResponse.getData();
			// As with the ContentManager path, items are fetched only after the categories have
			// arrived.
			getSupportLoaderManager().initLoader(2, null, TemplateHome4.this).forceLoad();
			break;
		case 2:
			mItems = (TopCategoryItems) webResponse.getData();
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<WebResponse> webResponseLoader) {
	}

	/**
	 * Chains the requests: on success it stores the categories and only then asks for the items,
	 * so mCategories is set before the items callback uses it.
	 */
	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
		@Override
		public void success(Categories categories) {
			mCategories = categories;
			mContentManager.getItems(mItemsCallback);
		}

		@Override
		public void error(Exception err) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome4.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Runs last in the load chain and builds the screen from the loaded data.
	 */
	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
		@Override
		public void success(TopCategoryItems items) {
			progressBar.setVisibility(View.GONE);
			mItems = items;
			// setActionBarCustom reads mHotel as it stands now; if the hotel callback has not run
			// yet, this is still the empty Hotel from onCreate.
			setActionBarCustom();
			// Pushes the top level as the first entry of each shared list; the category menu
			// resets both lists to this single entry.
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());
			// Adds the home fragment to the back stack, giving the one entry that clearBackStack
			// keeps and onBack treats as the home level.
			setAdapter(mCategories.getCategories(), mItems.getItems());
			setUpCategoryMenu();

		}

		@Override
		public void error(Exception err) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome4.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Also called from setActionBarCustom, so it runs twice after loading; each run sets a new
	 * listener on navBtn and the last one is what a click uses.
	 */
	private void setUpCategoryMenu() {

		final List<String> navigationList = new ArrayList<String>();
		// Category names come first and item names after them, and the click handler relies on
		// this order to split positions.
		for (int i = 0; i < mCategories.getCategories().size(); i++) {
			navigationList.add(mCategories.getCategories().get(i).getName());
		}
		for (int i = 0; i < mItems.getItems().size(); i++) {
			navigationList.add(mItems.getItems().get(i).getName());
		}

		// The names are captured now, so the menu shows the lists as they were when this ran.
		navBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickAction quickAction = new QuickAction(TemplateHome4.this, QuickAction.VERTICAL);
				for (int i = 0; i < navigationList.size(); i++) {
					quickAction.addActionItem(new ActionItem(1, navigationList.get(i), null));
				}
				quickAction.show(v);
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						// Positions below the category count open a category, for example with 3
						// categories, positions 0 to 2.
						if (pos <= mCategories.getCategories().size() - 1) {
							listCategories.clear();
							listItems.clear();
							listCategories.add(mCategories.getCategories());
							listItems.add(mItems.getItems());
							// The stack is cut back to the home entry before the new category is
							// added, so menu jumps never pile up levels.
							clearBackStack();

							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							HomeFragment4 homeFragment = new HomeFragment4();
							Bundle args = new Bundle();
							args.putSerializable("Sub_Category", mCategories.getCategories().get(pos));
							args.putSerializable("type", 1);
							homeFragment.setArguments(args);
							// commitAllowingStateLoss lets the transaction go through even after
							// the state has been saved, at the cost of losing it on restore.
							ft.replace(R.id.frame, homeFragment).addToBackStack(null).commitAllowingStateLoss();
						}
						// Entries after the categories are the top-level items
						if (pos > mCategories.getCategories().size() - 1) {
							// Maps the menu position to an item index, for example with 3
							// categories, position 4 gives item 1.
							pos = pos - mCategories.getCategories().size();
							ItemDetailsFragmentTemplate4.getInstance(mItems.getItems().get(pos));
							hideAd();
							Utill.openDetail1(mItems.getItems().get(pos), TemplateHome4.this, new ItemDetailsFragmentTemplate4());
						}
					}
				});
			}
		});

	}

	/**
	 * Pops until only the bottom entry (the home fragment) remains; with zero or one entry the
	 * loop does nothing.
	 */
	private void clearBackStack() {
		while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}

	/**
	 * The bundle is built from the mCategories and mItems fields, not from the two parameters.
	 */
	private void setAdapter(List<Category> categories, List<? extends CategoryItem> items) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		HomeFragment4 homeFragment = new HomeFragment4();
		Bundle args = new Bundle();
		args.putSerializable("Category", mCategories);
		args.putSerializable("Items", mItems);
		// Type 0 marks the top-level view; the category menu passes type 1 with a single
		// "Sub_Category".
		args.putSerializable("type", 0);
		homeFragment.setArguments(args);
		ft.replace(R.id.frame, homeFragment).addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Shared by the toolbar back button and the system back key.
	 */
	private void onBack() {
		// The base handling pops one fragment entry first, so the count read next is the state
		// after going back.
		super.onBackPressed();
		int backCount = getSupportFragmentManager().getBackStackEntryCount();
		Utill.showAd(TemplateHome4.this, mPagerIndicatorWebView, mWebViewBannerContainer, mWebViewBanner, mHotel);
		
		// The banner pager stays hidden while an item detail fragment tagged "Item_Detail" is
		// visible.
		ItemDetailsFragmentTemplate4 tempFragment=(ItemDetailsFragmentTemplate4) getSupportFragmentManager().findFragmentByTag("Item_Detail");
		if (tempFragment!=null && tempFragment.isVisible())
			mPagerLayout.setVisibility(View.GONE);
		else mPagerLayout.setVisibility(View.VISIBLE);
		// Example: home plus a category gives 2 entries, so the buttons stay; one more back leaves
		// 1 and hides them; pressing back at the home level leaves 0 and the activity finishes.
		if (backCount > 1) {
			mBackBtn.setVisibility(View.VISIBLE);
			navBtn.setVisibility(View.VISIBLE);
		} else if (backCount == 1) {
			navBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility(View.GONE);
		}
		else finish();
	}

	/**
	 * Hides only the ad container and its indicator; the pager layout is left as it is.
	 */
	public void hideAd() {
		mWebViewBannerContainer.setVisibility(View.GONE);
		mPagerIndicatorWebView.setVisibility(View.GONE);
	}

	/**
	 * Switches to the nested-view look: pager hidden, navigation and back buttons shown.
	 */
	public void hideViewPager() {
		mPagerLayout.setVisibility(View.GONE);
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets up every toolbar button from the current hotel, showing or hiding each by the hotel's
	 * flags and lists.
	 */
	public void setActionBarCustom() {
		Picasso.with(this).load(mHotel.getLogoUrl()).placeholder(R.drawable.ic_launcher).into(homeBtn);
		setLogoImage();

		
		mNotification = (ImageView) findViewById(R.id.notification);
		// The badge is attached to the notification icon and passed to the click handler so it can
		// be updated there.
		final BadgeView badge = new BadgeView(this, mNotification);
		Utill.showBadge(TemplateHome4.this, mNotification, badge);
		mNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utill.navigateToNotification(TemplateHome4.this, mNotification, badge);

			}
		});

		setUpCategoryMenu();
		
			// Color.parseColor throws IllegalArgumentException if the stored value is not a colour
			// string it accepts.
			if (mHotel.getLogo_background() != null)
				homeBtn.setBackgroundColor(Color.parseColor(mHotel.getLogo_background()));

		// A touch listener runs for each touch event it receives, not once per tap; each time it
		// trims the stack to home and resets the button and pager visibility.
		homeBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
						clearBackStack();
						Utill.showAd(TemplateHome4.this, mPagerIndicatorWebView, mWebViewBannerContainer, mWebViewBanner, mHotel);
						int backCount = getSupportFragmentManager().getBackStackEntryCount();
						if (backCount > 1) {
							mBackBtn.setVisibility(View.VISIBLE);
							mPagerLayout.setVisibility(View.GONE);
							navBtn.setVisibility(View.VISIBLE);
						} else if (backCount == 1) {
							navBtn.setVisibility(View.GONE);
							mBackBtn.setVisibility(View.GONE);
							mPagerLayout.setVisibility(View.VISIBLE);
						}
				// Returning false leaves the event unconsumed, so other handling on the view still
				// applies.
				return false;
			}
		});

		Utill.setScreenBackground(this, mHotel.getGallery_background());
		// The user menu exists only when the hotel enables registration; otherwise the button is
		// hidden.
		if(mHotel.isEnable_registration()){
			userbtn.setVisibility(View.VISIBLE);
		userbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String userGuestName = prefs.getString("guestName", "");

				// Entry order fixes the positions the click handler switches on: 0 login or
				// logout, 1 create, 2 update.
				ArrayList<String> list = new ArrayList<String>();
				if (userGuestName.compareTo("") != 0) {
					// The login state is read from preferences on each click, so it reflects any
					// login done on another screen.
					isLoggedin = true;
					list.add("Logout " + userGuestName);
				} else {
					isLoggedin = false;
					list.add("Login User");
				}
				list.add("Create User");
				list.add("Update User");

				QuickAction quickAction = new QuickAction(TemplateHome4.this, QuickAction.VERTICAL);
				for (int i = 0; i < list.size(); i++) {
					quickAction.addActionItem(new ActionItem(1, list.get(i), null));
				}
				quickAction.show(v);

				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						switch (pos) {
						case 0:
							if (!isLoggedin)
								setupLoginActivity();
							else {
								new AlertDialog.Builder(TemplateHome4.this)
										.setTitle("Logout User ")
										.setMessage("Are you sure you want to Log out?")
										.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// Logging out writes empty strings rather than
												// removing the keys, which still reads as logged out
												// because the checks compare with "". The guest found
												// for Update User is forgotten too. commit() writes
												// synchronously.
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

												// The menu refresh is skipped below Honeycomb.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
													Constants.refreshActionBarMenu(TemplateHome4.this);
												}
											}
										}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// do nothing
											}
										}).setIcon(android.R.drawable.ic_dialog_alert).show();
							}
							break;
						case 1:
							createUserActivity();
							break;
						case 2:
							// Update goes straight to UpdateUser when "emailUpdate" is non-empty.
							// Otherwise it goes through login with "from" set to "UPDATE". Logout
							// clears "emailUpdate".
							if (prefs.getString("emailUpdate", "").compareTo("") != 0) {
								updateUSerActivity();
							} else {
								setupLoginUpdateActivity();
							}

							break;
						}
					}
				});

			}
		});
		}else userbtn.setVisibility(View.GONE);
		
		// Sharing, postcards and the survey each show their button only when the hotel enables or
		// supplies them.
		if (mHotel.isEnable_sharing()) {
			sharebtn.setVisibility(View.VISIBLE);
			sharebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utill.ShareMessage(mHotel, TemplateHome4.this);
				}
			});
		} else
			sharebtn.setVisibility(View.GONE);

		// A null or empty postcard list hides the button; the whole hotel is passed to the
		// postcard screen.
		if (mHotel.getPostcard_urls() != null && mHotel.getPostcard_urls().size() > 0) {
			postCard.setVisibility(View.VISIBLE);
			postCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TemplateHome4.this, PostcardActivity.class);
					intent.putExtra("Hotel", mHotel);
					startActivity(intent);
				}
			});

		} else
			postCard.setVisibility(View.GONE);

		// A null or empty survey link hides the icon; otherwise the link opens in a web view
		// screen.
		if (mHotel.getSurvey_url() != null && !mHotel.getSurvey_url().isEmpty()) {
			survayIcon.setVisibility(View.VISIBLE);
			survayIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(TemplateHome4.this, WebViewActivity.class);
					intent.putExtra("link", mHotel.getSurvey_url());
					startActivity(intent);
				}
			});
		} else
			survayIcon.setVisibility(View.GONE);
		
		// The email list is the one stored by the hotel callback and is read at click time.
		if (mHotel.isEnable_emails()) {
			mailbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no emails a dialog is shown instead of an empty menu.
					if (emails != null && emails.size() > 0) {
						QuickAction quickAction = new QuickAction(TemplateHome4.this, QuickAction.VERTICAL);
						for (int i = 0; i < emails.size(); i++) {
							String title = emails.get(i).getTitle_content();
							quickAction.addActionItem(new ActionItem(1, title, null));
						}
						quickAction.show(v);

						quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

							@Override
							public void onItemClick(QuickAction source, int pos, int actionId) {
								Intent i = new Intent(TemplateHome4.this, EmailActivity.class);
								i.putExtra("menuItemID", pos);
								// Menu positions match list indexes one to one, since the menu is
								// built from the list in order.
								i.putExtra("EmailObject", emails.get(pos));
								i.putExtra("title", emails.get(pos).getTitle_content());
								startActivity(i);
							}
						});
					} else {
						new AlertDialog.Builder(TemplateHome4.this).setTitle("Emails ").setMessage("No Emails found!").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}

				}
			});
		} else
			mailbtn.setVisibility(View.GONE);
		// Forms follow the same pattern as emails, using the sign-up forms from the hotel
		// callback.
		if (mHotel.isEnable_forms()) {
			formbtn.setVisibility(View.VISIBLE);
			formbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (signup_forms != null && signup_forms.size() > 0) {
						QuickAction quickAction = new QuickAction(TemplateHome4.this, QuickAction.VERTICAL);
						for (int i = 0; i < signup_forms.size(); i++) {
							String title = signup_forms.get(i).getTitle();
							quickAction.addActionItem(new ActionItem(1, title, null));
						}
						quickAction.show(v);

						quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

							@Override
							public void onItemClick(QuickAction source, int pos, int actionId) {
								Intent i = new Intent(TemplateHome4.this, FormsActivity.class);
								// Only the form's position and title are passed on, so the forms
								// screen must find the form by index itself.
								i.putExtra("formItemID", pos);
								i.putExtra("formtitle", signup_forms.get(pos).getTitle());
								startActivity(i);
							}
						});
					} else {
						new AlertDialog.Builder(TemplateHome4.this).setTitle("Forms ").setMessage("No Forms found!").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				}
			});
		} else
			formbtn.setVisibility(View.GONE);
	}

	
	private void updateUSerActivity() {
		Intent intent = new Intent(TemplateHome4.this, UpdateUser.class);
		startActivity(intent);
	}

	/**
	 * The "from" extra tells LoginUserActivity whether this is a plain login or the first step of
	 * an update.
	 */
	private void setupLoginActivity() {
		Intent i = new Intent(TemplateHome4.this, LoginUserActivity.class);
		i.putExtra("from", "LOGIN");
		startActivity(i);
	}

	private void setupLoginUpdateActivity() {
		Intent i = new Intent(TemplateHome4.this, LoginUserActivity.class);
		i.putExtra("from", "UPDATE");
		startActivity(i);
	}

	private void createUserActivity() {
		Intent intent = new Intent(TemplateHome4.this, CreateUserActivity.class);
		startActivity(intent);
	}
}
