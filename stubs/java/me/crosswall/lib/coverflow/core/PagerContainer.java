/*
 * A small replacement of PagerContainer (me.crosswall.lib.coverflow) for this project, written
 * from its callers here (the portrait image galleries of the item-detail screens and
 * Utill.setupImageGallery). No registry serves the library. It is a FrameLayout around a
 * ViewPager: the pager is the ViewPager child the layout puts in it, or one it adds itself, and
 * children are not clipped, so the pages beside the current one show at the sides.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context) {
        super(context);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public ViewPager getViewPager() {
        if (mPager == null) {
            for (int i = 0; i < getChildCount() && mPager == null; i++) {
                View child = getChildAt(i);
                if (child instanceof ViewPager) {
                    mPager = (ViewPager) child;
                }
            }
            // When no ViewPager child is found, this stub adds its own pager, unlike the library's
            // PagerContainer, which throws IllegalStateException once inflated if its first child
            // is not a ViewPager.
            if (mPager == null) {
                mPager = new ViewPager(getContext());
                // A pager of fragment pages finds its pages' container by this id.
                mPager.setId(View.generateViewId());
                addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mPager.setClipChildren(false);
        }
        return mPager;
    }
}
