/*
 * Shows one level of a category tree in a horizontal TwoWayView and lets the user drill down
 * through it. The adapter is sized to the list's measured height. onActivityCreated reads the
 * level from the arguments: type 0 gives top-level Categories and TopCategoryItems, and any other
 * type gives one Category's sub-categories and items. It then posts the adapter build so that the
 * height is read later. The same build runs again on a local broadcast and on a configuration
 * change, each time with the height the list has then. Clicks go to getUpdate, which opens item
 * details or pushes a new HomeFragment5 for the chosen sub-category.
 */
package com.belnonex.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome5;
import com.belnonex.app.adapter.FifthTemplateAdapter;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class HomeFragment5 extends Fragment {
    FifthTemplateAdapter adapterGrid;
    private TwoWayView lowerLayout;
    private RelativeLayout prevLower, nextLower;
    /**
     * Both lists are kept as fields so that the broadcast receiver and onConfigurationChanged can
     * rebuild the adapter from the same lists without rereading the arguments.
     */
    List<Category> categoryList;
    List<? extends CategoryItem> items;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home5, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields outlive activity recreation, while onActivityCreated runs again for each new
        // view.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lowerLayout = (TwoWayView) getView().findViewById(R.id.listviewfourth);
        nextLower = (RelativeLayout) getView().findViewById(R.id.layout2);
        prevLower = (RelativeLayout) getView().findViewById(R.id.layout1);
        Bundle bundle = getArguments();
        // A missing "type" key reads as 0 and selects the top-level branch.
        if (bundle.getInt("type") == 0) {
            Categories categories = (Categories) bundle.getSerializable("Category");
            TopCategoryItems topCategoryItems = (TopCategoryItems) bundle.getSerializable("Items");
            categoryList = categories.getCategories();
            items = topCategoryItems.getItems();
        } else {
            Category category = (Category) bundle.getSerializable("Sub_Category");
            categoryList = category.getSubCategories();
            items = category.getItems();
        }
        if (categoryList != null && getActivity()!=null) {
            int height = lowerLayout.getHeight();
            // Reading the height inside a posted runnable gives the adapter the height the list
            // has when the queue reaches it, rather than the value at this point, which is 0
            // before the first layout.
            lowerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lowerLayout.invalidate();
                    final int height = lowerLayout.getHeight();
                    if (getActivity() != null) {
                        adapterGrid = new FifthTemplateAdapter(getActivity(), categoryList, items, height, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object item) {
                                getUpdate(item);
                            }
                        });
                    }
                    lowerLayout.setAdapter(adapterGrid);
                }
            }, 1);
        }
        // The arrows are wired whether or not an adapter is built.
        setClickListener();
        // A local "custom-event-name" broadcast rebuilds the adapter from the current height. The
        // receiver stays registered until onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));

    }

    /**
     * Rebuilds the adapter 100 ms after the broadcast, using the height measured then; nothing
     * happens when there is no category list or no activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (categoryList != null && getActivity()!=null) {
                int height = lowerLayout.getHeight();
                lowerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // As in the first runnable, no adapter is built once the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        lowerLayout.invalidate();
                        final int height = lowerLayout.getHeight();
                        adapterGrid = new FifthTemplateAdapter(getActivity(), categoryList, items, height, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object item) {
                                getUpdate(item);
                            }
                        });
                        lowerLayout.setAdapter(adapterGrid);
                    }
                }, 100);

            }
        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, which runs again for each new view of
        // this retained fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("testing:::::::::::::::", "test");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (categoryList != null) {
            int height = lowerLayout.getHeight();
            lowerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    lowerLayout.invalidate();
                    final int height = lowerLayout.getHeight();
                    adapterGrid = new FifthTemplateAdapter(getActivity(), categoryList, items, height, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object item) {
                            getUpdate(item);
                        }
                    });

                    lowerLayout.setAdapter(adapterGrid);
                }
            }, 100);

        }
    }

    private void setClickListener() {
        nextLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currPosition = lowerLayout.getCheckedItemPosition() + 1;
                Object item = lowerLayout.getItemAtPosition(currPosition);
                // Next jumps just past the last visible position unless that equals the checked
                // position plus one. For example, last visible 3 with checked 2 gives pos 4, which
                // equals currPosition 4, so the list returns to 0. With checked 0, currPosition is
                // 1 and the list jumps to 4.
                int pos = lowerLayout.getLastVisiblePosition() + 1;
                if (pos == currPosition) {
                    pos = 0;
                }
                lowerLayout.setSelection(pos);
            }
        });
        prevLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currPosition = lowerLayout.getCheckedItemPosition() - 1;
                Object item = lowerLayout.getItemAtPosition(currPosition);
                // Previous selects two before the last visible position, so last visible 5 selects
                // 3. It does nothing when the checked position is 2, which makes currPosition 1.
                int pos = lowerLayout.getLastVisiblePosition();
                if (currPosition != 1) {
                    pos -= 2;
                    lowerLayout.setSelection(pos);
                }
            }
        });
    }

    /**
     * A Category calls hideViewPager(false) and opens the level below. An item calls
     * hideViewPager(true), hides the ad and opens its details in an ItemDetailsFragmentTemplate5.
     */
    public void getUpdate(Object o) {
        if (o instanceof Category) {
            ((TemplateHome5) getActivity()).hideViewPager(false);
            updateCategory((Category) o);
        } else {
            ((TemplateHome5) getActivity()).hideViewPager(true);
            ((TemplateHome5) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) o, getActivity(), new ItemDetailsFragmentTemplate5());
        }
    }

    /**
     * The new fragment gets type 1, so it reads "Sub_Category"; adding it to the back stack lets
     * Back pop it and show the parent level again.
     */
    public void updateCategory(Category category) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        HomeFragment5 fragment = new HomeFragment5();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sub_Category", category);
        bundle.putSerializable("type", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
