/*
 * Wraps only onInterceptTouchEvent; all other touch handling and paging is plain ViewPager.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * The photo gallery's ViewPager. ViewPager can throw IllegalArgumentException ("pointerIndex out
 * of range") from onInterceptTouchEvent when a multi-touch gesture on a page ends; the event is
 * then simply not intercepted instead of crashing the screen.
 */
public class HackyViewPager extends ViewPager {

    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onInterceptTouchEvent: " + e.getMessage());
            return false;
        }
    }
}
