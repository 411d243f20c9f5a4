/*
 * A home screen that loads a hotel, its categories and its top items through ContentManager
 * callbacks, then fills an auto-scrolling image pager, the toolbar buttons and a fragment
 * container. The categories callback requests the items, and the items callback builds the
 * toolbar, adds the first HomeFragment5 and builds the navigation menu, so those steps run only
 * after categories and items both arrive. Loaded data is kept in static fields shared by every
 * instance of the class, and parts of it are also copied into Constants and shared preferences.
 * The first fragment is back-stack entry one. clearBackStack and onBack use that count to toggle
 * the back and navigation buttons, and to finish the activity when the count reaches zero. A
 * LoaderManager path fills the same static fields through loader ids 0 to 2.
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.belnonex.app.fragments.HomeFragment5;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate5;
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

public class TemplateHome5 extends BaseActivity implements
		LoaderManager.LoaderCallbacks<WebResponse> {

	private ProgressBar progressBar;
	private View sliderView;
	private SlideUp slideUp;
	private FrameLayout mWebViewBannerContainer;
	private AutoPagingViewPager mWebViewBanner;
	private ViewPagerIndicator mPagerIndicatorWebView;
	/**
	 * Image slider for the hotel's image URLs; it gets its adapter and auto-scroll settings only
	 * in the hotel success callback.
	 */
	AutoScrollViewPager mPager;
	private CirclePageIndicator mPagerIndicator;
	/**
	 * mNotification is looked up in setActionBarCustom, not in onCreate, so it is null until the
	 * items have loaded.
	 */
	public ImageView mNotification, mBackBtn;
	public ImageView userbtn;
	public ImageView homeBtn;
	public ImageView formbtn;
	public ImageView sharebtn;
	public ImageView mailbtn;
	public ImageView navBtn;
	private View dim;
	/**
	 * Set from the hotel's sign-up forms. Until the hotel arrives it stays null, and the forms
	 * button then shows the "No Forms found!" dialog.
	 */
	public List<Forms> signup_forms;
	private LinearLayout mPagerLayout;
	private Toolbar mToolbar;

	private ContentManager mContentManager;

	/**
	 * onCreate replaces this with an empty Hotel, so reads made before the hotel callback return
	 * see that object rather than null.
	 */
	public static Hotel mHotel;
	public static Categories mCategories;
	public static TopCategoryItems mItems;
	/**
	 * Each inner list is one level of categories or items. onCreate starts them empty, the items
	 * callback adds the top level, and the navigation menu resets them to that single level.
	 */
	public static List<List<Category>> listCategories;
	public static List<List<? extends CategoryItem>> listItems;

	SharedPreferences prefs;
	/**
	 * Filled only when the hotel has a non-null email list; the mail button reads it when tapped.
	 */
	private List<Emails> emails;
	ViewPagerAdapter adapter;

	private Button btn;

	private ImageView postCard;
	private ImageView survayIcon;

	@Override
	public void onPause() {
		super.onPause();
		// The banner pager must already be bound in onCreate, since onPause dereferences it
		// unconditionally.
		mWebViewBanner.stopPaging();
	}

	/**
	 * The body is empty and does not call super, so nothing is put into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template5);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		sliderView = findViewById(R.id.slideView);
		dim = findViewById(R.id.dim);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		// The eight-digit ARGB string has alpha 00, so the toolbar background is fully
		// transparent.
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));

		// The panel starts hidden at the top. onSlide maps the slide percent to the dim view's
		// alpha: 0 gives alpha 1, 50 gives 0.5, and 100 gives 0.
		slideUp = new SlideUp.Builder(sliderView)
				.withListeners(new SlideUp.Listener.Events() {
					@Override
					public void onSlide(float percent) {
						dim.setAlpha(1 - (percent / 100));
					}
					@Override
					public void onVisibilityChanged(int visibility) {
					}
				}).withStartGravity(Gravity.TOP).withLoggingEnabled(true)
				.withStartState(SlideUp.State.HIDDEN).build();

		mPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		mPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mPagerLayout = (LinearLayout) findViewById(R.id.pager_layout);
		mPagerIndicatorWebView = (ViewPagerIndicator) findViewById(R.id.indicatorwebview);
		mWebViewBannerContainer = (FrameLayout) findViewById(R.id.banner_container);
		mWebViewBanner = (AutoPagingViewPager) findViewById(R.id.bannerpager);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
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
		TextView tMessageView = (TextView) findViewById(R.id.message);
		Utill.setMessageView(tMessageView, this);

		// Fresh lists on each create, since the static lists would otherwise keep levels from an
		// earlier instance.
		listCategories = new LinkedList<>();
		listItems = new LinkedList<>();
		Log.e("xxx", "FROM FORM");
		Constants.fromForms = false;
		// Navigation and back stay hidden while only the home fragment is on the stack;
		// hideViewPager and onBack show them later.
		navBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.GONE);
		mHotel = new Hotel();
		mContentManager = new ContentManager(this);
		// The hotel and categories requests start independently. Items are requested only from the
		// categories success callback, so mCategories is always set when the items callback runs.
		mContentManager.getHotel(mHotelCallback);
		mContentManager.getCategories(mCategoriesCallback);

		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

	}

	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {

		@Override
		public void success(Hotel hotel) {
			mHotel = hotel;
			// Name and gallery background go to preferences. The if checks below leave the
			// Constants values untouched when the hotel field is null.
			PreferenceConnector.writeString(TemplateHome5.this, "Hotel_Name", hotel.getName());
			PreferenceConnector.writeString(TemplateHome5.this, "Gallery_Background", hotel.getGallery_background());
			if (hotel.getMenu_background() != null) {
				Constants.menu_BackgroundColor = hotel.getMenu_background();
			}
			if (hotel.getMenu_items_color() != null) {
				Constants.menu_itemsColor = hotel.getMenu_items_color();
			}
			if (hotel.getEmails() != null) {
				emails = hotel.getEmails();
				Constants.emailList = emails;
			}
			if (hotel.getSign_up_forms() != null) {
				signup_forms = hotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}
			if (mHotel.getGallery_background() != null) {
				Constants.gallery_BackgroundColor = mHotel.getGallery_background();
			}

			// The adapter is built from the hotel's image URLs. The pager advances every 3000 ms,
			// and setCycle(true) wraps from the last page back to the first.
			adapter = new ViewPagerAdapter(TemplateHome5.this, mHotel.getImageUrls());
			mPager.setAdapter(adapter);
			mPager.startAutoScroll();
			mPager.setInterval(3000);
			mPager.setCycle(true);
			mPagerIndicator.setViewPager(mPager);
		}

		@Override
		public void error(Exception e) {
			// Only a toast; the pager keeps no adapter and mHotel keeps whatever it held before.
			Toast.makeText(TemplateHome5.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}

	};

	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {

		@Override
		public void success(Categories categories) {

			mCategories = categories;
			// Chains the items request so it runs only after categories succeed. A categories
			// error therefore means no items request at all.
			mContentManager.getItems(mItemsCallback);
		}

		@Override
		public void error(Exception e) {
			// The progress bar is hidden on either failure, so it never stays spinning after an
			// error.
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome5.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {

		@Override
		public void success(TopCategoryItems topCategoryItems) {

			progressBar.setVisibility(View.GONE);
			mItems = topCategoryItems;
			// setActionBarCustom reads mHotel, and through setUpCategoryMenu it also reads
			// mCategories and mItems, so mItems must be assigned first.
			setActionBarCustom();
			// Stores the top level as the first entry of each list stack.
			listCategories.add(mCategories.getCategories());
			listItems.add(mItems.getItems());
			// Adds the first HomeFragment5, which becomes back-stack entry one.
			setAdapter(mCategories.getCategories(), mItems.getItems());
			setUpCategoryMenu();
		}

		@Override
		public void error(Exception error) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome5.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public Loader<WebResponse> onCreateLoader(int id, Bundle data) {

		// Ids 0, 1 and 2 map to the hotel, categories and items requests, each passed -1 as its
		// third argument. Any other id returns null.
		switch (id) {
		case 0:
			return new HotelLoader(this, HotelLoader.eRequestType.HOTEL, -1);
		case 1:
			return new HotelLoader(this, HotelLoader.eRequestType.CATEGORIES,
					-1);
		case 2:
			return new HotelLoader(this, HotelLoader.eRequestType.ITEMS, -1);
		default:
			break;
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse data) {

		// Loader results only replace the static fields; no view is updated here.
		switch (loader.getId()) {
		case 0:
			mHotel = (Hotel) data.getData();
			break;
		case 1:
			mCategories = (Categories) data.getData();
			// Categories finishing starts loader 2. initLoader reuses an existing loader with that
			// id, and forceLoad makes it fetch again.
			getSupportLoaderManager().initLoader(2, null, this).forceLoad();
			break;
		case 2:
			mItems = (TopCategoryItems) data.getData();

			break;

		default:
			break;
		}

	}

	@Override
	public void onLoaderReset(Loader<WebResponse> loader) {

	}

	public void setActionBarCustom() {

		// The logo URL is loaded into the home button, with the launcher icon shown until the
		// image arrives.
		Picasso.with(this).load(mHotel.getLogoUrl())
				.placeholder(R.drawable.ic_launcher).into(homeBtn);
		mNotification = (ImageView) findViewById(R.id.notification);
		// The badge is attached to the notification icon and handed to Utill both for display and
		// on tap.
		final BadgeView badge = new BadgeView(this, mNotification);
		Utill.showBadge(this, mNotification, badge);
		mNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Utill.navigateToNotification(TemplateHome5.this, mNotification, badge);
			}
		});

		setUpCategoryMenu();
		// The background string goes through Color.parseColor, which throws
		// IllegalArgumentException for a format it cannot parse.
		if (mHotel.getLogo_background() != null) {
			homeBtn.setBackgroundColor(Color.parseColor(mHotel
					.getLogo_background()));
		}

		// Runs on every touch event, not just taps. Returning false leaves the event unconsumed.
		homeBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {

				// After this call at most one entry remains. With only the home fragment left, the
				// pager shows and navigation and back hide.
				clearBackStack();
				int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
				if (backStackCount > 1) {
					mBackBtn.setVisibility(View.VISIBLE);
					mPagerLayout.setVisibility(View.GONE);
					navBtn.setVisibility(View.VISIBLE);
				} else if (backStackCount == 1) {
					navBtn.setVisibility(View.GONE);
					mBackBtn.setVisibility(View.GONE);
					mPagerLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		Utill.setScreenBackground(this, mHotel.getGallery_background());
		// When registration is off, the user button is hidden and gets no listener.
		if (mHotel.isEnable_registration()) {
			userbtn.setVisibility(View.VISIBLE);
			userbtn.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("Duplicates")
				@Override
				public void onClick(View rootView) {

					// A non-empty guestName counts as logged in; compareTo("") != 0 is true for
					// any non-empty string.
					String name = prefs.getString("guestName", "");
					final List<String> list = new ArrayList<>();
					if (name.compareTo("") != 0) {
						isLoggedin = true;
						list.add("Logout " + name);
					} else {
						isLoggedin = false;
						list.add("Login User");
					}

					list.add("Create User");
					list.add("Update User");

					// Every action item gets id 1, so the click handler switches on the position
					// instead. Position 0 is login or logout, 1 is create, and 2 is update.
					final QuickAction quickAction = new QuickAction(
							TemplateHome5.this, QuickAction.VERTICAL);
					for (int i = 0; i < list.size(); i++) {
						quickAction.addActionItem(new ActionItem(1,
								list.get(i), null));
					}

					quickAction.show(rootView);
					quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos,
												int actionId) {

							switch (pos) {
							case 0:
								// isLoggedin was set from guestName when this menu was built, so
								// it matches the label shown at position 0.
								if (isLoggedin) {
									new AlertDialog.Builder(TemplateHome5.this)
											.setTitle("Logout User ")
											.setMessage(
													"Are you sure you want to Log out?")
											.setPositiveButton(
													android.R.string.yes,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															// Keys are overwritten with "" rather than removed.
															// An empty guestName is exactly what the next menu
															// build treats as logged out. commit() writes
															// synchronously.
															SharedPreferences.Editor prefsEditor = prefs.edit();
															prefsEditor.putString("email", "");
															prefsEditor.putString("userId", "");
															prefsEditor.putString("guestName", "");
															prefsEditor.putString("notifyWithinFence", "");
															prefsEditor.putString("guestPhone", "");
															prefsEditor.putString("notifyAlways", "");
															prefsEditor.putString("notifyCheckedIn", "");
															prefsEditor.putString("notifyNever", "");
															prefsEditor.putString("emailUpdate", "");
															prefsEditor.commit();

															// refreshActionBarMenu is called only on API level
															// 11 and above.
															if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																Constants.refreshActionBarMenu(TemplateHome5.this);
															}

														}
													})
											.setNegativeButton(
													android.R.string.no,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													})
											.setIcon(
													android.R.drawable.ic_dialog_alert)
											.show();

								} else {

									setupLoginActivity();

								}
								break;
							case 1:
								createUserActivity();
								break;
							case 2:
								String emailUpdate = prefs.getString(
										"emailUpdate", "");
								// A stored emailUpdate opens the update screen directly; otherwise
								// the user logs in first with the "UPDATE" mode.
								if (emailUpdate.compareTo("") != 0) {
									updateUSerActivity();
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
			sharebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Utill.ShareMessage(mHotel, TemplateHome5.this);

				}
			});
		} else {
			sharebtn.setVisibility(View.GONE);
		}

		// Both a null list and an empty list hide the postcard icon.
		if (mHotel.getPostcard_urls() != null
				&& mHotel.getPostcard_urls().size() > 0) {
			postCard.setVisibility(View.VISIBLE);
			postCard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome5.this, PostcardActivity.class);
					// The whole hotel goes to PostcardActivity as an extra, which requires Hotel
					// to be Serializable or Parcelable.
					i.putExtra("Hotel", mHotel);
					startActivity(i);
				}
			});
		} else {
			postCard.setVisibility(View.GONE);
		}

		// Both a null survey URL and an empty one hide the icon.
		if (mHotel.getSurvey_url() != null && !mHotel.getSurvey_url().isEmpty()) {
			survayIcon.setVisibility(View.VISIBLE);
			survayIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome5.this, WebViewActivity.class);
					i.putExtra("link", mHotel.getSurvey_url());
					startActivity(i);
				}
			});
		} else {
			survayIcon.setVisibility(View.GONE);
		}

		// Only the disabled case sets visibility here; when emails are enabled, the button keeps
		// its layout visibility.
		if (!mHotel.isEnable_emails()) {
			mailbtn.setVisibility(View.GONE);
		} else {
			mailbtn.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("Duplicates")
				@Override
				public void onClick(View rootView) {

					// A missing or empty list shows a dialog instead of an empty menu.
					if (emails != null && emails.size() > 0) {
						final QuickAction quickAction = new QuickAction(
								TemplateHome5.this, QuickAction.VERTICAL);
						for (int i = 0; i < emails.size(); i++) {
							String list = emails.get(i).getTitle_content();
							quickAction.addActionItem(new ActionItem(1, list,
									null));
						}

						quickAction.show(rootView);
						quickAction
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(
											QuickAction source, int pos,
											int actionId) {

										Intent intent = new Intent(
												TemplateHome5.this,
												EmailActivity.class);
										// Items were added in list order, so pos is also the index
										// into emails. The email object, its index and its title
										// are all passed on.
										intent.putExtra("menuItemID", pos);
										intent.putExtra("EmailObject",
												emails.get(pos));
										intent.putExtra("title", emails.get(
												pos).getTitle_content());
										startActivity(intent);

									}

								});

					} else {
						new AlertDialog.Builder(TemplateHome5.this)
								.setTitle("Emails ")
								.setMessage("No Emails found!")
								.setPositiveButton(
										android.R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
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
		}

		// Forms are handled like emails, except that only the index and title go to FormsActivity.
		if (!mHotel.isEnable_forms()) {
			formbtn.setVisibility(View.GONE);
		} else {
			formbtn.setVisibility(View.VISIBLE);
			formbtn.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("Duplicates")
				@Override
				public void onClick(View rootView) {

					if (signup_forms != null && signup_forms.size() > 0) {
						final QuickAction quickAction = new QuickAction(
								TemplateHome5.this, QuickAction.VERTICAL);
						for (int i = 0; i < signup_forms.size(); i++) {
							String list = signup_forms.get(i).getTitle();
							quickAction.addActionItem(new ActionItem(1, list,
									null));
						}

						quickAction.show(rootView);
						quickAction
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(
											QuickAction source, int pos,
											int actionId) {

										Intent intent = new Intent(
												TemplateHome5.this,
												FormsActivity.class);
										// pos indexes signup_forms as it was when the menu was
										// built.
										intent.putExtra("formItemID", pos);
										intent.putExtra("formtitle",
												signup_forms.get(pos)
														.getTitle());
										startActivity(intent);
									}
								});

					} else {
						new AlertDialog.Builder(TemplateHome5.this)
								.setTitle("Forms ")
								.setMessage("No Forms found!")
								.setPositiveButton(
										android.R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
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
		}

	}

	private void setUpCategoryMenu() {

		// Labels list all categories first, then all top items. Example: with 3 categories and 2
		// items, positions 0 to 2 are categories and 3 to 4 are items. The labels are captured
		// now, while the click handler reads mCategories and mItems when tapped.
		final List<String> navigationList = new ArrayList<>();
		for (int i = 0; i < mCategories.getCategories().size(); i++) {
			navigationList.add(mCategories.getCategories().get(i).getName());
		}
		for (int i = 0; i < mItems.getItems().size(); i++) {
			navigationList.add(mItems.getItems().get(i).getName());
		}
		navBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View rootView) {

				final QuickAction quickAction = new QuickAction(
						TemplateHome5.this, QuickAction.VERTICAL);

				for (int i = 0; i < navigationList.size(); i++) {
					quickAction.addActionItem(new ActionItem(1, navigationList
							.get(i), null));
				}
				quickAction.show(rootView);
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
											int actionId) {

						// Positions first cover the categories, then the top items
						if (pos <= mCategories.getCategories().size() - 1) {
							// Resets both stacks to the single top level before a new category
							// page is opened.
							listCategories.clear();
							listItems.clear();
							listCategories.add(mCategories.getCategories());
							listItems.add(mItems.getItems());
							clearBackStack();
							// Passing false shows the pager, and also shows the navigation and
							// back buttons.
							hideViewPager(false);
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							HomeFragment5 fragment = new HomeFragment5();
							Bundle bundle = new Bundle();
							bundle.putSerializable("Sub_Category", mCategories
									.getCategories().get(pos));
							// Type 1 marks a sub-category page, while the first fragment from
							// setAdapter uses type 0.
							bundle.putSerializable("type", 1);
							fragment.setArguments(bundle);
							// After clearBackStack leaves one entry, this push makes the count
							// two, the state onBack treats as showing back and navigation.
							transaction.replace(R.id.frame, fragment)
									.addToBackStack(null).commitAllowingStateLoss();
						}

						if (pos > mCategories.getCategories().size() - 1) {

							// Converts the menu position to an item index. In the 3-category
							// example, position 4 gives itemPosition 1.
							int itemPosition = pos
									- mCategories.getCategories().size();
							ItemDetailsFragmentTemplate5
									.getInstance(mItems.getItems().get(
											itemPosition));
							// Hides the web banner and its indicator, and hideViewPager(true)
							// hides the image pager before the detail opens.
							hideAd();
							hideViewPager(true);
							Utill.openDetail1(mItems.getItems().get(
									itemPosition), TemplateHome5.this,
									new ItemDetailsFragmentTemplate5());

						}

					}
				});
			}
		});
	}

	private void clearBackStack() {

		// Pops synchronously until only the first entry, the home fragment, remains. At zero or
		// one entries, the loop does not run.
		while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}

	/**
	 * The bundle is built from the static fields mCategories and mItems, not from the
	 * arguments.
	 */
	private void setAdapter(List<Category> categories,List<? extends CategoryItem> items) {

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		HomeFragment5 fragment = new HomeFragment5();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Category",mCategories);
		bundle.putSerializable("Items", mItems);
		bundle.putSerializable("type", 0);
		fragment.setArguments(bundle);
		// Goes on the back stack, so popping it brings the count to zero, which makes onBack
		// finish the activity.
		transaction.replace(R.id.frame, fragment).addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Hardware back and the toolbar back button share the same logic in onBack.
		onBack();
	}

	/**
	 * super.onBackPressed() pops the back stack before it is counted, so backStackCount is the count
	 * after the pop. A count of 0 means the home fragment itself was popped, and the activity
	 * finishes.
	 */
	private void onBack() {
		super.onBackPressed();
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		// df is null when no fragment carries the "Item_Detail" tag, and the else branch then
		// runs.
		ItemDetailsFragmentTemplate5 df = (ItemDetailsFragmentTemplate5) getSupportFragmentManager()
				.findFragmentByTag("Item_Detail");
		if (df != null && df.isVisible()) {
			mPagerLayout.setVisibility(View.GONE);
		} else {
			// A local broadcast reaches only receivers in this process that are registered for the
			// "custom-event-name" action.
			Intent intent1 = new Intent("custom-event-name");
			intent1.putExtra("message", "This is my message!");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

			mPagerLayout.setVisibility(View.VISIBLE);
		}

		// With more than one entry left, a sub-page is showing, so back and navigation stay
		// visible.
		if (backStackCount > 1) {
			mBackBtn.setVisibility(View.VISIBLE);
			navBtn.setVisibility(View.VISIBLE);

		} else if (backStackCount == 1) {
			navBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	private void updateUSerActivity() {

		startActivity(new Intent(TemplateHome5.this, UpdateUser.class));

	}

	/**
	 * The "from" extra is "LOGIN" here and "UPDATE" in setupLoginUpdateActivity, so
	 * LoginUserActivity can tell the two entry points apart.
	 */
	private void setupLoginActivity() {

		Intent i = new Intent(TemplateHome5.this, LoginUserActivity.class);
		i.putExtra("from","LOGIN");
		startActivity(i);
	}

	private void setupLoginUpdateActivity() {

		Intent i = new Intent(TemplateHome5.this, LoginUserActivity.class);
		i.putExtra("from", "UPDATE");
		startActivity(i);

	}

	private void createUserActivity() {

		startActivity(new Intent(TemplateHome5.this, CreateUserActivity.class));

	}

	/**
	 * Set each time the user button is tapped, and read by that menu's click handler.
	 */
	private boolean isLoggedin = false;

	/**
	 * Hides the web banner and its indicator together.
	 */
	public void hideAd(){
		mWebViewBannerContainer.setVisibility(View.GONE);
		mPagerIndicatorWebView.setVisibility(View.GONE);
	}

	/**
	 * true hides the image pager and false shows it. Both cases show the navigation and back
	 * buttons.
	 */
	public void hideViewPager(boolean status) {
		if (status) {
			mPagerLayout.setVisibility(View.GONE);
		} else {
			mPagerLayout.setVisibility(View.VISIBLE);
		}
		navBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.VISIBLE);
	}

}
