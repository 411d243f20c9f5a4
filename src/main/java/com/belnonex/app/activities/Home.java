/*
 * Runs the app's home screen. onCreate builds the action bar (a custom title view, drawer toggle
 * and notification badge in portrait, only the toolbar in landscape), adds the home fragment and
 * asks ContentManager for the hotel and its categories. The hotel callback stores the hotel,
 * writes its name and gallery background to preferences, copies colours and email and form lists
 * into Constants, and hands the hotel to HomeFragment. The categories callback then requests the
 * items, and only after both arrive is the navigation fragment filled. The options menu is built
 * from the hotel's feature flags, and its email and form sub-items get generated ids that
 * onOptionsItemSelected maps back to list positions.
 */
package com.belnonex.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.HotelLoader;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.connection.WebResponse;
import com.belnonex.app.fragments.HomeFragment;
import com.belnonex.app.fragments.NavigationFragment;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Emails;
import com.belnonex.app.model.Forms;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.flurry.android.FlurryAgent;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the callback for support loaders 0 to 2, a second way to fetch the hotel,
 * categories and items that fills the same fields as the ContentManager callbacks.
 */
public class Home extends BaseActivity implements LoaderManager.LoaderCallbacks<WebResponse> {

    FrameLayout container;
    private String error;
    private NavigationFragment mNavFragment;
    private HomeFragment mHomeFragment;
    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private Categories mCategories;
    private TopCategoryItems mItems;
    /**
     * Public and static, so the last loaded hotel outlives this instance; it is replaced with an
     * empty Hotel in onCreate and onResume until the callback delivers the real one.
     */
    public static Hotel mHotel;
    private JSONParser jParser = new JSONParser();
    private boolean isLoggedin = false;
    SharedPreferences prefs;
    private ContentManager mContentManager;
    /**
     * Assigned only in the portrait branch of onCreate.
     */
    public static ImageView mNotification;
    /**
     * Ids of the email sub-items added to the options menu; onOptionsItemSelected checks
     * membership here to tell an email choice from other items.
     */
    private ArrayList<Integer> emailActionItems;
    private List<Emails> emails;
    private List<Forms> signup_forms;
    private ArrayList<Integer> formsActionItems;
    /**
     * Base id for email sub-items: the first email gets UPDATE + 1 = 89, so with n emails the ids
     * run from 89 to 88 + n. They stay apart from the form ids (from 189) while there are at most
     * 100 emails.
     */
    private static final int UPDATE = 88;
    /**
     * Base id for form sub-items, numbered from UPDATEFORMS + 1 = 189 the same way.
     */
    private static final int UPDATEFORMS = 188;
    public static int current_position;
    private String resultValue;
    /**
     * Assigned only in portrait; onBackPressed checks it for null before use.
     */
    public static DrawerLayout mDrawerLayout;
    /**
     * The intent this activity was started with, kept so onConfigurationChanged can relaunch the
     * activity with the same extras.
     */
    private Intent starterIntent;
    private static final String TAG = "MyFirebaseIIDService";
    public static TextView mTitleTextView;

    /**
     * Receives the hotel from ContentManager. It updates preferences, Constants and the home
     * fragment in that order, then attaches a WebViewClient that shows the progress view while the
     * welcome page loads.
     */
    public ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
        @Override
        public void success(Hotel hotel) {
            mHotel = hotel;
            PreferenceConnector.writeString(Home.this, "Hotel_Name", hotel.getName());
            PreferenceConnector.writeString(Home.this, "Gallery_Background", hotel.getGallery_background());

            // A null colour leaves the current value in Constants unchanged, so a hotel without
            // colours keeps the earlier colours.
            if (hotel.getMenu_background() != null)
                Constants.menu_BackgroundColor = hotel.getMenu_background();

            if (hotel.getMenu_items_color() != null)
                Constants.menu_itemsColor = hotel.getMenu_items_color();

            // Rebuilds the action bar menu so the feature flags and the email and form lists just
            // stored are used when onCreateOptionsMenu runs again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Constants.refreshActionBarMenu(Home.this);
            }

            // The list is kept both here, for the menu and for item selection, and in Constants,
            // where other screens can read it.
            if (hotel.getEmails() != null) {
                emails = hotel.getEmails();
                Constants.emailList = emails;
            }

            if (hotel.getSign_up_forms() != null) {
                signup_forms = hotel.getSign_up_forms();
                Constants.formsList = signup_forms;
            }

            // mHomeFragment is set in setupHomeFragment, but the lookup by the same "home" tag
            // still finds the fragment when this field is null.
            HomeFragment frg = mHomeFragment;
            if (null == frg) {
                frg = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
            }
            if (null != frg) {
                frg.init(mHotel);
            }

            // mWelcomeDiv and progress are static fields of HomeFragment, so the welcome web view
            // must already exist when the hotel arrives.
            HomeFragment.mWelcomeDiv.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        HomeFragment.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url)

                    {
                        super.onPageFinished(view, url);
                        HomeFragment.progress.setVisibility(View.GONE);
                    }

                });
            }

            // Hides the progress view so it does not spin on after a failed load, then shows a
            // toast.
            @Override
            public void error(Exception e) {
                HomeFragment.progress.setVisibility(View.GONE);
                Toast.makeText(Home.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
            }
        };

        /**
         * The categories are only stored here; the items request starts next, so the navigation
         * drawer is filled once both results are present.
         */
        private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
            @Override
            public void success(Categories categories) {
                mCategories = categories;

                mContentManager.getItems(mItemsCallback);
            }

            @Override
            public void error(Exception e) {
                Toast.makeText(Home.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
            }
        };

        /**
         * The final step of the chain. setupNavigationFragments needs mItems, which is set here,
         * and mHotel and mCategories from the earlier callbacks.
         */
        private ContentManager.Callback<TopCategoryItems> mItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
            @Override
            public void success(TopCategoryItems items) {
                mItems = items;

                setupNavigationFragments();
            }

            @Override
            public void error(Exception e) {
                Toast.makeText(Home.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
            }
        };

        /**
         * The order below matters: the home fragment is added before the content requests so the
         * hotel callback can find it, and mHotel gets an empty Hotel before any menu is built.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.home);

            starterIntent = getIntent();

            // Initialize Flurry
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

            // Initialize Device Token
            FirebaseInstanceId.getInstance().getToken();

            // Default preferences hold the guest's login values ("guestName", "emailUpdate" and
            // others) that the menu and logout read.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Keep Screen ON while the activity is visible
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Initialize System Status Bar Color
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Per the Android docs, this flag must be set for setStatusBarColor to take
                // effect.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#000000"));

            }

            // Initialize ActionBar in Portrait Mode
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                // In portrait the toolbar carries a custom view with the title, a drawer toggle
                // area and a notification icon.
                mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
                setSupportActionBar(mToolbar);

                getSupportActionBar().setDisplayShowHomeEnabled(true);

                mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_lay);

                // Inflated with no parent because the action bar attaches it through
                // setCustomView.
                View myview = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
                mTitleTextView = (TextView) myview.findViewById(R.id.title_text);
                // The font is loaded from the app's assets and set on the shared static title
                // view.
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "hypatia-sans-pro.otf");
                mTitleTextView.setTypeface(myTypeface);
                LinearLayout drawer_layout = (LinearLayout) myview.findViewById(R.id.drawer_view);

                getSupportActionBar().setCustomView(myview);
                getSupportActionBar().setDisplayShowCustomEnabled(true);

                // Opens the left drawer when it is closed and closes it when it is open, so one
                // tap target works both ways.
                drawer_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {

                                mDrawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                mDrawerLayout.openDrawer(Gravity.LEFT);
                            }

                        }
                    });

                // ---------- badge view --------

                mNotification = (ImageView) myview.findViewById(R.id.notification);

                // Utill fills the message view; this activity keeps no reference to it.
                TextView messageView = (TextView) myview.findViewById(R.id.message);

                Utill.setMessageView(messageView, this);

                // The badge is attached to the notification icon and passed, along with it, to
                // navigateToNotification in the click handler below.
                final BadgeView badge = new BadgeView(this, mNotification);
                Utill.showBadge(this, mNotification, badge);
                mNotification.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utill.navigateToNotification(Home.this, mNotification, badge);
                        }
                    });

                // end badge view -----------
            }

            // Initialize ActionBar in Landscape Mode
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // In landscape only the toolbar is set up, so the drawer, title and notification
                // fields are not assigned here.
                mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
                setSupportActionBar(mToolbar);

                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // The eight-digit colour is ARGB with alpha 00, so the toolbar background is fully
            // transparent.
            mToolbar.setBackgroundColor(Color.parseColor("#00000000"));

            container = (FrameLayout) findViewById(R.id.content_frame);

            // Ids of the email and form sub menu items added to the options menu
            emailActionItems = new ArrayList<Integer>();
            formsActionItems = new ArrayList<Integer>();

            // Must run before the content requests below, because the hotel callback finds this
            // fragment by its "home" tag.
            setupHomeFragment();

            // A blank hotel lets onCreateOptionsMenu read feature flags before the real hotel
            // arrives.
            mHotel = new Hotel();
            mContentManager = new ContentManager(this);
            mContentManager.getHotel(mHotelCallback);
            mContentManager.getCategories(mCategoriesCallback);

            // Taken from the layout; setupNavigationFragments calls setData on it once the items
            // have loaded.
            mNavFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);

        }

        /**
         * Instead of adjusting the current views, it finishes this instance and starts a new one
         * with the saved intent, so onCreate runs again and picks the branch for the new
         * orientation.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Restart the activity so the layout for the new orientation is built
            super.onConfigurationChanged(newConfig);
            finish();
            startActivity(starterIntent);            
        }

        /**
         * Each Flurry session starts in onStart and ends in onStop, so the pair follows the
         * activity's visible lifetime.
         */
        @Override
        protected void onStart() {
            super.onStart();
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }

        @Override
        public void onStop() {

            super.onStop();
            FlurryAgent.onEndSession(this);

        }

        /**
         * Shows or hides each action from the current mHotel flags and adds one sub-item per email
         * and per form. Until the hotel callback runs, the flags come from the blank Hotel set in
         * onCreate.
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {

            getMenuInflater().inflate(R.menu.home, menu);

            if (mHotel.isEnable_registration()) {
                menu.findItem(R.id.action_user).setVisible(true);

                // A non-empty "guestName" means logged in; isLoggedin records this so
                // onOptionsItemSelected knows whether the login item logs in or out.
                String username = prefs.getString("guestName", "");
               
                if (username.compareTo("") != 0) {
                    isLoggedin = true;
                    menu.findItem(R.id.login).setTitle("Logout " + username);
                } else {
                    isLoggedin = false;
                    menu.findItem(R.id.login).setTitle("Login User");

                }

            } else

            {
                menu.findItem(R.id.action_user).setVisible(false);
            }

            if (mHotel.isEnable_emails()) {
                menu.findItem(R.id.action_message).setVisible(true);

                // The submenu is taken by position 1 in the inflated menu, so it relies on the
                // email action being the second item in R.menu.home.
                if (emails != null && emails.size() > 0) {
                    SubMenu mGroup = menu.getItem(1).getSubMenu();
                    // With three emails the loop adds ids 89, 90 and 91 at orders 0, 1 and 2.
                    int mMenuId = UPDATE;

                    // Adding sub Items
                    for (int i = 0; i < emails.size(); i++) {
                        mMenuId++;

                        mGroup.add(0, mMenuId, i, emails.get(i).getTitle_content());
                        // Ids are appended each time the menu is built; repeated ids do not change
                        // the contains checks in onOptionsItemSelected.
                        emailActionItems.add(mMenuId);
                    }
                } else {
                    // Shown whenever the menu is built with emails enabled but no emails loaded.
                    new AlertDialog.Builder(this).setTitle("Emails ")
                        .setMessage("No Emails found!")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.cancel();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)

                        .show();
                }

            } else

            {
                menu.findItem(R.id.action_message).setVisible(false);
            }

            if (mHotel.isEnable_sharing()) {
                menu.findItem(R.id.action_share).setVisible(true);
            } else

            {
                menu.findItem(R.id.action_share).setVisible(false);
            }

            if (mHotel.isEnable_forms()) {
                menu.findItem(R.id.action_form).setVisible(true);

                if (signup_forms != null && signup_forms.size() > 0) {
                    // Uses position 3 in the inflated menu, so it relies on the form action being
                    // the fourth item in R.menu.home.
                    SubMenu mGroup = menu.getItem(3).getSubMenu();
                    // Two forms get ids 189 and 190.
                    int mMenuId = UPDATEFORMS;

                    // Adding sub Items
                    for (int i = 0; i < signup_forms.size(); i++) {
                        mMenuId++;

                        mGroup.add(0, mMenuId, i, signup_forms.get(i).getTitle());
                        formsActionItems.add(mMenuId);
                    }
                }
            } else

            {
                menu.findItem(R.id.action_form).setVisible(false);
            }

            return super.onCreateOptionsMenu(menu);
        }

        /**
         * When Constants.fromForms is set, clears the flag and requests the hotel and categories
         * again with a new ContentManager, just as onCreate does; the menu is rebuilt on every
         * resume.
         */
        @Override
        protected void onResume() {

            super.onResume();
            if (Constants.fromForms) {
                Log.e("xxx", "FROM FORM");
                Constants.fromForms = false;
                mHotel = new Hotel();
                mContentManager = new ContentManager(this);
                mContentManager.getHotel(mHotelCallback);
                mContentManager.getCategories(mCategoriesCallback);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Constants.refreshActionBarMenu(this);
            }

        }

        /**
         * Matches the selected id against the fixed actions and the generated email and form ids,
         * then always passes the item to the superclass.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            final int itemId = item.getItemId();

            // The form action only explains an empty list; with forms present, its submenu shows
            // the generated items.
            if (itemId == R.id.action_form) {
                if (signup_forms == null || signup_forms.size() <= 0) {
                    new AlertDialog.Builder(this).setTitle("Forms ")
                        .setMessage("No Forms found!")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.cancel();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)

                        .show();
                }
            }
            if (emailActionItems.contains(item.getItemId())) {

                // Email sub-items get ids UPDATE + 1 + index, so the third email (index 2) has id 91,
                // and 91 - 88 - 1 = 2 recovers its position in emails.
                int actualindex = itemId - UPDATE - 1;

                // The extras carry the position, the email object and its title, so EmailActivity
                // receives the email itself and not only its position.
                Intent intent = new Intent(Home.this, EmailActivity.class);
                intent.putExtra("menuItemID", actualindex);
                intent.putExtra("EmailObject", emails.get(actualindex));                 
                intent.putExtra("title", emails.get(actualindex).getTitle_content());                 
                startActivity(intent);
            } else if (formsActionItems.contains(item.getItemId())) {

                // The first form gets id UPDATEFORMS + 1 = 189, and 189 - 188 - 1 = 0.
                int actualindex = itemId - UPDATEFORMS - 1;
                // Only the position and title are sent; unlike the email branch, no form object is
                // passed.
                Intent intent = new Intent(Home.this, FormsActivity.class);
                intent.putExtra("formItemID", actualindex);
                intent.putExtra("formtitle", signup_forms.get(actualindex).getTitle());                 

                startActivity(intent);
            } else if (itemId == R.id.login) {
                // isLoggedin reflects "guestName" as it was when the menu was last built.
                if (!isLoggedin) {
                    setupLoginActivity();
                } else {
                    new AlertDialog.Builder(this).setTitle("Logout User ")
                        .setMessage("Are you sure you want to Log out?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Each value is overwritten with "" rather than removed. The empty
                                // guestName is what onCreateOptionsMenu reads as logged out; the
                                // guest found for Update User is forgotten too.
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putString("email", "");
                                edit.putString("userId", "");
                                edit.putString("guestName", "");
                                edit.putString("notifyWithinFence", "");
                                edit.putString("guestPhone", "");
                                edit.putString("notifyAlways", "");
                                edit.putString("notifyCheckedIn", "");
                                edit.putString("notifyNever", "");
                                edit.putString("emailUpdate", "");
                                // commit writes synchronously, so the cleared values are stored
                                // before the menu refresh below reads them.
                                edit.commit();
                                // Rebuilds the menu so the login item reads "Login User" again.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    Constants.refreshActionBarMenu(Home.this);
                                }

                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                    // do nothing
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)

                        .show();

                }

            } else if (itemId == R.id.create) {

                createUserActivity();
            } else if (itemId == R.id.update) {

                // A stored "emailUpdate" value opens UpdateUser directly; without one the guest
                // must log in first, through the "UPDATE" flow.
                String email = prefs.getString("emailUpdate", "");
                if (email.compareTo("") != 0) {
                    updateUSerActivity();
                } else {

                    setupLoginUpdateActivity();
                }
            } else if (itemId == R.id.action_share) {

                // Utill builds the share message from the current hotel.
                Utill.ShareMessage(mHotel, this);

            }

            // The superclass gets every item, including those handled above.
            return super.onOptionsItemSelected(item);
        }

        private void updateUSerActivity() {
            Intent intent = new Intent(Home.this, UpdateUser.class);
            startActivity(intent);
        }

        @Override
        public void onBackPressed() {
            // The drawer is only set up in portrait mode
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {

                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                super.onBackPressed();
            }
        }

        /**
         * The "from" extra tells LoginUserActivity to run a plain login; setupLoginUpdateActivity
         * passes "UPDATE" instead.
         */
        private void setupLoginActivity() {
            Intent intent = new Intent(Home.this, LoginUserActivity.class);
            intent.putExtra("from", "LOGIN");
            startActivity(intent);
        }

        private void setupLoginUpdateActivity() {
            Intent intent = new Intent(Home.this, LoginUserActivity.class);
            intent.putExtra("from", "UPDATE");
            startActivity(intent);
        }

        private void createUserActivity() {
            Intent intent = new Intent(Home.this, CreateUserActivity.class);
            startActivity(intent);
        }

        /**
         * commitAllowingStateLoss lets the transaction go through even after the state is saved;
         * the "home" tag is what the hotel callback and onLoadFinished use to find the fragment.
         */
        private void setupHomeFragment() {
            mHomeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mHomeFragment, "home")
                .commitAllowingStateLoss();
        }

        /**
         * Needs mNavFragment from onCreate and a non-null mItems, so it runs only after the items
         * have arrived.
         */
        private void setupNavigationFragments() {
            mNavFragment.setData(mHotel, mCategories, mItems.getItems());
        }

        /**
         * Ids 0, 1 and 2 select the hotel, categories and items requests; any other id returns
         * null.
         */
        @Override
        public Loader<WebResponse> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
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

        /**
         * Loader 1 starts loader 2 with forceLoad, so items are fetched only after categories, as
         * in the ContentManager chain; loader 2 then fills the drawer.
         */
        @Override
        public void onLoadFinished(Loader loader, WebResponse response) {
            switch (loader.getId()) {
                case 0:
                    mHotel = (Hotel) response.getData();
                    ((HomeFragment) getSupportFragmentManager().findFragmentByTag("home")).init(mHotel);
                    break;

                case 1:
                    mCategories = (Categories) response.getData();
                    getSupportLoaderManager().initLoader(2, null, this).forceLoad();
                    break;

                case 2:
                    mItems = (TopCategoryItems) response.getData();
                    setupNavigationFragments();
                    break;
            }
        }

        /**
         * Nothing is cleared on reset; the fields keep the last delivered data.
         */
        @Override
        public void onLoaderReset(Loader<WebResponse> loader) {
        }
    }
