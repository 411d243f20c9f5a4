/*
 * Shows one level of a category tree as an auto-scrolling pager and lets the user drill down
 * through it. onActivityCreated reads the level from the arguments: type 0 carries a top-level
 * Categories and TopCategoryItems pair, and any other type carries one Category whose
 * sub-categories and items are shown. The pager's click callback goes to getUpdate. getUpdate
 * either opens an item's details or, through updateCategory, pushes a new HomeFragment4 for the
 * chosen category onto the back stack. The arrow listeners read the two list fields, so they are
 * attached only after onActivityCreated has filled them.
 */
package com.belnonex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome4;
import com.belnonex.app.adapter.CategoryAdapter4;
import com.belnonex.app.adapter.FifthTemplateAdapter;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.customViews.AutoScrollViewPager;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment4 extends Fragment {
    FifthTemplateAdapter adapterGrid;
    private AutoScrollViewPager lowerLayout;
    private RelativeLayout prevLower, nextLower;
    /**
     * Both lists are set in onActivityCreated, and the arrow listeners use their combined size as
     * the page bound.
     */
    List<Category> categoryList;
    List<? extends CategoryItem> items;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home4, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its list fields survive activity recreation, but onActivityCreated
        // still runs for each new view and rereads the arguments.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lowerLayout = (AutoScrollViewPager) getView().findViewById(R.id.listviewfourth);
        nextLower = (RelativeLayout) getView().findViewById(R.id.nextlowertemp);
        prevLower = (RelativeLayout) getView().findViewById(R.id.prevlowertemp);
        Bundle bundle = getArguments();
        // A missing "type" key reads as 0, so arguments without it take the top-level branch.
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
        // A level sent without an item list pages through its categories alone.
        if (items == null) {
            items = new ArrayList<CategoryItem>();
        }
        // Without a category list no adapter is set, and the arrows, which page it, get no
        // listeners.
        if (categoryList != null) {
            int height = lowerLayout.getHeight();
            CategoryAdapter4 adapter = new CategoryAdapter4(getActivity(),categoryList, items, new OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    getUpdate(item);
                }
            });
            lowerLayout.setAdapter(adapter);
            // The pager advances by itself every 3000 ms and, with cycling on, loops from the last
            // page back to the first.
            lowerLayout.startAutoScroll();
            lowerLayout.setInterval(3000);
            lowerLayout.setCycle(true);
            setClickListener();
        }
    }

    private void setClickListener() {
        nextLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = lowerLayout.getCurrentItem() + 1;
                // With 3 categories and 2 items the bound is 5, so next on page 4 gives 5 and
                // wraps to 0.
                if (pos >= categoryList.size() + items.size()) {
                    pos = 0;
                }
                lowerLayout.setCurrentItem(pos, true);
            }
        });
        prevLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = lowerLayout.getCurrentItem() - 1;
                // Previous stops at page 0 instead of wrapping to the end.
                if (pos < 0) {
                    pos = 0;
                }
                lowerLayout.setCurrentItem(pos, true);
            }
        });
    }

    /**
     * Hides the activity's pager on every call. A Category opens the next level; anything else is
     * cast to CategoryItem, the ad is hidden, and its details open in an
     * ItemDetailsFragmentTemplate4.
     */
    public void getUpdate(Object o) {
        ((TemplateHome4) getActivity()).hideViewPager();
        if (o instanceof Category) {
            updateCategory((Category) o);
        } else {
            ((TemplateHome4) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) o, getActivity(), new ItemDetailsFragmentTemplate4());
        }
    }

    public void updateCategory(Category category) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        HomeFragment4 fragment = new HomeFragment4();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sub_Category", category);
        // Type 1 sends the new fragment down the "Sub_Category" branch, and the back-stack entry
        // lets Back return to the clicked level.
        bundle.putSerializable("type", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
