/*
 * Shows a drill-down category menu as a view pager with one NavigationFragmentItem page per
 * category level, plus a title label, a back button and a hotel logo. setData, or
 * onActivityCreated when the data came before the activity, builds the pages. showNextCategory
 * fills the next page and moves forward, pushing the current title onto mNavLabels; goBack pops
 * it. Tapping the logo, or the idle timer started by recordLastClickTime, reloads the hotel,
 * categories and items through ContentManager, then resets to page 0 and shows HomeFragment. The
 * idle timer runs on a Handler bound to the main looper.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.Home;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.NonSwipeableViewPager;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.NavigationFragmentItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NavigationFragment extends Fragment {

    /**
     * Idle time in milliseconds, as passed to postDelayed; 300000 ms is five minutes.
     */
    public static final int REFRESH_INTERVAL = 300000;

    /**
     * Pages in pager order, so index n is the page for nesting level n; setupNavigationFragments
     * replaces the whole list.
     */
    private List<NavigationFragmentItem> mNavItems = new ArrayList<>();
    /**
     * Titles saved on each forward step, so its size follows the page index: showNextCategory
     * pushes one and goBack pops one.
     */
    private List<String> mNavLabels = new ArrayList<>();

    private Hotel mHotel;
    private Categories mCategories;
    private List<? extends CategoryItem> mItems;

    private ContentManager mContentManager;
    private Handler mHandler;
    /**
     * Wall-clock time of the last recorded click; 0 means no idle timer is pending, which is how
     * recordLastClickTime knows to start one.
     */
    private long mLastClickTime;

    TextView mNavLabel;
    ImageView mBackLabel;
    NonSwipeableViewPager mNavPager;
    ImageView mLogo;
    DrawerLayout d_lay;
    ProgressBar logo_bar, list_bar;
    private LinearLayout mainContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, null);
        mNavLabel = (TextView) view.findViewById(R.id.nav_label);
        mBackLabel = (ImageView) view.findViewById(R.id.back_button);
        mNavPager = (NonSwipeableViewPager) view.findViewById(R.id.nav_pager);
        // Keeps up to five pages on each side alive, so levels already filled are not destroyed
        // when paging back.
        mNavPager.setOffscreenPageLimit(5);
        mLogo = (ImageView) view.findViewById(R.id.hotel_logo);
        // Looked up in the host activity, not in this fragment's view.
        d_lay = (DrawerLayout) getActivity().findViewById(R.id.drawer_lay);
        logo_bar = (ProgressBar) view.findViewById(R.id.progressBarLogo);
        list_bar = (ProgressBar) view.findViewById(R.id.progressBarList);
        mainContentLayout = (LinearLayout) view.findViewById(R.id.main_content);

        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If closing the drawer through Home's static field throws, the catch still runs
                // the logo action, so the reset happens either way.
                try {
                    Home.mDrawerLayout.closeDrawer(Gravity.LEFT);
                    logoClick();
                } catch (Exception e) {
                    logoClick();

                }
            }
        });

        mBackLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());
        mContentManager = new ContentManager(getActivity());
        // setData may run before the activity exists, when it only stores the data; the pages are
        // then built here.
        if (mCategories != null && mItems != null)
            setupNavigationFragments();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending idle timer, which would otherwise repost itself for this fragment.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Steps back one page and restores the title saved on entering it; on page 0 it does nothing.
     * The back button hides again on reaching page 0.
     */
    public void goBack() {
        if (mNavPager.getCurrentItem() > 0) {
            mNavPager.setCurrentItem(mNavPager.getCurrentItem() - 1);
            mNavLabel.setText(mNavLabels.get(mNavLabels.size() - 1));
            mNavLabels.remove(mNavLabels.size() - 1);
            if (mNavPager.getCurrentItem() == 0) {
                mBackLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If a fragment tagged "details" is present, on API 16 and up it is animated out and the
     * reload starts when the animation ends; otherwise the reload starts at once.
     */
    public void logoClick() {
        final ItemDetailsFragment f = (ItemDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("details");
        if (f != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                f.animateOut(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        System.out.println("details out end");
                        showHomeFragment();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

            } else
                showHomeFragment();


        } else {
            showHomeFragment();
        }

    }


    public void setData(Hotel hotel, Categories categories, List<? extends CategoryItem> items) {
        mHotel = hotel;
        mCategories = categories;
        mItems = items;

        if (getActivity() != null) {
            setLogoImage();
            setupNavigationFragments();
            setBackgroundMenuColor();
        }
    }

    /**
     * Colour comes from the shared Constants value, not from the hotel passed to setData.
     */
    private void setBackgroundMenuColor() {
        Utill.setBackground(getActivity(), mainContentLayout, Constants.menu_BackgroundColor);

    }

    /**
     * The page at getPage() + 1 must exist, so nesting can go at most getDepth() levels below the
     * top. Example: on page 1 this fills page 2, shows it, and mNavLabels grows to two titles.
     */
    public void showNextCategory(Category category) {
        mNavLabels.add(mNavLabel.getText().toString());
        // The left padding makes room for the back button that becomes visible on the next line.
        mNavLabel.setPadding(20, 0, 0, 0);
        mBackLabel.setVisibility(View.VISIBLE);
        mNavLabel.setText(category.getName());
        NavigationFragmentItem navFrag = mNavItems.get(getPage() + 1);
        navFrag.setData(category.getSubCategories(), category.getItems());
        navFrag.buildNav();
        mNavPager.setCurrentItem(getPage() + 1);
    }

    /**
     * Only the first click after a reset posts a timer; later clicks just move the timestamp, and
     * the running timer reads it to reschedule itself.
     */
    public void recordLastClickTime() {
        if (mLastClickTime == 0L) {
            mHandler.postDelayed(new RefreshRunnable(), REFRESH_INTERVAL);
        }

        mLastClickTime = (new Date()).getTime();
    }

    /**
     * Reloads the hotel, categories and items; the rebuild below runs once the items, the last of
     * the three, have arrived.
     */
    private void showHomeFragment() {

        mContentManager.getHotel(mHotelCallback);
        mContentManager.getCategories(mCategoriesCallback);
        mContentManager.getItems(mTopItemsCallback);
    }

    /**
     * Called only from the items callback, so mHotel and mCategories hold whatever arrived before
     * it, or their old values.
     */
    private void showReloadedHome() {
        // Back to the top level, with the title stack emptied to match page 0.
        mNavPager.setCurrentItem(0, true);
        mNavLabel.setText("MAIN");
        mNavLabels.clear();
        mBackLabel.setVisibility(View.GONE);
        setLogoImage();
        setupNavigationFragments();
        // Closes the details opened over home (each went on the back stack), which brings the
        // "home" fragment back at once. It is then reused so that replace does not stack a
        // second copy.
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        HomeFragment hf = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("home");
        if (hf == null) {
            hf = new HomeFragment();
        }
        FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.content_frame, hf, "home");
        tr.commit();
        // init is called on the instance right after commit, which schedules the replace rather
        // than running it at once.
        hf.init(mHotel);
        System.out.println("Navigation side nessage:: " + mHotel.getWelcomeMessage());

    }

    private void setLogoImage() {

        // Picasso loads asynchronously; the logo spinner hides only on success and stays visible
        // after an error.
        if (getActivity() != null)
            Picasso.with(getActivity()).load(mHotel.getLogoUrl()).into(mLogo, new Callback() {
                @Override
                public void onSuccess() {
                    logo_bar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

    }

    private void setupNavigationFragments() {
        // Fresh page instances each time. Example: depth 2 gives three pages; only page 0 holds
        // data, and pages 1 and 2 stay empty until showNextCategory fills them.
        mNavItems = new ArrayList<>();
        NavigationFragmentItem navFrag = new NavigationFragmentItem();
        navFrag.setData(mCategories.getCategories(), mItems);
        mNavItems.add(navFrag);

        for (int i = 1; i <= mCategories.getDepth(); i++) {
            mNavItems.add(new NavigationFragmentItem());
        }

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mNavItems.get(position);
            }

            @Override
            public int getCount() {
                // Must equal the size of mNavItems, depth + 1, or getItem would read past the
                // list.
                return mCategories != null ? mCategories.getDepth() + 1 : 0;
            }

        };
        // Clearing the old adapter first makes the pager drop the pages it cached from it.
        if (mNavPager.getAdapter() != null) {
            mNavPager.setAdapter(null);
        }
        mNavPager.setAdapter(pagerAdapter);

        list_bar.setVisibility(View.GONE);
    }

    private int getPage() {
        return mNavPager.getCurrentItem();
    }

    // Returns to the home screen once no click has been recorded for REFRESH_INTERVAL.
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {

            // While paused, it checks again a full interval later. Example: with the last click
            // 120000 ms ago, elapsed is below 300000, so it reposts for the remaining 180000 ms.
            // Once the interval has passed, it resets home and sets the timestamp to 0, so the
            // next click starts a new timer.
            if (isResumed()) {

                final long currentTime = (new Date()).getTime();
                final long timeSinceLastAction = currentTime - mLastClickTime;

                if (timeSinceLastAction >= REFRESH_INTERVAL) {
                    logoClick();
                    mLastClickTime = 0L;
                } else {
                    mHandler.postDelayed(new RefreshRunnable(), REFRESH_INTERVAL - timeSinceLastAction);
                }
            } else {
                mHandler.postDelayed(new RefreshRunnable(), REFRESH_INTERVAL);
            }
        }
    }

    /**
     * Each callback stores its result, and the items one then shows the reloaded home; on error
     * the previous value is kept.
     */
    private ContentManager.Callback<Hotel> mHotelCallback = new ContentManager.Callback<Hotel>() {
        @Override
        public void success(Hotel data) {
            mHotel = data;
        }

        @Override
        public void error(Exception error) {

        }
    };

    private ContentManager.Callback<Categories> mCategoriesCallback = new ContentManager.Callback<Categories>() {
        @Override
        public void success(Categories data) {
            mCategories = data;
        }

        @Override
        public void error(Exception error) {

        }
    };

    private ContentManager.Callback<TopCategoryItems> mTopItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
        @Override
        public void success(TopCategoryItems data) {
            mItems = data.getItems();
            showReloadedHome();
        }

        @Override
        public void error(Exception error) {

        }
    };
}
