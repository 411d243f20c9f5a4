/*
 * Shows one level of a category tree as a RecyclerView fed by CategoryAdapter, with
 * MarginDecoration for spacing. The arguments choose the level: type 0 carries top-level
 * Categories and TopCategoryItems, and any other type carries one Category whose sub-categories
 * and items are listed. Clicks go to getUpdate. getUpdate opens an item's details, or pushes a new
 * HomeFragment6 for the chosen category so that each level sits on the back stack above its
 * parent.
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
import com.belnonex.app.activities.TemplateHome6;
import com.belnonex.app.adapter.CategoryAdapter;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.List;

public class HomeFragment6 extends Fragment {
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home6, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across activity recreation, but onActivityCreated runs for
        // every newly inflated view.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = (RecyclerView) getView().findViewById(R.id.category_list);
        // The decoration is added once to each newly inflated list, because this method runs after
        // each onCreateView.
        list.addItemDecoration(new MarginDecoration(getActivity()));
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip
        // relayout of the list itself.
        list.setHasFixedSize(true);

        Bundle bundle = getArguments();
        List<Category> categoryList = null;

        List items = null;
        // A missing "type" key reads as 0, which takes the top-level branch.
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

        // Without a category list no adapter is set, even if the level has items.
        if (categoryList != null) {
            CategoryAdapter adapter = new CategoryAdapter(categoryList, items, getActivity(), new OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    getUpdate(item);
                }
            });
            list.setAdapter(adapter);
        }
    }


    /**
     * Hides the activity's pager on every call. A Category goes to the next level; otherwise the
     * ad is hidden and the item opens in an ItemDetailsFragmentTemplate6.
     */
    public void getUpdate(Object o) {
        ((TemplateHome6) getActivity()).hideViewPager();
        if (o instanceof Category) {
            updateCategory((Category) o);
        } else {
            ((TemplateHome6) getActivity()).hideAd();
            Utill.openDetail((CategoryItem) o, getActivity(), new ItemDetailsFragmentTemplate6());
        }
    }

    /**
     * The new fragment gets type 1 and so reads "Sub_Category"; Back pops it and shows the parent
     * level.
     */
    public void updateCategory(Category category) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        HomeFragment6 fragment = new HomeFragment6();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Sub_Category", category);
        bundle.putSerializable("type", 1);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
