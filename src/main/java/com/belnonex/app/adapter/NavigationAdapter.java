/*
 * Presents two lists as one. Positions below the category count map to categories, and the rest
 * map to items offset by that count: with 2 categories and 3 items there are 5 rows, and position
 * 4 is mItems.get(2). getView reuses recycled rows and rebinds text, arrow, tag and colours each
 * time from getItem.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.utill.Utill;

import java.util.List;

/**
 * Text rows of the template-1 drawer: categories first, then items. Each row is tagged with its
 * Category or CategoryItem, which NavigationFragmentItem reads on a click; category rows carry an
 * arrow, since they open a further level.
 */
public class NavigationAdapter extends BaseAdapter {

    private List<Category> mCategories;
    private List<? extends CategoryItem> mItems;
    private Context mContext;

    public NavigationAdapter(Context context, List<Category> categories, List<? extends CategoryItem> items) {
        mContext = context;
        mCategories = categories;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mCategories.size() + mItems.size();
    }

    /**
     * Example with 2 categories: position 2 returns mItems.get(0).
     */
    @Override
    public Object getItem(int position) {
        if (position < mCategories.size())
            return mCategories.get(position);
        else
            return mItems.get(position - mCategories.size());
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable once the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.navigation_row, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.navigation_name);
        TextView arrow = (TextView) convertView.findViewById(R.id.navigation_arrow);

        Object obj = getItem(position);
        // The tag is reset on every bind because a recycled row would otherwise still carry the
        // object of the row it showed before.
        convertView.setTag(obj);
        // Arrow visibility is set in both branches because a recycled row may come from the other
        // kind of row.
        if (obj instanceof Category) {
            name.setText(((Category) obj).getName());
            arrow.setVisibility(View.VISIBLE);
        } else {
            name.setText(((CategoryItem) obj).getName());
            arrow.setVisibility(View.GONE);
        }
        // The hotel's menu colours: the menu's background, as the drawer takes it, and the item
        // colour for the text; the list's click handler later marks the chosen row over it.
        Utill.setBackground(mContext, convertView, Constants.menu_BackgroundColor);
        // Without an items colour the layout's own text colour stays. Color.parseColor throws
        // IllegalArgumentException on a string not in a form it accepts, such as #RRGGBB.
        if (Constants.menu_itemsColor != null) {
            name.setTextColor(Color.parseColor(Constants.menu_itemsColor));
            arrow.setTextColor(Color.parseColor(Constants.menu_itemsColor));
        }
        return convertView;
    }
}
