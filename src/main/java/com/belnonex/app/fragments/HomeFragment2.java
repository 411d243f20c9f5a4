/*
 * Shows one level of a category tree as a RecyclerView list built from Serializable arguments.
 * Type 0 uses the top-level "Category" and "Items" values, and any other type uses a
 * "Sub_Category". A tapped category pushes a new instance of this fragment for that category onto
 * the back stack. Any other tapped item hides the activity's ad and opens a detail screen. The
 * host must be TemplateHome2, since clicks cast the activity to it.
 */
package com.belnonex.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome2;
import com.belnonex.app.adapter.CategoryAdapter2;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.List;

public class HomeFragment2 extends Fragment {
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView returns the inflated layout. The arguments must
        // have been set, since they are read without a null check.
        list = (RecyclerView) getView().findViewById(R.id.category_list);
        list.setHasFixedSize(true);
        Bundle args = getArguments();

        CategoryAdapter2 adapter = null;
        List<Category> categories = null;
        // Raw list, because the items can be of any type the adapter accepts.
        List items = null;
        if (args.getInt("type") == 0) {
            Categories topCategories = (Categories) args.getSerializable("Category");
            TopCategoryItems topCategoryItems = (TopCategoryItems) args.getSerializable("Items");
            categories = topCategories.getCategories();
            items = topCategoryItems.getItems();
        } else {
            Category category = (Category) args.getSerializable("Sub_Category");
            categories = category.getSubCategories();
            items = category.getItems();

        }
        // When the chosen source has no category list, no adapter is set and the list stays empty.
        if (categories != null) {
            adapter = new CategoryAdapter2(R.layout.item_category7, categories, items, getActivity(), new OnItemClickListener() {
                @Override
                public void onItemClick(Object object) {
                    getUpdate(object);
                }
            });
            list.setAdapter(adapter);
        }
    }

    public void getUpdate(final Object object) {
        ((TemplateHome2) getActivity()).hideViewPager();
        if (object instanceof Category) {
            updateCategory((Category) object);
        } else {
            ((TemplateHome2) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) object, getActivity(), new ItemDetailsFragmentTemplate2());

        }


    }

    /**
     * Replaces the content frame with a child level and adds it to the back stack, so Back returns
     * to this level.
     */
    public void updateCategory(Category category) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putSerializable("Sub_Category", category);
        // Stored as a boxed Integer, which getInt in onActivityCreated reads back as 1, selecting
        // the sub-category branch.
        args.putSerializable("type", 1);
        fragment.setArguments(args);
        ft.replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }


}
