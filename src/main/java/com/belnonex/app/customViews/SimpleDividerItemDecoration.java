/*
 * Reserves space below a row in getItemOffsets and paints the divider into that space in onDraw,
 * so both methods must agree on which rows get one: every row with a known adapter position except
 * the last item. The divider height is worked out once from screen density and used by both.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line under every row of a vertical RecyclerView except the last, across the
 * list's padded width.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFCCCCCC;

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecoration(Context context) {
        // One density-independent pixel, rounded and never below one pixel: density 0.75 rounds to
        // 1, and 2.625 rounds to 3.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers rows that are being removed; like the last item, they get no space.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider under the row while it animates, because
            // translation moves the drawn child without changing its bottom.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
