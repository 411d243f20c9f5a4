/*
 * Both touch hooks return false unconditionally, so the pager neither takes a drag from its pages
 * nor consumes one itself.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes: its page changes only through setCurrentItem, so touches go to
 * the pages' own views.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because the event is not consumed, it goes back up to the parent views.
        return false;
    }
}
