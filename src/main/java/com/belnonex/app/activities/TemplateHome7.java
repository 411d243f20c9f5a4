/*
 * Runs the home screen: it loads the hotel, its categories and then its top items through
 * ContentManager callbacks, and only after the items arrive does it build the top bar, the
 * category menu and the first HomeFragment7. Loaded content goes into static fields and Constants
 * so other screens can read it, and listCategories/listItems act as parallel stacks with one entry
 * per drill-down level. The fragment back stack count drives the screen: the back and home buttons
 * pop fragments, then show or hide the back/nav buttons, and the activity finishes once no entries
 * remain. The top-bar buttons open login, email, form, postcard, survey and share flows only when
 * the hotel enables them.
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
import com.belnonex.app.fragments.HomeFragment7;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate6;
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
 * Also implements loader callbacks, where loader ids 0, 1 and 2 request the hotel, categories and
 * items. The onCreate path loads through ContentManager callbacks instead.
 */
public class TemplateHome7 extends BaseActivity implements
		LoaderManager.LoaderCallbacks<WebResponse> {

	/**
	 * Static so other classes can read the last loaded content; each successful callback
	 * overwrites them, so every instance of this activity shares and replaces the same values.
	 */
	public static Categories mCategories;
	public static TopCategoryItems mItems;
	public static Hotel mHotel;

	/**
	 * Parallel stacks with one category list and one item list per navigation level;
	 * updateCategory pushes a level, while onCreate and the category menu reset them.
	 */
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;

	private static final int UPDATE = 88;
	private static final int UPDATEFORMS = 188;
	private Intent starterIntent;

	Button btn;

	public ImageView homeBtn, sharebtn, navBtn, formbtn, mailbtn, mBackBtn,
			userbtn;
	public ImageView mNotification;
	private ArrayList<Integer> emailActionItems;
	private ArrayList<Integer> formsActionItems;
	private List<Emails> emails;
	private List<Forms> signup_forms;

	/**
	 * Recomputed each time the user menu opens, from whether a non-empty guestName is stored, and
	 * read by that menu's click handler to choose login or logout.
	 */
	private boolean isLoggedin = false;
	private ImageView postCard;

	private ImageView survayIcon;

	/********** Variables for banner ***********/
	private ViewPagerIndicator mPagerIndicatorWebView;
	private FrameLayout mWebViewBannerContainer;
	private AutoPagingViewPager mWebViewBanner;

	public ViewPagerAdapter adapter;
	/**
	 * Default shared preferences, holding the guest session keys that the user menu reads and the
	 * logout dialog clears.
	 */
	SharedPreferences prefs;

	private ContentManager mContentManager;
	ProgressBar progressBar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template7);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		mPagerIndicatorWebView = (ViewPagerIndicator) findViewById(R.id.indicatorwebview);
		mWebViewBannerContainer = (FrameLayout) findViewById(R.id.banner_container);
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

		TextView mMessage = (TextView) findViewById(R.id.message);
		Utill.setMessageView(mMessage, this);

		// Fresh stacks on each creation; the items callback pushes the root level once content
		// arrives.
		listCategories = new LinkedList<List<Category>>();
		listItems = new LinkedList<List<? extends CategoryItem>>();

		Log.e("xxx", "FROM FORM");
		Constants.fromForms = false;

		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);

		// Placeholder so mHotel is non-null before the hotel callback replaces it; onBack and the
		// home button pass mHotel to Utill.showAd whether or not loading has finished.
		mHotel = new Hotel();

		mContentManager = new ContentManager(this);

		// The hotel and categories requests are issued one after the other without waiting on each
		// other; items are requested only from the categories success callback.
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
	 * Stores the hotel, saves its name and gallery background to preferences, and copies colours
	 * and the email/form lists into Constants only when each is non-null, so earlier Constants
	 * values survive a hotel that lacks them.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
		@Override
		public void success(Hotel result) {

			mHotel = result;
			PreferenceConnector.writeString(TemplateHome7.this, "Hotel_Name", result.getName());
			PreferenceConnector.writeString(TemplateHome7.this, "Gallery_Background", result.getGallery_background());

			if (mHotel.getMenu_background() != null)
				Constants.menu_BackgroundColor = mHotel.getMenu_background();
			if (mHotel.getMenu_items_color() != null)
				Constants.menu_itemsColor = mHotel.getMenu_items_color();

			if (mHotel.getEmails() != null) {
				emails = mHotel.getEmails();
				Constants.emailList = emails;
			}

			if (mHotel.getSign_up_forms() != null) {
				signup_forms = mHotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}

			if (mHotel.getGallery_background() != null)
				Constants.gallery_BackgroundColor = mHotel.getGallery_background();

			// Shows the banner pager from the hotel data; hideAd later hides it and onBack or the
			// home button shows it again.
			Utill.showAd(TemplateHome7.this, mPagerIndicatorWebView,
					mWebViewBannerContainer, mWebViewBanner, mHotel);

		}

		@Override
		public void error(Exception e) {
			// Only a toast; this callback does not touch the progress bar, which the categories
			// and items callbacks hide.
			Toast.makeText(TemplateHome7.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Second link of the load chain: on success it stores the categories and starts the items
	 * request.
	 */
	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
		@Override
		public void success(Categories result) {

			mCategories = result;
			// Items are only requested after categories succeed, so a categories error means items
			// never load and the home fragment is never shown.
			mContentManager.getItems(mItemsCallback);

		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome7.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Last link of the chain: it hides the progress bar, builds the top bar and shows the root
	 * fragment.
	 */
	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
		@Override
		public void success(TopCategoryItems result) {

			progressBar.setVisibility(View.GONE);

			mItems = result;


			// Reads mHotel as it stands now, which is the empty Hotel from onCreate if the hotel
			// callback has not run yet.
			setActionBarCustom();

			// Pushes the root level, so the stacks hold one entry each on the home screen.
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());

			setAdapter(mCategories.getCategories(), mItems.getItems());

			setUpCategoryMenu();

		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome7.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};
	


	/**
	 * Maps loader id to request type; any id other than 0, 1 or 2 returns null.
	 */
	@Override
	public Loader<WebResponse> onCreateLoader(int id, Bundle arg1) {
		switch (id) {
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
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
		// Casts the response data according to the loader id. Loader 1 finishing starts loader 2,
		// the same categories-then-items order the ContentManager callbacks follow.
		switch (loader.getId()) {
		case 0:
			mHotel = (Hotel) response.getData();

			// Builds the image pager adapter from the hotel's image URLs as soon as the hotel
			// loader returns.
			adapter = new ViewPagerAdapter(TemplateHome7.this,
					mHotel.getImageUrls());

			break;
		case 1:
			mCategories = (Categories) response.getData();

			// loader 2 fetches the top category items
			getSupportLoaderManager().initLoader(2,
					null, this).forceLoad();

			break;
		case 2:
			mItems = (TopCategoryItems) response.getData();

			break;
		}

	}

	@Override
	public void onLoaderReset(Loader<WebResponse> arg0) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Builds one flat label list with all category names first, then all top item names, so a menu
	 * position below the category count is a category index and any higher position is an item
	 * index offset by that count. Example: 3 categories and 2 items give positions 0-2 for the
	 * categories and 3-4 for items 0-1.
	 */
	private void setUpCategoryMenu() {
		final ArrayList<String> navigationList = new ArrayList<String>();
		for (int i = 0; i < mCategories.getCategories().size(); i++) {
			navigationList.add(mCategories.getCategories().get(i).getName());
		}

		for (int i = 0; i < mItems.getItems().size(); i++) {
			navigationList.add(mItems.getItems().get(i).getName());
		}

		// Each call installs a new listener that replaces the previous one; the label list is
		// captured when this method runs, not when the button is tapped.
		navBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new popup is built on every tap, filled in label order so that positions line
				// up with the index rules above.
				final QuickAction quickAction = new QuickAction(
						TemplateHome7.this, QuickAction.VERTICAL);
				for (int i = 0; i < navigationList.size(); i++) {
					quickAction.addActionItem(new ActionItem(
							1, navigationList.get(i), null));
				}
				quickAction.show(v);

				quickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source,
									int pos, int actionId) {

								// categories come first in the menu, then top items
								if (pos <= (mCategories.getCategories().size() - 1)) {

									// Resets the drill-down stacks to the root level only, because
									// the chosen category starts a new path from the top.
									listCategories.clear();
									listItems.clear();

									listCategories.add(mCategories
											.getCategories());
									listItems.add(mItems.getItems());

									// Pops down to the root fragment first, so the category
									// fragment sits directly above it and a single back press
									// returns home.
									clearBackStack();

									FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
											.beginTransaction();
									// Type 1 with a single "Sub_Category", unlike setAdapter's
									// type 0 with the full "Category" and "Items" objects;
									// HomeFragment7 reads these keys.
									HomeFragment7 lastFragment = new HomeFragment7();
									Bundle args = new Bundle();
									args.putSerializable("Sub_Category",
											mCategories.getCategories()
													.get(pos));
									args.putSerializable("type", 1);
									lastFragment.setArguments(args);

									mFragmentTransaction
											.replace(R.id.frame, lastFragment)
											.addToBackStack(null)
											.commitAllowingStateLoss();
								}

								// The item branch subtracts the category count to get the item
								// index. Example: with 3 categories, pos 4 opens item 1. The
								// banner is hidden before the detail opens.
								if (pos > (mCategories.getCategories().size() - 1)) {

									clearBackStack();
									hideAd();

									Utill.openDetail1(
											mItems.getItems().get(
													pos
															- mCategories
																	.getCategories()
																	.size()),
											TemplateHome7.this,
											new ItemDetailsFragmentTemplate6());

								}

							}
						});

			}
		});

	}

	/**
	 * Pops synchronously until one entry remains, which is the root fragment added by setAdapter;
	 * with zero or one entry it does nothing.
	 */
	private void clearBackStack() {
		while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStackImmediate();
		}

	}

	/**
	 * Pushes a level for the category's subcategories and items and shows a new fragment. The back
	 * button appears only once more than one level is stacked; the nav button stays hidden in both
	 * cases.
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
	 * Replaces the frame with a new type-0 HomeFragment7 built from mCategories and mItems and
	 * adds it to the back stack, so the back logic counts it. commitAllowingStateLoss lets the
	 * commit run from async callbacks even after the activity's state has been saved.
	 */
	private void setAdapter(List<Category> categoryList,
			List<? extends CategoryItem> itemList) {

		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		HomeFragment7 lastFragment = new HomeFragment7();
		Bundle args = new Bundle();
		args.putSerializable("Category", mCategories);
		args.putSerializable("Items", mItems);
		args.putSerializable("type", 0);
		lastFragment.setArguments(args);

		mFragmentTransaction.replace(R.id.frame, lastFragment).addToBackStack(null)
				.commitAllowingStateLoss();

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Runs the inherited back handling first and then reads how many fragment entries remain: more
	 * than one shows both buttons, exactly one means the root is showing and hides them, and zero
	 * finishes the activity. Example: root plus one category fragment is 2 entries; after a pop, 1
	 * remains and the buttons hide.
	 */
	private void onBack() {
		super.onBackPressed();
		int backstack = getSupportFragmentManager().getBackStackEntryCount();
		// Shows the banner again on every back step, since opening an item detail hid it.
		Utill.showAd(TemplateHome7.this, mPagerIndicatorWebView,
				mWebViewBannerContainer, mWebViewBanner, mHotel);

		 if (backstack > 1) {
			mBackBtn.setVisibility(View.VISIBLE);
			navBtn.setVisibility(View.VISIBLE);
		} else if (backstack == 1) {
			navBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility(View.GONE);
		} else {
			finish();

		}
	}

	/**
	 * Hides only the banner container and its indicator; Utill.showAd makes them visible again.
	 */
	public void hideAd() {
		mWebViewBannerContainer.setVisibility(View.GONE);
		mPagerIndicatorWebView.setVisibility(View.GONE);
	}

	/**
	 * Only changes the buttons; it shows both the nav and back buttons.
	 */
	public void hideViewPager() {
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);

	}

	
	
	/**
	 * Sets up the top bar from mHotel. Each optional button is shown and given a listener only
	 * when the hotel enables it and is hidden otherwise; mailbtn gets no explicit VISIBLE and
	 * keeps its layout visibility when enabled.
	 */
	public void setActionBarCustom() {

		// Picasso shows the launcher icon while the hotel logo downloads into the home button.
		Picasso.with(this).load(mHotel.getLogoUrl())
				.placeholder(R.drawable.ic_launcher).into(homeBtn);

		mNotification = (ImageView) findViewById(R.id.notification);
		// The same badge instance is used for the initial display and by the click handler, so the
		// click can update the badge already shown.
		final BadgeView badge = new BadgeView(this, mNotification);
		Utill.showBadge(this, mNotification, badge);
		mNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utill.navigateToNotification(TemplateHome7.this,
						mNotification, badge);
			}
		});
		setUpCategoryMenu();

		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Pops to the root and restores the banner, then applies the same count rules as
				// onBack, except that this path never finishes the activity.
				clearBackStack();
				Utill.showAd(TemplateHome7.this, mPagerIndicatorWebView,
						mWebViewBannerContainer, mWebViewBanner, mHotel);

				int backStackCount = getSupportFragmentManager()
						.getBackStackEntryCount();
				if (backStackCount > 1) {
					mBackBtn.setVisibility(View.VISIBLE);
					navBtn.setVisibility(View.VISIBLE);
				} else if (backStackCount == 1) {
					navBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility(View.GONE);
				}
			}
		});

		Utill.setScreenBackground(TemplateHome7.this, mHotel
				.getGallery_background());

		if (mHotel.isEnable_registration()) {
			userbtn.setVisibility(View.VISIBLE);
			userbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty guestName means nobody is logged in; the logout dialog sets it back
					// to empty.
					String guestName = prefs.getString("guestName", "");

					ArrayList<String> loginoptions = new ArrayList<String>();

					// The menu always has three entries, and only the text of the first depends on
					// login state, so positions 0, 1 and 2 map directly to the switch cases below.
					if (guestName.compareTo("") != 0) {
						isLoggedin = true;
						loginoptions.add("Logout " + guestName);
					} else {
						isLoggedin = false;
						loginoptions.add("Login User");
					}

					loginoptions.add("Create User");
					loginoptions.add("Update User");

					final QuickAction quickAction1 = new QuickAction(
							TemplateHome7.this, QuickAction.VERTICAL);

					for (int i = 0; i < loginoptions.size(); i++) {

						quickAction1.addActionItem(new ActionItem(
								1, loginoptions.get(i),
								null));

					}

					quickAction1.show(v);
					quickAction1
							.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
								@Override
								public void onItemClick(QuickAction source,
										int pos, int actionId) {

									switch (pos) {
									case 0:
										// LOGIN USER
										if (!isLoggedin) {
											setupLoginActivity();
										} else {

											new AlertDialog.Builder(
													TemplateHome7.this)
													.setTitle("Logout User ")
													.setMessage(
															"Are you sure you want to Log out?")
													.setPositiveButton(
															android.R.string.yes,
															new DialogInterface.OnClickListener() {

																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// Logout overwrites each session key with an empty
																	// string rather than removing it, which every empty
																	// check in this class treats as logged out; commit
																	// writes synchronously before the menu refresh.
																	SharedPreferences.Editor settings = prefs
																			.edit();
																	settings.putString(
																			"email",
																			"");
																	settings.putString(
																			"userId",
																			"");
																	settings.putString(
																			"guestName",
																			"");
																	settings.putString(
																			"notifyWithinFence",
																			"");
																	settings.putString(
																			"guestPhone",
																			"");
																	settings.putString(
																			"notifyAlways",
																			"");
																	settings.putString(
																			"notifyCheckedIn",
																			"");
																	settings.putString(
																			"notifyNever",
																			"");
																	settings.putString(
																			"emailUpdate",
																			"");
																	settings.commit();

																	// refreshActionBarMenu runs only on Honeycomb (API
																	// 11) or later.
																	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																		Constants
																				.refreshActionBarMenu(TemplateHome7.this);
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
										// CREATE USER
										createUserActivity();

										break;

									case 2:
										// UPDATE USER
										if (prefs.getString("emailUpdate", "")
												.compareTo("") != 0)
											updateUSerActivity();
										else
											setupLoginUpdateActivity();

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


		// The postcard button appears only when the URL list is non-null and non-empty, and the
		// whole Hotel goes to PostcardActivity as an extra.
		if (mHotel.getPostcard_urls() != null && mHotel.getPostcard_urls().size()>0) {
			postCard.setVisibility(View.VISIBLE);

			postCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent mIntent = new Intent(TemplateHome7.this,
							PostcardActivity.class);
					mIntent.putExtra("Hotel",mHotel);
					TemplateHome7.this.startActivity(mIntent);

				}

			});
		} else
			postCard.setVisibility(View.GONE);

		// The survey icon needs a non-null, non-empty URL, which is then opened in WebViewActivity
		// under the "link" key.
		if (mHotel.getSurvey_url() != null && !mHotel.getSurvey_url().isEmpty()) {
			survayIcon.setVisibility(View.VISIBLE);

			survayIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent mIntent = new Intent(TemplateHome7.this,
							WebViewActivity.class);
					mIntent.putExtra("link", mHotel.getSurvey_url());
					TemplateHome7.this.startActivity(mIntent);

				}

			});
		} else
			survayIcon.setVisibility(View.GONE);

		// The share action works on the hotel object as it is when the button is tapped, not when
		// this listener was set.
		if (mHotel.isEnable_sharing()) {

			sharebtn.setVisibility(View.VISIBLE);

			sharebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Utill.ShareMessage(mHotel, TemplateHome7.this);
				}
			});

		} else {
			sharebtn.setVisibility(View.GONE);
		}

		// Uses the emails field filled by the hotel callback, which is null if the hotel had no
		// emails or has not loaded yet.
		if (mHotel.isEnable_emails()) {

			mailbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Null and empty lists both show the "No Emails found" alert instead of a
					// menu.
					if (emails != null && emails.size() > 0) {
						final QuickAction quickAction = new QuickAction(
								TemplateHome7.this, QuickAction.VERTICAL);
						for (int i = 0; i < emails.size(); i++) {

							String string = emails.get(i).getTitle_content();
							quickAction.addActionItem(new ActionItem(
									1, string, null));

						}
						quickAction.show(v);
						quickAction
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(
											QuickAction source, int pos,
											int actionId) {

										// Entries were added in list order, so pos indexes emails
										// directly; the position, the Emails object and its title
										// all go to EmailActivity.
										Intent mIntent = new Intent(
												TemplateHome7.this,
												EmailActivity.class);
										mIntent.putExtra("menuItemID", pos);
										mIntent.putExtra("EmailObject",
												emails.get(pos));
										mIntent.putExtra("title", emails
												.get(pos).getTitle_content());
										TemplateHome7.this.startActivity(mIntent);

									}
								});
					} else {
						new AlertDialog.Builder(TemplateHome7.this)
								.setTitle("Emails ")
								.setMessage("No Emails found!")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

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

		// Same pattern as emails: null or empty forms show an alert. Otherwise the chosen position
		// and title go to FormsActivity, not the form object itself.
		if (mHotel.isEnable_forms()) {
			formbtn.setVisibility(View.VISIBLE);

			formbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (signup_forms != null && signup_forms.size() > 0) {
						final QuickAction quickAction = new QuickAction(
								TemplateHome7.this, QuickAction.VERTICAL);
						for (int i = 0; i < signup_forms.size(); i++) {
							String string = signup_forms.get(i).getTitle();
							quickAction.addActionItem(new ActionItem(
									1, string, null));

						}
						quickAction.show(view);
						quickAction
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(
											QuickAction source, int pos,
											int actionId) {

										Intent mIntent1 = new Intent(
												TemplateHome7.this,
												FormsActivity.class);
										mIntent1.putExtra("formItemID", pos);
										mIntent1.putExtra("formtitle",
												signup_forms.get(pos)
														.getTitle());
										TemplateHome7.this
												.startActivity(mIntent1);
									}
								});

					} else {
						new AlertDialog.Builder(TemplateHome7.this)
								.setTitle("Forms ")
								.setMessage("No Forms found!")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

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

	/**
	 * Opens the profile update screen directly; chosen only when an emailUpdate value is stored.
	 */
	private void updateUSerActivity() {
		Intent mIntent = new Intent(this, UpdateUser.class);
		startActivity(mIntent);
	}

	/**
	 * The "from" extra tells LoginUserActivity whether this is a plain login or the step before an
	 * update.
	 */
	private void setupLoginActivity() {
		Intent mIntent = new Intent(this, LoginUserActivity.class);
		mIntent.putExtra("from", "LOGIN");
		startActivity(mIntent);

	}

	private void setupLoginUpdateActivity() {
		Intent mIntent = new Intent(this, LoginUserActivity.class);
		mIntent.putExtra("from", "UPDATE");
		startActivity(mIntent);

	}

	/**
	 * Opens user creation, which is always menu position 1 whatever the login state.
	 */
	private void createUserActivity() {
		Intent mIntent = new Intent(this, CreateUserActivity.class);
		startActivity(mIntent);
	}

}
