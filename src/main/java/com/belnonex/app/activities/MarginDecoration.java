/*
 * Adds a fixed 4dp inset around every list item, computed once from the display density.
 */
package com.belnonex.app.activities;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same gap on every side of each item of a category list, so neighbouring cells end up
 * twice that far apart.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

	private final int mMargin;

	public MarginDecoration(Context context) {
		mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The same offset is used for all four sides and every position: at density 2 each side
		// gets 8px, and adjacent cells end up 16px apart.
		outRect.set(mMargin, mMargin, mMargin, mMargin);
	}
}
