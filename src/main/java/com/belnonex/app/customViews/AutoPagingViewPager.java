/*
 * One Runnable posted on a main-thread Handler does the paging. start posts it one interval ahead,
 * and each run reposts itself, so only one chain of page turns exists per view. mDirection is
 * shared by the start methods and the runnable, and the runnable flips it at either end.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * A pager that turns its own pages on a timer while paging is started. It goes one way until it
 * reaches an end, then turns round: startPaging sets off forwards, startPaging2 backwards (for a
 * pager resumed on its last page). Paging runs until stopPaging or stopPaging2 is called, so
 * screens start it in onResume and stop it in onPause.
 *
 * It extends FeatureCoverFlow because the same layout slot (video_gallery of
 * fragment_itemdetails_fourthtemplate) is cast to either class.
 */
public class AutoPagingViewPager extends FeatureCoverFlow {

    /** How long each page stays before the pager moves on, in milliseconds. */
    public static final int PAGING_INTERVAL = 5000;

    /**
     * The runnable always runs on the main thread, where the view may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // +1 pages forwards, -1 backwards
    private int mDirection = 1;

    private final Runnable mPageTurner = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + mDirection;
                // Example with 3 pages, going forwards from page 2: next is 3, which is out of
                // range, so the direction becomes -1 and next is 1.
                if (next < 0 || next >= count) {
                    // an end is reached: turn round
                    mDirection = -mDirection;
                    next = getCurrentItem() + mDirection;
                }
                setCurrentItem(next, true);
            }
            // It reposts even when there are fewer than two pages, so paging resumes by itself
            // once the adapter has more; only removeCallbacks ends the chain.
            mHandler.postDelayed(this, PAGING_INTERVAL);
        }
    };

    public AutoPagingViewPager(Context context) {
        super(context);
    }

    public AutoPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts paging forwards. Calling it again restarts the timer rather than adding a second one.
     */
    public void startPaging() {
        start(1);
    }

    /**
     * Starts paging backwards, for a pager that stands on its last page.
     */
    public void startPaging2() {
        start(-1);
    }

    public void stopPaging() {
        mHandler.removeCallbacks(mPageTurner);
    }

    public void stopPaging2() {
        stopPaging();
    }

    private void start(int direction) {
        // The direction is overwritten here, so the latest start call decides the direction of the
        // next turn.
        mDirection = direction;
        mHandler.removeCallbacks(mPageTurner);
        mHandler.postDelayed(mPageTurner, PAGING_INTERVAL);
    }
}
