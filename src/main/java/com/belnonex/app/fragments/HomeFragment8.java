/*
 * Lists one level of a category tree in a vertical RecyclerView through CategoryAdapter7, using
 * the item_category8 row layout. The arguments pick the level: type 0 gives top-level Categories
 * and TopCategoryItems, and any other type gives one Category's sub-categories and items. Clicks
 * reach getUpdate, which hides the activity's pager. A category is then pushed as a new
 * HomeFragment8 on the back stack; an item opens in an ItemDetailsFragmentTemplate8 after the ad
 * is hidden.
 */
package com.belnonex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome8;
import com.belnonex.app.adapter.CategoryAdapter7;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.List;

public class HomeFragment8 extends Fragment {
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home8, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = (RecyclerView) getView().findViewById(R.id.category_list);
        // A LinearLayoutManager built with only a context stacks rows vertically, one item per
        // row.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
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


        // No adapter is set when the level has no category list, even if it has items.
        if (categoryList != null) {
            // The row layout id is passed in, so the same adapter class renders item_category8
            // rows here.
            CategoryAdapter7 adapter = new CategoryAdapter7(R.layout.item_category8, categoryList, items, getActivity(), new OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    getUpdate(item);
                }
            });
            list.setAdapter(adapter);
        }
    }


    public void getUpdate(Object o) {
        ((TemplateHome8) getActivity()).hideViewPager();
        if (o instanceof Category) {
            updateCategory((Category) o);
        } else {
            ((TemplateHome8) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) o, getActivity(), new ItemDetailsFragmentTemplate8());
        }
    }

    /**
     * The new fragment gets type 1, so it reads "Sub_Category"; Back pops it and restores the
     * parent level.
     */
    public void updateCategory(Category category) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        HomeFragment8 fragment = new HomeFragment8();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sub_Category", category);
        bundle.putSerializable("type", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
