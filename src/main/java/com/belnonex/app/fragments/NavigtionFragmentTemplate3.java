/*
 * A navigation fragment for the third template that keeps one active page and refills it in place
 * when the user goes deeper, instead of paging forward. The history is kept in two parallel static
 * stacks on TemplateHome3, listCategories and listItems, one entry per level. showNextCategory
 * pushes a level and refills page 0. goBack pops a level and refills with the one below it, or
 * leaves through the activity's onBackPressed once only the base remains or
 * TemplateHome3.fromItemDetails is set. Page content is read from the top of these stacks, so the
 * activity and this fragment must keep both stacks the same length.
 */
package com.belnonex.app.fragments;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome3;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.NonSwipeableViewPager;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NavigtionFragmentTemplate3 extends Fragment {

    public static final int REFRESH_INTERVAL = 300000;

    /**
     * Static, so it is shared by every instance and outlives any one fragment; each
     * setupNavigationFragments call swaps in a new list.
     */
    public static List<HomeFragmentTemplate3> mNavItems = new ArrayList<HomeFragmentTemplate3>();
    private List<String> mNavLabels = new ArrayList<String>();

    private Hotel mHotel;
    private Categories mCategories;
    private List<? extends CategoryItem> mItems;

    private ContentManager mContentManager;
    private Handler mHandler;
    private long mLastClickTime;

    TextView mNavLabel;
    TextView mBackLabel;
    NonSwipeableViewPager mNavPager;
    ImageView mLogo;
    DrawerLayout d_lay;
    ProgressBar logo_bar, list_bar;
    private LinearLayout mainContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homethirdnav, null);
        mNavPager = (NonSwipeableViewPager) view.findViewById(R.id.nav_pagertempthree);
        // Keeps up to ten pages on each side alive.
        mNavPager.setOffscreenPageLimit(10);
        // The pager does not save its own state, so a recreated view starts from the adapter built
        // here rather than a restored position.
        mNavPager.setSaveEnabled(false);
        list_bar = (ProgressBar) view.findViewById(R.id.progressBarList);
        mainContentLayout = (LinearLayout) view.findViewById(R.id.main_content);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Takes its data from TemplateHome3's static fields, so TemplateHome3.mItems must be set
        // before this fragment attaches. On the first attach this call also pushes a base entry
        // onto both history stacks; a re-attach (after an item's details) keeps them.
        setData(TemplateHome3.mHotel, TemplateHome3.mCategories, TemplateHome3.mItems.getItems());

        mHandler = new Handler(Looper.getMainLooper());
        mContentManager = new ContentManager(getActivity());
        if (mCategories != null && mItems != null)
            setupNavigationFragments();

    }

    /**
     * The pages go with the view: a re-attach (after an item's details) builds new ones, so the
     * old ones are removed here rather than restored beside them with their timers running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNavPager.setAdapter(null);
    }

    /**
     * The current page is refilled in place with the level below the top. Example: stacks [base,
     * A, B] show B; goBack loads entry 1 (A) into the page and removes B, leaving two entries.
     */
    public void goBack() {

        Log.e("xxx", "BACKSTACK SIZE11" + String.valueOf(TemplateHome3.listCategories.size()));
        Log.e("xxx", "BACKSTACK SIZE ITEMS11" + String.valueOf(TemplateHome3.listItems.size()));
        // Needs more than the base entry; otherwise, or when coming back from item details, the
        // activity handles the back press.
        if ((TemplateHome3.listCategories.size()) > 1 && !TemplateHome3.fromItemDetails) {
            Log.e("xxx", "BACKSTACK SIZE22" + String.valueOf(TemplateHome3.listCategories.size()));
            Log.e("xxx", "BACKSTACK SIZE ITEMS22" + String.valueOf(TemplateHome3.listItems.size()));

            // mItems is updated to match the level being shown again.
            mItems = TemplateHome3.listItems.get((TemplateHome3.listItems.size()) - 2);
            mNavItems.get(getPage()).setData(TemplateHome3.listCategories.get((TemplateHome3.listCategories.size()) - 2), mItems);
            mNavItems.get(getPage()).buildNav();

            // The top entries are removed only after the refill, which reads index size - 2 and
            // needs them still in place.
            TemplateHome3.listCategories.remove((TemplateHome3.listCategories.size()) - 1);
            TemplateHome3.listItems.remove((TemplateHome3.listItems.size()) - 1);

            ((TemplateHome3) getActivity()).setActionBarBack();

        } else {
            Log.e("XXX", "HERE IN GO BACK");
            ((TemplateHome3) getActivity()).onBackPressed();
        }
    }

    /**
     * Same flow as the main navigation: a "details" fragment, if present, is animated out on API
     * 16 and up before showHomeFragment runs.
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

    /**
     * When attached with empty history stacks, the top-level categories and items are pushed as
     * an entry on both before the page is built.
     */
    public void setData(Hotel hotel, Categories categories, List<? extends CategoryItem> items) {

        mHotel = hotel;
        mCategories = categories;
        mItems = items;

        if (getActivity() != null) {
            if (TemplateHome3.listCategories.isEmpty()) {
                // mCategories must be non-null here, because its top-level list becomes the base
                // entry that goBack never pops.
                TemplateHome3.listCategories.add(mCategories.getCategories());
                TemplateHome3.listItems.add(mItems);
            }
            setupNavigationFragments();
        }

    }

    private void setBackgroundMenuColor() {
        mainContentLayout.setBackgroundColor(Color.parseColor(Constants.menu_BackgroundColor));

    }

    /**
     * The pager does not move; page 0 is refilled with the chosen category's subcategories and
     * items. Example: with only the base entry, one tap makes both stacks size 2, and goBack can
     * then return.
     */
    public void showNextCategory(Category category) {

        if (TemplateHome3.listCategories.size() > 0) {
            ((TemplateHome3) getActivity()).setActionBarBack();
        }

        Log.e("xxx", "shownext" + String.valueOf(TemplateHome3.listCategories.size()));
        Log.e("xxx", "shownext" + String.valueOf(TemplateHome3.listItems.size()));

        // Pushed as a pair so both stacks stay the same length, which goBack relies on when it
        // reads index size - 2 from each.
        TemplateHome3.listCategories.add(category.getSubCategories());
        TemplateHome3.listItems.add(category.getItems());

        HomeFragmentTemplate3 navFrag = mNavItems.get(getPage());
        navFrag.setData(category.getSubCategories(), category.getItems());
        navFrag.buildNav();
    }

    private void showHomeFragment() {

    }

    private void setLogoImage() {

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

    /**
     * Same layout as the main navigation: page 0 is filled with the level on top of the history
     * stacks, followed by one empty page per depth level. The old adapter is cleared before the
     * new one is set.
     */
    public void setupNavigationFragments() {
        mNavItems = new ArrayList<HomeFragmentTemplate3>();
        HomeFragmentTemplate3 navFrag = new HomeFragmentTemplate3();
        // Reads the top of both stacks, so a re-attach shows the level the user was on; the stacks
        // must not be empty, and setData's base push ensures this.
        navFrag.setData(TemplateHome3.listCategories.get(TemplateHome3.listCategories.size() - 1), TemplateHome3.listItems.get(TemplateHome3.listItems.size() - 1));
        mNavItems.add(navFrag);

        for (int i = 1; i <= mCategories.getDepth(); i++) {
            mNavItems.add(new HomeFragmentTemplate3());
        }

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mNavItems.get(position);
            }

            @Override
            public int getCount() {
                // Must equal the size of mNavItems, depth + 1, so getItem stays in range.
                return mCategories != null ? mCategories.getDepth() + 1 : 0;
            }

        };
        if (mNavPager.getAdapter() != null) {
            mNavPager.setAdapter(null);
        }
        mNavPager.setAdapter(pagerAdapter);

        list_bar.setVisibility(View.GONE);
    }

    private int getPage() {
        return mNavPager.getCurrentItem();
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {

            // While paused, it checks again a full interval later; once the interval has passed it
            // only clears the timestamp.
            if (isResumed()) {

                final long currentTime = (new Date()).getTime();
                final long timeSinceLastAction = currentTime - mLastClickTime;

                if (timeSinceLastAction >= REFRESH_INTERVAL) {
                    mLastClickTime = 0L;
                } else {
                    mHandler.postDelayed(new RefreshRunnable(), REFRESH_INTERVAL - (REFRESH_INTERVAL - timeSinceLastAction));
                }
            } else {
                mHandler.postDelayed(new RefreshRunnable(), REFRESH_INTERVAL);
            }
        }
    }

    /**
     * These callbacks only store the fetched value; unlike the main navigation, the items result
     * does not rebuild the view.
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

    /**
     * Keeps only the item list from the response, replacing mItems without touching the history
     * stacks.
     */
    private ContentManager.Callback<TopCategoryItems> mTopItemsCallback = new ContentManager.Callback<TopCategoryItems>() {
        @Override
        public void success(TopCategoryItems data) {
            mItems = data.getItems();
        }

        @Override
        public void error(Exception error) {

        }
    };
}
