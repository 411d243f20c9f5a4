/*
 * A single Runnable on a main-thread Handler turns the pages. startAutoScroll schedules it, each
 * run schedules the next one after mInterval, and detaching from the window removes it. The
 * interval and the cycle flag are read on every run, so changing them takes effect from the next
 * turn.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that scrolls to the next page every interval once startAutoScroll is called. After
 * the last page it goes back to the first when cycling (the default), otherwise it stops there.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = DEFAULT_INTERVAL;
    private boolean mCycle = true;

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With no adapter or only one page nothing moves, but the run still reposts and keeps
            // polling.
            if (count > 1) {
                // Example with 4 pages: from page 1, next is 2 and the move is animated; from page
                // 3, next would be 4, so the pager wraps to 0.
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    // Without cycling, the runnable returns before reposting, so scrolling ends on
                    // the last page until startAutoScroll is called again.
                    if (!mCycle) {
                        return;
                    }
                    // jump straight back to the first page
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts scrolling; the first page turn comes one interval from now.
     */
    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    /**
     * Starts scrolling; the first page turn comes after the given delay in milliseconds, the
     * following ones every interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        // Removing first means that calling start again resets the timer instead of running two
        // chains.
        mHandler.removeCallbacks(mScroller);
        mHandler.postDelayed(mScroller, delayTimeInMills);
    }

    /** Time between page turns, in milliseconds. */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /** Whether the pager goes back to the first page after the last one. */
    public void setCycle(boolean isCycle) {
        mCycle = isCycle;
    }

    @Override
    protected void onDetachedFromWindow() {
        // nothing stops the scrolling otherwise once the screen is gone
        mHandler.removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }
}
