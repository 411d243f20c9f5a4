package com.belnonex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.customViews.CachedImageView;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;

import java.util.List;

/**
 * Adapter that shows categories first and then items as one flat list. Positions below the
 * category count are categories and the rest are items.
 */
public class ThirdTemplateAdapterLower extends BaseAdapter {

	private List<Category> mCategories;
	private Context mContext;
	private List<? extends CategoryItem> mItems;
	private CategoryItemDetails mDetails;

	public ThirdTemplateAdapterLower(Context context, List<Category> cat,
			List<? extends CategoryItem> items) {
		mCategories = cat;
		mItems = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The row count covers both lists. For example, 3 categories and 5 items give 8 rows.
		return mCategories.size() + mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Item positions are shifted past the categories. With 3 categories, position 4 returns
		// item 1.
		if (position < mCategories.size())
			return mCategories.get(position);
		else
			return mItems.get(position - mCategories.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so inflate only when none is given. Everything below is rebound for
		// the new position.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			convertView = inflater.inflate(R.layout.listitemthirdupper, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.categoryname);

		final CachedImageView bgImage = (CachedImageView) convertView
				.findViewById(R.id.bgimage);
		final ProgressBar progress = (ProgressBar) convertView
				.findViewById(R.id.progressBar_gal);
		final Object obj = getItem(position);

		String stringName = "";
		// For a category the id stays 0; a category has no details to look up.
		int id = 0;
		// A one-element array lets the anonymous callback reassign the URL, which a local variable
		// could not.
		final String[] url = { "" };
		convertView.setTag(obj);

		if (obj instanceof Category) {
			stringName = ((Category) getItem(position)).getName();

			url[0] = ((Category) getItem(position)).getImage_url();
		} else {
			stringName = ((CategoryItem) getItem(position)).getName();
			id = ((CategoryItem) getItem(position)).getId();
			url[0] = ((CategoryItem) getItem(position)).getImage_url();

		}

		name.setText(stringName);
		if (url[0] == null && obj instanceof Category) {
			// A category has no details to take an image from
			bgImage.setImageDrawable(null);
			progress.setVisibility(View.GONE);
		} else if (url[0] == null) {
			// No image in the list data: fetch the item details to get one
			ContentManager manager = new ContentManager(mContext);
			// This is asynchronous: success runs after getView has returned and loads the first
			// image URL from the details. On error the row is left without an image or spinner.
			manager.getItem(id, new ContentManager.Callback<CategoryItemDetails>() {
				@Override
				public void success(CategoryItemDetails result) {
					// The row (the image's parent) was given another entry meanwhile
					if (((View) bgImage.getParent()).getTag() != obj) {
						return;
					}
					mDetails = result;
					if (mDetails.getImageUrls().isEmpty()) {
						// No image to show: no spinner, and no recycled row's old image
						bgImage.setImageDrawable(null);
						progress.setVisibility(View.GONE);
						return;
					}
					url[0] = mDetails.getImageUrls().get(0);
					bgImage.loadUrl(url[0]);
					bgImage.SetLoader(progress);
				}

				@Override
				public void error(Exception e) {
					if (((View) bgImage.getParent()).getTag() == obj) {
						bgImage.setImageDrawable(null);
						progress.setVisibility(View.GONE);
					}
				}
			});
		} else {
			bgImage.loadUrl(url[0]);
			bgImage.SetLoader(progress);
		}
		return convertView;
	}
}
