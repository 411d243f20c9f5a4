/*
 * Hosts the main screen of one app layout: it shows a splash background, loads categories and then
 * top-level items through ContentManager, and only then builds the home navigation fragment and
 * the custom toolbar. The toolbar buttons (user, forms, mail, share, postcard, survey,
 * notifications) are shown or hidden from flags on the Hotel object and open popups, dialogs or
 * other activities. Navigation depth is shared through public static fields: listCategories' size
 * drives which buttons show and what back, the back button and the logo do. fromItemDetails marks
 * that an item detail screen replaced the home fragment. The same hotel, category and item data
 * can also be loaded through numbered loaders.
 */
package com.belnonex.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.HotelLoader;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.connection.WebResponse;
import com.belnonex.app.dropdown.ActionItem;
import com.belnonex.app.dropdown.QuickAction;
import com.belnonex.app.fragments.ItemDetailsFragmentTemplate3;
import com.belnonex.app.fragments.NavigationFragment;
import com.belnonex.app.fragments.NavigtionFragmentTemplate3;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.NavigationFragmentItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.flurry.android.FlurryAgent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateHome3 extends BaseActivity implements LoaderManager.LoaderCallbacks<WebResponse> {

	private static final String TAG = "MyFirebaseIIDService";
	/**
	 * Static, so one set of button references is shared by every instance and reachable without
	 * one. They are assigned in setActionBarCustom, which must run before setActionBarBack or
	 * onBackPressed touch them.
	 */
	public static ImageView userbtn, formbtn,mailbtn,sharebtn,navBtn,home, mNotification;

	private ActionBarDrawerToggle mDrawerToggle;
	private List<Emails> emails;
	private ArrayList<Integer> emailActionItems;
	/**
	 * Email menu items are matched with the id UPDATE + 1 + index: id 89 maps to the first email,
	 * id 90 to the second.
	 */
	private static final int UPDATE = 88;
	/**
	 * Same offset scheme for forms: id 189 maps to the first form.
	 */
	private static final int UPDATEFORMS = 188;
	private PopupWindow navWindow;
	private String error;
	private String resultValue;
	private JSONParser jParser = new JSONParser();

	private ContentManager mContentManager;
	public static Hotel mHotel;
	public static Categories mCategories;
	public static TopCategoryItems mItems;

	private Toolbar mToolbar;
	/**
	 * Kept so onConfigurationChanged can restart the activity with the intent it was first started
	 * with.
	 */
	private Intent starterIntent;
	private NavigtionFragmentTemplate3 mHomeFragment;
	private NavigationFragment mNavFragment;
	private int mNavPage = 0;
	private List<NavigationFragmentItem> mNavItems = new ArrayList<>();
	FrameLayout container;
	public static TextView mTitleTextView;
	private boolean isLoggedin = false;

	/**
	 * Its size is read as the current navigation depth: 0 or 1 means the top level, more means the
	 * user is inside a category.
	 */
	public static List<List<Category>> listCategories;
	/**
	 * Set when an item detail screen is opened from the navigation popup; back handling then
	 * re-attaches the home fragment instead of calling goBack.
	 */
	public static boolean fromItemDetails;
	public static ImageView mBackBtn;
	public static DrawerLayout mDrawerLayout;
	public static List<List<? extends CategoryItem>> listItems;
	public static int current_position;
	/**
	 * Per-instance twin of fromItemDetails, used only by the navigation popup to know it must swap
	 * the home fragment back in.
	 */
	private boolean intoItemdetails=false;


	SharedPreferences prefs;
	public ProgressBar progressBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homethird);
		starterIntent = getIntent();

		// Analytics setup: logging is turned off before init, and sessions are opened and closed
		// in onStart and onStop.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		container = (FrameLayout) findViewById(R.id.content_frame);
		// Allow only Portrait orientations
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The screen stays on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// setStatusBarColor only exists from API 21 and needs the draws-system-bar-backgrounds
		// flag to have an effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		// mToolbar is assigned only in the portrait and landscape branches, and the lines after
		// them use it. Each orientation gets its own splash drawable behind the content.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			setSupportActionBar(mToolbar);
			container.setBackgroundResource(R.drawable.splash);
		}
		FirebaseInstanceId.getInstance().getToken();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			container.setBackgroundResource(R.drawable.splashland);
		}
		// Hidden while content loads; setActionBarCustom makes it visible once categories and
		// items have arrived.
		mToolbar.setVisibility(View.GONE);



		// Color.parseColor throws IllegalArgumentException if the constant is not a valid color
		// string.
		mToolbar.setBackgroundColor(Color.parseColor(Constants.gallery_BackgroundColor));

		emailActionItems = new ArrayList<Integer>();
		formsActionItems = new ArrayList<Integer>();
		// The hotel comes from the splash screen's static field; LoadMainItems dereferences it, so
		// it must be non-null here.
		mHotel = SplashActivity.mHotelMAin;


		LoadMainItems();

		mContentManager = new ContentManager(this);
		// Starts the load chain: categories, then items, then the home fragment and the toolbar
		// are built in mItemsCallback.
		mContentManager.getCategories(mCategoriesCallback);

		listCategories = new LinkedList<List<Category>>();
		listItems = new LinkedList<List<? extends CategoryItem>>();

		// Setting a listener makes the frame clickable, so it consumes taps that would otherwise
		// fall through. The handler itself does nothing.
		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

	}

	/**
	 * Copies hotel settings into the shared Constants fields. A null value leaves the previous
	 * constant in place, so colors, emails and forms from an earlier hotel survive.
	 */
	public void LoadMainItems() {

		if (mHotel.getMenu_background() != null)
		{
			Constants.menu_BackgroundColor = mHotel.getMenu_background();
		}
		if (mHotel.getMenu_items_color() != null)
		{
			Constants.menu_itemsColor = mHotel.getMenu_items_color();
		}

		// ACTION BAR REFRESH
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Constants.refreshActionBarMenu(this);
		}

		// emails stays null if the hotel has none; the mail button then shows a "No Emails found!"
		// dialog.
		if (mHotel.getEmails() != null) {
			emails = mHotel.getEmails();
			Constants.emailList = emails;
		}
		if (mHotel.getSign_up_forms() != null) {
			signup_forms = mHotel.getSign_up_forms();
			Constants.formsList = signup_forms;
		}

	}

	/**
	 * Used by onResume to reload the hotel after returning from forms; success repeats
	 * LoadMainItems on the new object.
	 */
	public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
		@Override
		public void success(Hotel hotel) {
			// Replaces the static hotel, so any class reading TemplateHome3.mHotel sees the new
			// one from now on.
			mHotel = hotel;


			if (mHotel.getMenu_background() != null)
			{
				Constants.menu_BackgroundColor = mHotel.getMenu_background();
			}
			if (mHotel.getMenu_items_color() != null)
			{
				Constants.menu_itemsColor = mHotel.getMenu_items_color();
			}

			// ACTION BAR REFRESH
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Constants.refreshActionBarMenu(TemplateHome3.this);
			}

			if (mHotel.getEmails() != null) {
				emails = mHotel.getEmails();
				Constants.emailList = emails;
			}
			if (mHotel.getSign_up_forms()!= null) {
				signup_forms = mHotel.getSign_up_forms();
				Constants.formsList = signup_forms;
			}




		}

		@Override
		public void error(Exception e) {
			Toast.makeText(TemplateHome3.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};
	private List<Forms> signup_forms;

	/**
	 * Items are requested only after categories succeed, so mCategories is set before
	 * mItemsCallback builds the navigation list from it.
	 */
	private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {

		@Override
		public void success(Categories categories) {
			mCategories = categories;

			mContentManager.getItems(mItemsCallback);

		}

		@Override
		public void error(Exception e) {
			// Hides the spinner and shows a toast; nothing here retries the load.
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome3.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Final step of the load chain, and the only place in this listing that builds the toolbar.
	 */
	private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
		@Override
		public void success(TopCategoryItems items) {
			mItems = items;



			// The fragment is created before setActionBarCustom so the toolbar's handlers have an
			// mHomeFragment to call.
			setupHomeFragment();
			progressBar.setVisibility(View.GONE);


			setActionBarCustom();

			// A fresh home fragment starts at depth 0. This runs after setActionBarCustom, which
			// assigns mBackBtn and navBtn used on the next lines.
			listCategories.clear();
			mBackBtn.setVisibility(View.GONE);
			navBtn.setVisibility(View.GONE);


		}

		@Override
		public void error(Exception e) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(TemplateHome3.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Shows the toolbar for the current depth. Inside a category the back and navigation buttons
	 * replace the feature buttons, and the logo becomes a jump to the top level. At depth 0 the
	 * feature buttons follow the hotel flags and the logo does nothing.
	 */
	public void setActionBarBack() {
		if (listCategories.size() >= 1) {

			navBtn.setVisibility(View.VISIBLE);
			mBackBtn.setVisibility(View.VISIBLE);
			mailbtn.setVisibility(View.GONE);
			sharebtn.setVisibility(View.GONE);
			formbtn.setVisibility(View.GONE);
			userbtn.setVisibility(View.GONE);

			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The logo does nothing at depth 0 or 1 even though this listener is
					// installed.
					if (listCategories.size() > 1){
						if (fromItemDetails) {
							// The depth is read once, so goBack is called once more than the
							// current depth: a depth of 3 gives 4 calls. The home fragment is
							// re-attached after each call.
							for (int i = listCategories.size(); i >= 0; i--) {
								mHomeFragment.goBack();
								FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
								ft.replace(R.id.content_frame, mHomeFragment, "home");
								ft.commitAllowingStateLoss();
							}
							fromItemDetails = false;
							mBackBtn.setVisibility(View.GONE);
							navBtn.setVisibility(View.GONE);
							if (mHotel.isEnable_emails()) {
								mailbtn.setVisibility(View.VISIBLE);

							} else {
								mailbtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_sharing()) {
								sharebtn.setVisibility(View.VISIBLE);

							} else {
								sharebtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_forms()) {
								formbtn.setVisibility(View.VISIBLE);

							} else {
								formbtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_registration()) {
								userbtn.setVisibility(View.VISIBLE);

							} else {
								userbtn.setVisibility(View.GONE);
							}

						} else {
							// Outside item details the whole stack is dropped and a new home
							// fragment is built, instead of popping level by level.
							listCategories.clear();
							mBackBtn.setVisibility(View.GONE);
							navBtn.setVisibility(View.GONE);
							if (mHotel.isEnable_emails()) {
								mailbtn.setVisibility(View.VISIBLE);

							} else {
								mailbtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_sharing()) {
								sharebtn.setVisibility(View.VISIBLE);

							} else {
								sharebtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_forms()) {
								formbtn.setVisibility(View.VISIBLE);

							} else {
								formbtn.setVisibility(View.GONE);
							}
							if (mHotel.isEnable_registration()) {
								userbtn.setVisibility(View.VISIBLE);

							} else {
								userbtn.setVisibility(View.GONE);
							}

							setupHomeFragment();
						}
					}
				}
			});

			// Pops one level. The depth check below runs after the pop, so reaching depth 1
			// restores the top-level buttons in the same tap.
			mBackBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listCategories.size() > 1){
						// Any exception from goBack or the transaction is swallowed, and the depth
						// check below still runs.
						try {
							mHomeFragment.goBack();
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							ft.replace(R.id.content_frame, mHomeFragment, "home");
							ft.commitAllowingStateLoss();
						} catch (Exception e){

						}
					}
					if (listCategories.size() == 1) {
						mBackBtn.setVisibility(View.GONE);
						navBtn.setVisibility(View.GONE);
						if (mHotel.isEnable_emails()) {
							mailbtn.setVisibility(View.VISIBLE);

						} else {
							mailbtn.setVisibility(View.GONE);
						}
						if (mHotel.isEnable_sharing()) {
							sharebtn.setVisibility(View.VISIBLE);

						} else {
							sharebtn.setVisibility(View.GONE);
						}
						if (mHotel.isEnable_forms()) {
							formbtn.setVisibility(View.VISIBLE);

						} else {
							formbtn.setVisibility(View.GONE);
						}
						if (mHotel.isEnable_registration()) {
							userbtn.setVisibility(View.VISIBLE);

						} else {
							userbtn.setVisibility(View.GONE);
						}

						// At the top level the logo goes back to doing nothing.
						home.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}

				}
			});
		} else {
			// Depth 0: no back or navigation button, feature buttons follow the hotel flags.
			mBackBtn.setVisibility(View.GONE);
			navBtn.setVisibility(View.GONE);

			if (mHotel.isEnable_emails()) {
				mailbtn.setVisibility(View.VISIBLE);

			} else {
				mailbtn.setVisibility(View.GONE);
			}
			if (mHotel.isEnable_sharing()) {
				sharebtn.setVisibility(View.VISIBLE);

			} else {
				sharebtn.setVisibility(View.GONE);
			}
			if (mHotel.isEnable_forms()) {
				formbtn.setVisibility(View.VISIBLE);

			} else {
				formbtn.setVisibility(View.GONE);
			}
			if (mHotel.isEnable_registration()) {
				userbtn.setVisibility(View.VISIBLE);

			} else {
				userbtn.setVisibility(View.GONE);
			}
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Builds the toolbar. It needs mHotel, mCategories and mItems loaded, because it reads the
	 * logo URL, flags and both lists to fill the navigation popup.
	 */
	public void setActionBarCustom() {
		getSupportActionBar();


		mToolbar.setVisibility(View.VISIBLE);

		// These lookups fill the static fields that setActionBarBack, onBackPressed and the
		// callbacks rely on.
		home = (ImageView) findViewById(R.id.homebtn);
		userbtn = (ImageView) findViewById(R.id.userbtn);
		formbtn = (ImageView) findViewById(R.id.formbtn);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		mailbtn = (ImageView) findViewById(R.id.mailbtn);
		navBtn= (ImageView) findViewById(R.id.navbtn);
		postCard = (ImageView) findViewById(R.id.post_card);
		survayIcon = (ImageView) findViewById(R.id.survay_icon);

		Utill.setMessageView((TextView) findViewById(R.id.message), this);

		mBackBtn= (ImageView) findViewById(R.id.back_button);
		// Called only after the buttons above are found, since it sets their visibility.
		setActionBarBack();


		mNotification = (ImageView)findViewById(R.id.notification);
		// The same badge instance is given to the click handler so navigating to notifications can
		// update it.
		final BadgeView badge=new BadgeView(TemplateHome3.this, mNotification);
		Utill.showBadge(TemplateHome3.this, mNotification, badge);
		mNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.navigateToNotification(TemplateHome3.this, mNotification, badge);
			}
		});

		// The launcher icon shows until Picasso finishes loading the hotel logo.
		Picasso.with(this).load(mHotel.getLogoUrl()).placeholder(R.drawable.ic_launcher).into(home);

		// This replaces any logo listener setActionBarBack just installed, so after this method
		// the logo does nothing until setActionBarBack or the back handlers set it again.
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		// Entries: all top categories first, then all top-level items
		final ArrayList<String> navigationList = new ArrayList<String>();
		for (int i = 0; i < mCategories.getCategories().size(); i++) {
			navigationList.add(mCategories.getCategories().get(i).getName());
		}
		for (int i = 0; i < mItems.getItems().size(); i++) {
			navigationList.add(mItems.getItems().get(i).getName());
		}

		// The list was captured when the toolbar was built. A content reload changes it only if
		// setActionBarCustom runs again.
		navBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				QuickAction popupMenu = new QuickAction(TemplateHome3.this,QuickAction.VERTICAL);
				int cnt = navigationList.size();
				for (int i = 0; i < cnt ; i++) {

					// Every entry gets action id 1, so the click handler tells entries apart by
					// position alone.
					popupMenu.addActionItem(new ActionItem(1, navigationList.get(i), null));

				}
				popupMenu.show(v);
				popupMenu
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source,
													int pos, int actionId) {

								// Positions below the category count are categories. With 3
								// categories and 2 items, positions 0 to 2 land here.
								if (pos <= mCategories.getCategories().size() - 1) {

									// This runs this activity's own back handling first, goes back
									// to the top level, then shows the chosen category. That
									// handler never calls super, so it cannot finish the activity.
									onBackPressed();
									// subList(1, size) keeps only the first level. It needs both
									// lists to hold at least one entry, or subList throws
									// IndexOutOfBoundsException.
									listCategories.subList(1, listCategories.size()).clear();
									listItems.subList(1, listItems.size()).clear();
									mHomeFragment.showNextCategory(mCategories.getCategories().get(pos));
									// If an item detail screen was showing, the home fragment is
									// not in the container, so it is put back after choosing the
									// category.
									if (intoItemdetails) {
										intoItemdetails = false;
										FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
										ft.replace(R.id.content_frame, mHomeFragment, "home");
										ft.commitAllowingStateLoss();
									}



								}

								if (pos > mCategories.getCategories().size() - 1) {
									intoItemdetails = true;
									fromItemDetails = true;
									// With 3 categories, position 4 gives selected = 4 - 3 = 1,
									// the second top-level item.
									int selected = (pos) - mCategories.getCategories().size();

									Utill.openDetail(mItems.getItems().get(selected), TemplateHome3.this, new ItemDetailsFragmentTemplate3());


								}


							}
						});
			}
		});

		// The logged-in state is read from the stored guest name each time the popup opens, not
		// cached.
		if (mHotel.isEnable_registration()){
			userbtn.setVisibility(View.VISIBLE);
			userbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String uName = prefs.getString("guestName", "");

					ArrayList<String > userList = new ArrayList<>();
					// Equivalent to a non-empty check: the first entry becomes "Logout <name>",
					// otherwise "Login User".
					if (uName.compareTo("") != 0){
						isLoggedin = true;
						userList.add("Logout "+uName);
					} else {
						isLoggedin = false;
						userList.add("Login User");
					}
					userList.add("Create User");
					userList.add("Update User");

					QuickAction popupMenu = new QuickAction(TemplateHome3.this,QuickAction.VERTICAL);
					int cnt = userList.size();
					for (int i = 0; i < cnt ; i++) {
						popupMenu.addActionItem(new ActionItem(1, userList.get(i), null));
					}
					popupMenu.show(v);
					popupMenu
							.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
								@Override
								public void onItemClick(QuickAction source,
														int pos, int actionId) {
									// Positions follow the order the entries were added: 0 login
									// or logout, 1 create, 2 update.
									switch (pos) {
										case 0:
											if (!isLoggedin) {
												setupLoginActivity();
											} else {
												new AlertDialog.Builder(TemplateHome3.this)
														.setTitle("Logout User ")
														.setMessage("Are you sure you want to Log out?")
														.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int whichButton) {
																// Logout writes empty strings instead of removing
																// keys. Readers that use "" as the default still see
																// a logged-out user, and the guest found for Update
																// User is forgotten. commit() writes synchronously
																// before the menu refresh.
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

																// ACTION BAR REFRESH
																if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
																	Constants.refreshActionBarMenu(TemplateHome3.this);
																}


															}})
														.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int whichButton) {
															}})
														.setIcon(android.R.drawable.ic_dialog_alert).show();


											}

											break;


										case 1:

											createUserActivity();

											break;

										case 2:



											// A stored emailUpdate value goes straight to the
											// update screen; otherwise the user first logs in with
											// the UPDATE flow.
											if (prefs.getString("emailUpdate", "").compareTo("") != 0){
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
		} else {
			userbtn.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_sharing()) {
			sharebtn.setVisibility(View.VISIBLE);
			sharebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utill.ShareMessage(mHotel, TemplateHome3.this);
				}
			});

		} else {
			sharebtn.setVisibility(View.GONE);
		}

		// Shown only when the hotel has at least one postcard URL.
		if ((mHotel.getPostcard_urls() != null) && (mHotel.getPostcard_urls().size() > 0)) {
			postCard.setVisibility(View.VISIBLE);
			postCard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome3.this, PostcardActivity.class);
					// This putExtra overload compiles because Hotel is Serializable or Parcelable.
					i.putExtra("Hotel", mHotel);
					startActivity(i);
				}
			});
		} else {
			postCard.setVisibility(View.GONE);
		}

		// Shown only when the survey URL is non-null and non-empty.
		if ((mHotel.getSurvey_url() != null) && (!mHotel.getSurvey_url().isEmpty())) {
			survayIcon.setVisibility(View.VISIBLE);
			survayIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(TemplateHome3.this, WebViewActivity.class);
					i.putExtra("link", mHotel.getSurvey_url());
					startActivity(i);
				}
			});
		} else {
			survayIcon.setVisibility(View.GONE);
		}

		if (mHotel.isEnable_emails()) {
			mailbtn.setVisibility(View.VISIBLE);
			mailbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A missing or empty list shows a "No Emails found!" dialog instead of an empty popup.
					if (emails != null && emails.size() > 0) {
						QuickAction popupMenu = new QuickAction(TemplateHome3.this,QuickAction.VERTICAL);
						for (int i = 0; i < emails.size(); i++) {
							String title = emails.get(i).getTitle_content();
							popupMenu.addActionItem(new ActionItem(1, title , null));
						}
						popupMenu.show(v);
						popupMenu
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(QuickAction source,
															int pos, int actionId) {
										// Titles were added in list order, so pos is also the
										// index into emails.
										Intent i = new Intent(TemplateHome3.this, EmailActivity.class);
										i.putExtra("menuItemID", pos);
										i.putExtra("EmailObject", emails.get(pos));
										i.putExtra("title", emails.get(pos).getTitle_content());
										startActivity(i);


									}
								});
					} else {
						new AlertDialog.Builder(TemplateHome3.this)
								.setTitle("Emails ")
								.setMessage("No Emails found!")
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}

								})

								.setIcon(android.R.drawable.ic_dialog_alert).show();
					}

				}
			});
		} else {
			mailbtn.setVisibility(View.GONE);
		}
		if (mHotel.isEnable_forms()) {
			formbtn.setVisibility(View.VISIBLE);
			formbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A missing or empty list shows a "No Forms found!" dialog instead of an empty popup.
					if (signup_forms != null && signup_forms.size() > 0) {
						QuickAction popupMenu = new QuickAction(TemplateHome3.this,QuickAction.VERTICAL);
						for (int i = 0; i < signup_forms.size(); i++) {
							String title = signup_forms.get(i).getTitle();
							popupMenu.addActionItem(new ActionItem(1, title, null));
						}
						popupMenu.show(v);
						popupMenu
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
									@Override
									public void onItemClick(QuickAction source,
															int pos, int actionId) {
										Intent i = new Intent(TemplateHome3.this, FormsActivity.class);
										// formItemID is the index into the forms list; only the
										// index and title are passed, not the form object.
										i.putExtra("formItemID", pos);
										i.putExtra("formtitle", signup_forms.get(pos).getTitle());
										startActivity(i);

									}
								});
					} else {
						new AlertDialog.Builder(TemplateHome3.this)
								.setTitle("Forms ")
								.setMessage("No Forms found!")
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}

								})

								.setIcon(android.R.drawable.ic_dialog_alert).show();
					}

				}
			});
		} else {
			formbtn.setVisibility(View.GONE);
		}

	}

	/**
	 * Instead of adapting the layout, the activity restarts itself so onCreate picks the right
	 * toolbar and splash for the new orientation. This runs only when the system delivers the
	 * change here rather than recreating the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		finish();
		startActivity(starterIntent);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so one analytics session spans each visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Checked in onOptionsItemSelected against menu item ids.
	 */
	private ArrayList<Integer> formsActionItems;


	@Override
	protected void onResume() {
		super.onResume();
		// After returning from forms, the hotel and the category chain are fetched again. The
		// category chain ends in mItemsCallback, which rebuilds the home fragment and toolbar.
		if (Constants.fromForms) {
			// Logs at error level each time this path runs.
			Log.e("xxx", "FROM FORM");
			Constants.fromForms = false;
			// An empty Hotel stands in until mHotelCallback replaces it. Toolbar code that reads
			// it before then sees that object's default flags.
			mHotel = new Hotel();
			mContentManager = new ContentManager(this);
			mContentManager.getHotel(mHotelCallback);
			mContentManager.getCategories(mCategoriesCallback);
		}
		// ACTION BAR REFRESH
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Constants.refreshActionBarMenu(this);
		}
	}

	/**
	 * Dispatches toolbar menu items. Email and form ids are turned back into list indexes by the
	 * offsets above, and super's result is always returned, even for handled items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (emailActionItems.contains(item.getItemId())) {
			// For id 90: 90 - 88 = 2, pos = 1, the second email.
			int emailItem = id - UPDATE;
			int pos = emailItem - 1;
			Intent i = new Intent(this, EmailActivity.class);
			i.putExtra("menuItemID", pos);
			i.putExtra("EmailObject", emails.get(pos));
			i.putExtra("title", emails.get(pos).getTitle_content());
			startActivity(i);

		}  else if (formsActionItems.contains(item.getItemId())) {
			// For id 189: 189 - 188 = 1, pos = 0, the first form.
			int formItem = id - UPDATEFORMS;
			int pos = formItem - 1;
			Intent i = new Intent(this, FormsActivity.class);
			i.putExtra("formItemID", pos);
			i.putExtra("formtitle", signup_forms.get(pos).getTitle());
			startActivity(i);

		} else if (id == R.id.login) {


			// Here isLoggedin holds whatever the user-button popup last found, not a fresh read of
			// preferences.
			if (!isLoggedin) {
				setupLoginActivity();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("Logout User ")
						.setMessage("Are you sure you want to Log out?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Same keys as the popup's logout. Both lists must change together
								// so both logout paths clear the same state.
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

								// ACTION BAR REFRESH
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									Constants.refreshActionBarMenu(TemplateHome3.this);
								}


							}})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}})
						.setIcon(android.R.drawable.ic_dialog_alert).show();


			}



		} else if (id == R.id.create) {
			createUserActivity();
		} else if (id == R.id.update) {
			// Same rule as the popup's Update User entry.
			if (prefs.getString("emailUpdate", "").compareTo("") != 0){
				updateUSerActivity();
			} else {
				setupLoginUpdateActivity();
			}
		} else if (id == R.id.action_share){
			Utill.ShareMessage(mHotel, this);

		}

		return super.onOptionsItemSelected(item);


	}

	private void updateUSerActivity() {
		startActivity(new Intent(this, UpdateUser.class));
	}



	/**
	 * Back never falls through to super, so it never finishes the activity. Leaving item details
	 * re-attaches the home fragment; otherwise one category level is popped.
	 */
	@Override
	public void onBackPressed() {

		if (fromItemDetails){
			fromItemDetails = false;
			// The top-level buttons come back only if the user was at depth 1 or less when the
			// detail screen opened.
			if (listCategories.size() <=1) {
				navBtn.setVisibility(View.GONE);
				mBackBtn.setVisibility(View.GONE);
				if (mHotel.isEnable_emails()) {
					mailbtn.setVisibility(View.VISIBLE);
				} else {
					mailbtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_sharing()) {
					sharebtn.setVisibility(View.VISIBLE);
				} else {
					sharebtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_forms()) {
					formbtn.setVisibility(View.VISIBLE);
				} else {
					formbtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_registration()) {
					userbtn.setVisibility(View.VISIBLE);
				} else {
					userbtn.setVisibility(View.GONE);
				}

			}

			// At depth 0 no fragment swap happens.
			if (listCategories.size() > 0) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content_frame, mHomeFragment, "home");
				ft.commitAllowingStateLoss();
			}

		} else {
			// Same pop as the toolbar back button: goBack, re-attach the fragment, swallow any
			// exception.
			if (listCategories.size() > 1){
				try {
					mHomeFragment.goBack();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.content_frame, mHomeFragment, "home");
					ft.commitAllowingStateLoss();
				} catch (Exception e){

				}

			}
			// Checked after the pop, so a press that reaches depth 1 also restores the buttons.
			if (listCategories.size() == 1) {
				mBackBtn.setVisibility(View.GONE);
				navBtn.setVisibility(View.GONE);
				if (mHotel.isEnable_emails()) {
					mailbtn.setVisibility(View.VISIBLE);
				} else {
					mailbtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_sharing()) {
					sharebtn.setVisibility(View.VISIBLE);
				} else {
					sharebtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_forms()) {
					formbtn.setVisibility(View.VISIBLE);
				} else {
					formbtn.setVisibility(View.GONE);
				}
				if (mHotel.isEnable_registration()) {
					userbtn.setVisibility(View.VISIBLE);
				} else {
					userbtn.setVisibility(View.GONE);
				}
				home.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

			}
		}
		// Logged on every back press, whichever branch ran.
		Log.e("XXX", "OTHER BACK PRESSED");

	}

	/**
	 * Differs from setupLoginUpdateActivity only in the "from" extra, LOGIN instead of UPDATE.
	 */
	private void setupLoginActivity() {
		Intent i = new Intent(this, LoginUserActivity.class);
		i.putExtra("from", "LOGIN");
		startActivity(i);
	}

	private void setupLoginUpdateActivity() {
		Intent i = new Intent(this, LoginUserActivity.class);
		i.putExtra("from", "UPDATE");
		startActivity(i);
	}

	private void createUserActivity() {
		startActivity(new Intent(this, CreateUserActivity.class));
	}

	/**
	 * Loader ids 0, 1 and 2 map to hotel, categories and items requests; any other id returns
	 * null.
	 */
	@Override
	public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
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


	/**
	 * Loader results follow their own chain: categories (1) start the items loader (2), and the
	 * hotel result (0) pushes all three data sets into the home fragment.
	 */
	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse webResponse) {

		switch (loader.getId()) {
			case 0:
				mHotel = (Hotel) webResponse.getData();



				// The cast needs a fragment tagged "home" of this type, and mCategories and mItems
				// must already be loaded.
				NavigtionFragmentTemplate3 mNavigationFragment = (NavigtionFragmentTemplate3)
						getSupportFragmentManager().findFragmentByTag("home");
				mNavigationFragment.setData(mHotel, mCategories, mItems.getItems());



				progressBar.setVisibility(View.GONE);
				break;
			case 1:
				mCategories = (Categories) webResponse.getData();

				// forceLoad makes the items loader fetch now, so categories are stored before
				// items arrive.
				getSupportLoaderManager().initLoader(2, null, this).forceLoad();

				break;

			case 2:
				// Only stored here; the UI is not rebuilt when this loader finishes.
				mItems = (TopCategoryItems) webResponse.getData();




				break;
		}
	}
	@Override
	public void onLoaderReset(Loader<WebResponse> loader) {

	}



	/**
	 * Both branches create a new fragment and replace the container under tag "home", so any state
	 * in the old fragment is discarded. commitAllowingStateLoss lets this run from a callback that
	 * arrives after state was saved, without throwing.
	 */
	private void setupHomeFragment() {
		if (mHomeFragment == null) {
			mHomeFragment = new NavigtionFragmentTemplate3();

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mHomeFragment, "home").commitAllowingStateLoss();
		} else {
			mHomeFragment = new NavigtionFragmentTemplate3();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeFragment,
					"home").commitAllowingStateLoss();
		}

	}

	private ImageView postCard;
	private ImageView survayIcon;


}
