/*
 * Shows one level of navigation as a ListView of categories and items, built by NavigationAdapter
 * from lists handed in through setData. The list is built in onActivityCreated only if setData ran
 * first; otherwise the caller must call buildNav after onCreateView. A click highlights the row
 * and records the time on the parent NavigationFragment. A Category row is passed to the parent to
 * open the next level, and any other row opens a details fragment through Utill.openDetail,
 * closing the drawer in portrait.
 */
package com.belnonex.app.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belnonex.app.R;
import com.belnonex.app.adapter.NavigationAdapter;
import com.belnonex.app.fragments.HomeFragment;
import com.belnonex.app.fragments.ItemDetailsFragment;
import com.belnonex.app.fragments.NavigationFragment;
import com.belnonex.app.utill.Utill;

import java.util.List;

public class NavigationFragmentItem extends Fragment implements INavFragmentItem {
    public static final String TAG_ITEM_DETAILS = "details";
    /**
     * Both lists are set only by setData and must be non-null before onActivityCreated for the
     * list to be built automatically.
     */
    List<Category> mCategories;
    List<? extends CategoryItem> mItems;
    ListView mListView;
    NavigationAdapter adapter;
    View previouslySelectedItem = null;
    private OnItemClickListener mNavItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (previouslySelectedItem != null)
                previouslySelectedItem.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            view.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
            previouslySelectedItem = view;

            // Assumes this fragment is nested in a NavigationFragment; any other parent fails the
            // cast, and no parent fails on the next line.
            NavigationFragment nf = (NavigationFragment) getParentFragment();
            nf.recordLastClickTime();

            // The row's tag picks the branch: a Category opens the next level through the parent,
            // and any other tag is cast to CategoryItem and opened.
            if (view.getTag() instanceof Category) {
                Log.e("xxx", "here in category");
                nf.showNextCategory((Category) view.getTag());
            } else {
                Log.e("xxx", "here in categoryitem");
                showCategoryItem((CategoryItem) view.getTag());
                // In portrait the drawer is closed after the item opens; if drawer_lay is absent
                // or closing fails, the exception is swallowed and the item stays shown.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    try {
                        d_lay = (DrawerLayout) getActivity().findViewById(R.id.drawer_lay);
                        d_lay.closeDrawer(Gravity.LEFT);
                    } catch (Exception e) {

                    }

                }

            }
        }
    };

    SharedPreferences.Editor edit;

    SharedPreferences prefs;
    DrawerLayout d_lay;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root must be a ListView for this cast to
        // succeed.
        mListView = (ListView) inflater.inflate(R.layout.fragment_nav_item, null);
        // prefs must be set here before any click, since showCategoryItem calls prefs.edit()
        // without a null check.
        prefs = getActivity().getSharedPreferences("item_name", Context.MODE_PRIVATE);
        mListView.setOnItemClickListener(mNavItemClickListener);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        d_lay = (DrawerLayout) getActivity().findViewById(R.id.drawer_lay);
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If setData comes after this point, nothing builds the list until buildNav is called
        // explicitly.
        if (mListView != null && mCategories != null && mItems != null)
            buildNav();
    }

    @Override
    public void setData(List<Category> categories, List<? extends CategoryItem> items) {
        mCategories = categories;
        mItems = items;
    }

    @SuppressLint("NewApi")
    public void buildNav() {
        if (getActivity() != null) {
            adapter = new NavigationAdapter(getActivity(), mCategories, mItems);
            mListView.setAdapter(adapter);
        }
    }


    /**
     * Every branch, on any SDK level and whether or not a fragment tagged home exists, ends in
     * showDetailsFragment with the same item.
     */
    private void showCategoryItem(CategoryItem item) {
        edit = prefs.edit();
        String itemValue = prefs.getString("name", null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            HomeFragment homeFrag = (HomeFragment) getActivity()
                    .getSupportFragmentManager().findFragmentByTag("home");
            if (homeFrag == null) {
                showDetailsFragment(item);
            } else {
                showDetailsFragment(item);
            }
        } else {
            showDetailsFragment(item);
        }
    }

    /**
     * A new ItemDetailsFragment is created per click and passed with the item and the activity to
     * Utill.openDetail.
     */
    private void showDetailsFragment(CategoryItem item) {
        ItemDetailsFragment detailsFragment = new ItemDetailsFragment();
        Utill.openDetail(item, getActivity(), detailsFragment);
    }

}
