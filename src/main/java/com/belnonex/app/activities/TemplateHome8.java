/*
 * A hotel home screen that loads the hotel, its top-level categories and its top-level items,
 * shows them in a HomeFragment8 inside R.id.frame, and sets up the header buttons. onCreate
 * requests the hotel and the categories through ContentManager. A successful categories callback
 * then requests the items, and a successful items callback builds the header, pushes the first
 * navigation level and shows the home fragment. Loaded data sits in public static fields and in
 * Constants, where other classes can read it. Back, home and the category menu all work on the
 * fragment back stack, treating a count of one as the home screen. The loader callbacks are a
 * second loading path through HotelLoader that chains categories to items in the same way.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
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
import com.belnonex.app.dropdown.QuickAction;
import com.belnonex.app.fragments.HomeFragment8;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate8;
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

public class TemplateHome8 extends BaseActivity implements
		LoaderManager.LoaderCallbacks<WebResponse> {

	/**
	 * Static, so the loaded content outlives this instance and can be read without a reference to
	 * the activity; replaced by the hotel callback or by loader id 0.
	 */
	public static Hotel mHotel;
	public static Categories mCategories;
	public static TopCategoryItems mItems;
	private final static int UPDATE = 88;
	private final static int UPDATEFORMS = 188;
	/**
	 * Stack of navigation levels, each entry holding the categories shown at one level; listItems
	 * holds the items of the same level at the same index, so the two lists must always be pushed
	 * and cleared together.
	 */
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;
	private ContentManager mContentManager;
	private AutoPagingViewPager mWebViewBanner;
	private ViewPagerIndicator mPagerIndicatorWebView;
	private FrameLayout mWebViewBannerContainer;
	public ImageView mBackBtn;
	public ImageView userbtn, homeBtn, formbtn, sharebtn, mailbtn, navBtn;
	public ImageView mNotification;
	private List<Emails> emails;
	private ArrayList<Integer> emailActionItems;
	private ArrayList<Integer> formsActionItems;
	private List<Forms> signup_forms;
	/**
	 * Recomputed from the "guestName" preference every time the user menu opens, and read by that
	 * menu's first entry to choose between login and logout.
	 */
	private boolean isLoggedin = false;
	private Intent starterIntent;
	private ImageView postCard;
	private ImageView survayIcon;

	ProgressBar progressBar;
	ViewPagerAdapter adapter;

	private Button btn;
	SharedPreferences prefs;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template7);

		// Default shared preferences; the user menu reads the login state from here and logout
		// writes to it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mPagerIndicatorWebView = ((ViewPagerIndicator) findViewById(R.id.indicatorwebview));
		mWebViewBannerContainer = ((FrameLayout) findViewById(R.id.banner_container));
		mWebViewBanner = (AutoPagingViewPager) findViewById(R.id.bannerpager);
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
		Utill.setMessageView(
				(TextView) findViewById(R.id.message), TemplateHome8.this);

		// Fresh lists on each creation, because the static fields would otherwise still hold the
		// levels of an earlier instance.
		listCategories = new LinkedList<>();
		listItems = new LinkedList<>();

		Log.e("xxx", "FROM FORM");
		// Resets the shared flag each time this screen is created.
		Constants.fromForms = false;

		// Both back and nav end up hidden after onCreate, since the start screen has no level to
		// return to.
		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);

		// An empty Hotel, so mHotel is non-null before the hotel callback arrives, for example
		// when onBack passes it to Utill.showAd.
		mHotel = new Hotel();
		mContentManager = new ContentManager(TemplateHome8.this);
		// Both requests are started at once and may finish in either order; only the items request
		// waits, because the categories callback starts it.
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
	 * On success, stores the hotel, saves its name and gallery background to preferences, and
	 * copies colours, emails and sign-up forms into Constants. Each value is copied only when it
	 * is non-null, so earlier or default values stay in place. Finally it shows the ad banner. On
	 * error it only shows a toast.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {

		@Override
		public void success(Hotel hotel) {
			mHotel = hotel;
			PreferenceConnector.writeString(TemplateHome8.this, "Hotel_Name", hotel.getName());
			PreferenceConnector.writeString(TemplateHome8.this, "Gallery_Background", hotel.getGallery_background());

			// menu background
			if (hotel.getMenu_background() != null)
				Constants.menu_BackgroundColor = hotel.getMenu_background();

			// menu items background
			if (hotel.getMenu_items_color() != null)
				Constants.menu_itemsColor = hotel.getMenu_items_color();

			// Kept in a field as well, because the mail menu reads it; if it stays null, tapping
			// mail shows the "No Emails found!" dialog.
			if (hotel.getEmails() != null) {
				emails = hotel.getEmails();
				Constants.emailList = emails;
			}

			if (hotel.getSign_up_forms() != null) {
				signup_forms = hotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}

			// mHotel is the same object as hotel here, because it was assigned above.
			if (mHotel.getGallery_background() != null)
				Constants.gallery_BackgroundColor = mHotel.getGallery_background();
			Utill.showAd(TemplateHome8.this, mPagerIndicatorWebView,
					mWebViewBannerContainer, mWebViewBanner, mHotel);

		}

		@Override
		public void error(Exception e) {
			Toast.makeText(TemplateHome8.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Requests the items only after the categories arrive, so the items callback can rely on
	 * mCategories being set. On error the progress bar is hidden here, since no items request will
	 * follow to hide it.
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
			Toast.makeText(TemplateHome8.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};
	/**
	 * On success the header is built first, then the top level is pushed as the first entry of
	 * both stacks. setAdapter then adds the home fragment as the first back-stack entry, which is
	 * the count of one that onBack and the home button treat as home.
	 */
	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {

		@Override
		public void success(TopCategoryItems items) {
			progressBar.setVisibility(View.GONE);
			mItems = items;
			setActionBarCustom();
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());
			setAdapter(mCategories.getCategories(), mItems.getItems());
			setUpCategoryMenu();
		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome8.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Maps loader id 0, 1 and 2 to a HotelLoader for HOTEL, CATEGORIES or ITEMS, passing -1 as the
	 * third argument; any other id gets null.
	 */
	@Override
	public Loader<WebResponse> onCreateLoader(int arg0, Bundle arg1) {
		switch (arg0) {
		case 0:
			return new HotelLoader(TemplateHome8.this,
					HotelLoader.eRequestType.HOTEL, -1);
		case 1:
			return new HotelLoader(TemplateHome8.this,
					HotelLoader.eRequestType.CATEGORIES, -1);
		case 2:
			return new HotelLoader(TemplateHome8.this,
					HotelLoader.eRequestType.ITEMS, -1);
		}
		return null;

	}

	/**
	 * Casts the response by loader id. Id 0 also builds a ViewPagerAdapter from the hotel image
	 * URLs. Id 1 starts loader 2 with forceLoad, so items are fetched only after categories
	 * arrive, just as the ContentManager callbacks do. Id 2 only stores the items.
	 */
	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse data) {

		switch (loader.getId()) {
		case 0:
			mHotel = (Hotel) data.getData();
			adapter = new ViewPagerAdapter(TemplateHome8.this,
					mHotel.getImageUrls());

			break;
		case 1:
			mCategories = (Categories) data.getData();
			getSupportLoaderManager().initLoader(2, null, this).forceLoad();
			break;
		case 2:
			mItems = (TopCategoryItems) data.getData();
			break;
		}

	}

	/**
	 * No data is held from the loaders, so there is nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<WebResponse> arg0) {
		
	}
	
	

	/**
	 * Builds one flat menu from category names followed by item names, so a position below the
	 * category count is a category and any later position is an item. For example, with 3
	 * categories and 2 items, positions 0 to 2 are categories, and position 4 opens item 4 - 3 =
	 * 1. The names are captured when this method runs.
	 */
	private void setUpCategoryMenu() {
		final ArrayList<String> navigationList = new ArrayList<String>();

		for (int i = 0; i < mCategories.getCategories().size(); i++) {

			navigationList.add(mCategories.getCategories().get(i).getName());
		}

		for (int i = 0; i < mItems.getItems().size(); i++) {

			navigationList.add(mItems.getItems().get(i).getName());
		}

		navBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final QuickAction action = new QuickAction(
						TemplateHome8.this, QuickAction.VERTICAL);

				for (int i = 0; i < navigationList.size(); i++) {
					// Every entry gets action id 1, so the click handler tells entries apart only
					// by pos.
					action.addActionItem(new com.belnonex.app.dropdown.ActionItem(
							1, navigationList.get(i), null));

				}
				action.show(v);
				action.setOnActionItemClickListener(new com.belnonex.app.dropdown.QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(com.belnonex.app.dropdown.QuickAction source,
							int pos, int actionId) {

						// Category branch: resets both stacks to the top level and trims the back
						// stack to the home fragment. It then pushes a HomeFragment8 with the
						// chosen category under "Sub_Category" and type 1.
						if (pos <= mCategories.getCategories().size() - 1) {
							listCategories.clear();
							listItems.clear();
							listCategories.add(mCategories.getCategories());
							listItems.add(mItems.getItems());
							clearBackStack();
							FragmentManager fm1 = getSupportFragmentManager();
							FragmentTransaction ft1 = fm1.beginTransaction();
							HomeFragment8 home1 = new HomeFragment8();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Sub_Category",
									mCategories.getCategories().get(pos));
							bundle.putSerializable("type", 1);
							home1.setArguments(bundle);
							// commitAllowingStateLoss lets the transaction run even after the
							// activity state has been saved, at the cost of that change being lost
							// if the activity is recreated.
							ft1.replace(R.id.frame, home1).addToBackStack(null).commitAllowingStateLoss();
							
						}

						// Item branch, the complement of the test above: hides the banner and
						// opens the detail fragment for the item at the position shifted past the
						// categories.
						if (pos > mCategories.getCategories().size() - 1) {
							clearBackStack();
							hideAd();
							int itemPositionNO = pos
									- mCategories.getCategories().size();
							Utill.openDetail1(
									mItems.getItems()
											.get(itemPositionNO), TemplateHome8.this,
									new ItemDetailsFragmentTemplate8());
						}

					}

				});
			}

		});

	}

	/**
	 * Pops until exactly one entry, the home fragment, is left; with zero or one entries it does
	 * nothing. The immediate pop updates the count on each pass, which the loop condition depends
	 * on.
	 */
	private void clearBackStack() {
		while (getSupportFragmentManager().getBackStackEntryCount() > 1)
			getSupportFragmentManager().popBackStackImmediate();
	}

	/**
	 * Pushes the category's subcategories and items as a new level, then shows them. With more
	 * than one level the back button appears; nav stays hidden in both branches.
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
	 * Each call adds one back-stack entry holding a HomeFragment8 with type 0 and the complete
	 * Categories and TopCategoryItems objects under "Category" and "Items".
	 */
	private void setAdapter(List<Category> categories,
			List<? extends CategoryItem> items) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		HomeFragment8 home = new HomeFragment8();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Category", mCategories);
		bundle.putSerializable("Items", mItems);
		bundle.putSerializable("type", 0);
		home.setArguments(bundle);
		ft.replace(R.id.frame, home).addToBackStack(null).commitAllowingStateLoss();

	}

	/**
	 * Sends hardware back through the same path as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * super pops the top fragment first, so the count read next is the count after the pop. Going
	 * from 3 entries to 2 shows back and nav, and going from 2 to 1 hides them. When the last
	 * entry has just been popped the count is 0 and the activity finishes, so an empty frame is
	 * never left on screen. The banner is shown again on every back.
	 */
	private void onBack() {
		super.onBackPressed();
		int screens = getSupportFragmentManager().getBackStackEntryCount();
		Utill.showAd(TemplateHome8.this, mPagerIndicatorWebView,
				mWebViewBannerContainer, mWebViewBanner, mHotel);

		if (screens > 1) {
			mBackBtn.setVisibility(View.VISIBLE);
			navBtn.setVisibility(View.VISIBLE);

		} else if (screens == 1) {
			navBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Hides the banner and its indicator; onBack and the home button call Utill.showAd to bring it
	 * back.
	 */
	public void hideAd() {
		mWebViewBannerContainer.setVisibility(View.GONE);
		mPagerIndicatorWebView.setVisibility(View.GONE);
	}

	/**
	 * Only makes the nav and back buttons visible.
	 */
	public void hideViewPager() {
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * Wires the header from the current mHotel: logo, notification badge, category menu and screen
	 * background. Each optional button is then shown or hidden according to its hotel flag or
	 * data.
	 */
	public void setActionBarCustom() {

		// Picasso loads the logo into the home button and shows the launcher icon until it
		// arrives.
		Picasso.with(TemplateHome8.this).load(mHotel.getLogoUrl())
				.placeholder(R.drawable.ic_launcher).into(homeBtn);

		mNotification = (ImageView) findViewById(R.id.notification);
		// A single badge is shared with the click listener, so navigateToNotification updates the
		// same badge that showBadge set up.
		final BadgeView badge = new BadgeView(TemplateHome8.this, mNotification);
		Utill.showBadge(TemplateHome8.this, mNotification, badge);
		mNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utill.navigateToNotification(TemplateHome8.this, mNotification,
						badge);

			}
		});

		setUpCategoryMenu();
		Utill.setScreenBackground(TemplateHome8.this,  mHotel.getGallery_background());
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the home fragment and shows the banner again, then applies the same
				// button rule as onBack. With a count of 0 it leaves both buttons unchanged
				// instead of finishing.
				clearBackStack();
				Utill.showAd(TemplateHome8.this, mPagerIndicatorWebView,
						mWebViewBannerContainer, mWebViewBanner, mHotel);
				int screens = getSupportFragmentManager()
						.getBackStackEntryCount();
				if (screens > 1) {
					mBackBtn.setVisibility(View.VISIBLE);
					navBtn.setVisibility(View.VISIBLE);

				} else if (screens == 1) {
					navBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility(View.GONE);

				}

			}
		});

		if (mHotel.isEnable_registration()) {
			userbtn.setVisibility(View.VISIBLE);
			userbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A non-empty "guestName" means a user is logged in. The switch below relies
					// on the menu order: 0 is login or logout, 1 is create, 2 is update.
					String isUser = prefs.getString("guestName", "");

					ArrayList<String> menuitems = new ArrayList<String>();
					if (isUser.compareTo("") != 0) {
						isLoggedin = true;
						menuitems.add("Logout " + isUser);
					} else {
						isLoggedin = false;
						menuitems.add("Login User");
					}
					menuitems.add("Create User");
					menuitems.add("Update User");

					final QuickAction action = new QuickAction(
							TemplateHome8.this, QuickAction.VERTICAL);

					for (int i = 0; i < menuitems.size(); i++) {
						action.addActionItem(new com.belnonex.app.dropdown.ActionItem(
								1, menuitems.get(i), null));
					}
					action.show(v);

					action.setOnActionItemClickListener(new com.belnonex.app.dropdown.QuickAction.OnActionItemClickListener() {

						@Override
						public void onItemClick(
								com.belnonex.app.dropdown.QuickAction source, int pos,
								int actionId) {

							switch (pos) {

							case 0:
								// log in, or log out a logged-in user

								if (!isLoggedin) {
									setupLoginActivity();
								} else {
									new AlertDialog.Builder(TemplateHome8.this)
											.setTitle("Logout User ")
											.setMessage(
													"Are you sure you want to Log out?")
											.setPositiveButton(
													android.R.string.yes,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															// Emptying these keys logs the user out; with
															// "guestName" empty, the next time the menu opens it
															// shows "Login User". commit writes synchronously.
															SharedPreferences.Editor editor = prefs
																	.edit();
															editor.putString(
																	"email", "");
															editor.putString(
																	"userId", "");
															editor.putString(
																	"guestName",
																	"");
															editor.putString(
																	"notifyWithinFence",
																	"");
															editor.putString(
																	"guestPhone",
																	"");
															editor.putString(
																	"notifyAlways",
																	"");
															editor.putString(
																	"notifyCheckedIn",
																	"");
															editor.putString(
																	"notifyNever",
																	"");
															editor.putString(
																	"emailUpdate", "");
															editor.commit();

															// if api 11 or
															// greater
															if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
																Constants
																		.refreshActionBarMenu(TemplateHome8.this);

														}
													})
											.setNegativeButton(
													android.R.string.no,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {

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
								// A non-empty "emailUpdate" opens the update screen directly;
								// otherwise the user logs in first with the "UPDATE" origin.
								if (prefs.getString("emailUpdate", "")
										.compareTo("") != 0)
									updateUSerActivity();
								else {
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

		// The postcard button appears only when there is at least one postcard URL, and the whole
		// Hotel is passed as the "Hotel" extra.
		if (mHotel.getPostcard_urls() != null
				&& mHotel.getPostcard_urls().size() > 0) {
			postCard.setVisibility(View.VISIBLE);
			postCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome8.this, PostcardActivity.class);
					i.putExtra("Hotel", mHotel);
					startActivity(i);

				}
			});
		} else {
			postCard.setVisibility(View.GONE);
		}

		// The survey button appears only when the URL is non-null and non-empty; the URL is passed
		// as "link".
		if (mHotel.getSurvey_url() != null && !mHotel.getSurvey_url().isEmpty()) {
			survayIcon.setVisibility(View.VISIBLE);
			survayIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome8.this, WebViewActivity.class);
					i.putExtra("link", mHotel.getSurvey_url());
					startActivity(i);

				}
			});
		} else {
			survayIcon.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_sharing()) {
			sharebtn.setVisibility(View.VISIBLE);
			sharebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utill.ShareMessage(mHotel, TemplateHome8.this);

				}
			});
		} else {
			sharebtn.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_emails()) {
			mailbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Menu entries follow the order of emails, so pos indexes it directly; the
					// position, the Emails object and its title are passed on.
					if (emails != null && emails.size() > 0) {
						final QuickAction mailAction = new QuickAction(
								TemplateHome8.this, QuickAction.VERTICAL);

						for (int i = 0; i < emails.size(); i++) {

							String name = emails.get(i).getTitle_content();
							mailAction.addActionItem(new com.belnonex.app.dropdown.ActionItem(
									1, name, null));

						}
						mailAction.show(v);
						mailAction
								.setOnActionItemClickListener(new com.belnonex.app.dropdown.QuickAction.OnActionItemClickListener() {

									@Override
									public void onItemClick(
											com.belnonex.app.dropdown.QuickAction source,
											int pos, int actionId) {

										Intent i = new Intent(
												TemplateHome8.this,
												EmailActivity.class);
										i.putExtra("menuItemID", pos);
										i.putExtra("EmailObject",
												emails
														.get(pos));
										i.putExtra("title",
												emails.get(pos)
														.getTitle_content());
										startActivity(i);

									}

								});
					} else {
						new AlertDialog.Builder(TemplateHome8.this)
								.setTitle("Emails ")
								.setMessage("No Emails found!")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.cancel();
											}
										}).setIcon(android.R.drawable.ic_dialog_alert)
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
					// As with emails, pos indexes signup_forms; only the position and the title
					// are passed to FormsActivity.
					if (signup_forms != null && signup_forms.size() > 0) {
						final QuickAction formsAction = new QuickAction(
								TemplateHome8.this, QuickAction.VERTICAL);

						for (int i = 0; i < signup_forms.size(); i++) {

							String name = signup_forms.get(i).getTitle();
							formsAction
									.addActionItem(new com.belnonex.app.dropdown.ActionItem(
											1, name, null));

						}
						formsAction.show(v);

						formsAction
								.setOnActionItemClickListener(new com.belnonex.app.dropdown.QuickAction.OnActionItemClickListener() {

									@Override
									public void onItemClick(
											com.belnonex.app.dropdown.QuickAction source,
											int pos, int actionId) {

										Intent i = new Intent(
												TemplateHome8.this,
												FormsActivity.class);
										i.putExtra("formItemID", pos);
										i.putExtra("formtitle",
												signup_forms.get(pos)
														.getTitle());
										startActivity(i);

									}
								});

					} else {

						new AlertDialog.Builder(TemplateHome8.this)
								.setTitle("Forms ")
								.setMessage("No Forms found!")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.cancel();
											}
										}).setIcon(android.R.drawable.ic_dialog_alert)
								.show();
					}

				}
			});
		} else {
			formbtn.setVisibility(View.GONE);
		}

	}

	private void updateUSerActivity() {
		Intent unerUpdateActivity = new Intent(TemplateHome8.this,
				UpdateUser.class);
		startActivity(unerUpdateActivity);
	}

	/**
	 * Both login launchers open LoginUserActivity, told apart only by the "from" extra, "LOGIN"
	 * here and "UPDATE" below.
	 */
	private void setupLoginActivity() {
		Intent loginIntent = new Intent(TemplateHome8.this, LoginUserActivity.class);
		loginIntent.putExtra("from", "LOGIN");
		startActivity(loginIntent);

	}

	private void setupLoginUpdateActivity() {
		Intent loginIntent = new Intent(TemplateHome8.this, LoginUserActivity.class);
		loginIntent.putExtra("from", "UPDATE");
		startActivity(loginIntent);

	}

	private void createUserActivity() {
		Intent createUserActiviy = new Intent(TemplateHome8.this,
				CreateUserActivity.class);
		startActivity(createUserActiviy);

	}

	/**
	 * Because super is not called, neither view nor fragment state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// instance state is intentionally not saved
	}

}
