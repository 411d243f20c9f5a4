/*
 * Lists one level of a category tree in a RecyclerView through CategoryAdapter7, using the
 * item_category7 row layout inside the fragment_home6 layout. The arguments pick the level: type 0
 * gives top-level Categories and TopCategoryItems, and any other type gives one Category's
 * sub-categories and items. A click on a category pushes a new HomeFragment7 for it onto the back
 * stack. A click on an item hides the ad and opens the item's details in an
 * ItemDetailsFragmentTemplate6.
 */
package com.belnonex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonex.app.R;
import com.belnonex.app.activities.MarginDecoration;
import com.belnonex.app.activities.TemplateHome7;
import com.belnonex.app.adapter.CategoryAdapter7;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.List;

public class HomeFragment7 extends Fragment {
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home6, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = (RecyclerView) getView().findViewById(R.id.category_list);
        // The decoration is added once per inflated view, since this method runs after each
        // onCreateView.
        list.addItemDecoration(new MarginDecoration(getActivity()));
        list.setHasFixedSize(true);
        Bundle bundle = getArguments();
        List items = null;
        List<Category> categoryList = null;
        // A missing "type" key reads as 0, selecting the top-level branch.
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


        // No adapter is set when the level has no category list.
        if (categoryList != null) {
            // The row layout id is passed in, so the adapter builds its rows from item_category7.
            CategoryAdapter7 adapter = new CategoryAdapter7(R.layout.item_category7, categoryList, items, getActivity(), new OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    getUpdate(item);
                }
            });
            list.setAdapter(adapter);
        }
    }


    /**
     * Hides the activity's pager first, whichever kind of object was clicked.
     */
    public void getUpdate(Object o) {
        ((TemplateHome7) getActivity()).hideViewPager();
        if (o instanceof Category) {
            updateCategory((Category) o);
        } else {
            ((TemplateHome7) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) o, getActivity(), new ItemDetailsFragmentTemplate6());
        }
    }

    /**
     * The new fragment gets type 1, so it reads "Sub_Category"; the back-stack entry lets Back
     * return to this level.
     */
    public void updateCategory(Category category) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        HomeFragment7 fragment = new HomeFragment7();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sub_Category", category);
        bundle.putSerializable("type", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
