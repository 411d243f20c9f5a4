/*
 * Three listeners tie the view to its pager. The page listener redraws when a page is selected.
 * The adapter-change listener moves the data observer to the new adapter. The observer remeasures
 * and redraws when the count changes. The adapter is only set through the pager, so whenever
 * onDraw sees two or more pages, mViewPager is already bound.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one per page of the bound ViewPager, with the current page's dot
 * highlighted. It follows page changes, a new adapter and notifyDataSetChanged. With fewer than two
 * pages nothing is drawn.
 */
public class ViewPagerIndicator extends View {

    protected static final int SELECTED_COLOR = 0xFFFFFFFF;
    protected static final int UNSELECTED_COLOR = 0x80FFFFFF;

    /**
     * Shared by every dot; drawDot sets style and colour before each circle, so a subclass
     * changing them leaves nothing behind for the next dot.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A changed page count alters the measured width, so layout is requested as well as a
            // redraw.
            requestLayout();
            invalidate();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            // Fires when the bound pager gets a new adapter; the observer leaves the old adapter
            // and follows the new one.
            watchAdapter(newAdapter);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 a dot has an 8 px radius and dots are 16 px apart.
        mRadius = 4 * density;
        mGap = 8 * density;
    }

    /**
     * Binds the dots to a pager, leaving the one bound before.
     */
    public void setViewPager(ViewPager pager) {
        // Listeners are removed from the old pager first; otherwise it would go on invalidating
        // this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = pager;
        // The pager must not be null: a null pager throws NullPointerException here.
        mViewPager.addOnPageChangeListener(mPageListener);
        mViewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        watchAdapter(mViewPager.getAdapter());
    }

    private void watchAdapter(PagerAdapter adapter) {
        // Passing the same adapter again unregisters it and then registers it, so it is never
        // observed twice; null leaves a count of 0 and nothing drawn.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Three pages at density 2 give 3 × 16 + 2 × 16 = 80 px, rounded up. With no pages the
        // width is 0, so the (count - 1) gap term never goes negative.
        int dotsWidth = count == 0 ? 0 : (int) Math.ceil(count * 2 * mRadius + (count - 1) * mGap);
        int width = getPaddingLeft() + dotsWidth + getPaddingRight();
        int height = getPaddingTop() + (int) Math.ceil(2 * mRadius) + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count < 2) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        float dotsWidth = count * 2 * mRadius + (count - 1) * mGap;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // x starts at the centre of the first dot: the row is centred in the padded width, then
        // moved right by one radius. With width 200, no padding and 80 px of dots, x = 60 + 8 =
        // 68, and each later dot is 32 px further.
        float x = getPaddingLeft() + (innerWidth - dotsWidth) / 2 + mRadius;
        float y = getPaddingTop() + innerHeight / 2f;
        for (int i = 0; i < count; i++) {
            drawDot(canvas, x, y, i == current);
            x += 2 * mRadius + mGap;
        }
    }

    /**
     * Draws one dot: white for the current page, half-transparent white for the others.
     */
    protected void drawDot(Canvas canvas, float cx, float cy, boolean selected) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
    }
}
