/*
 * Overrides three ScrollView methods: onScrollChanged forwards the new offset, onTouchEvent
 * reports the start and end of a gesture, and both touch hooks return false while scrolling is
 * disabled. The callbacks are optional; with none set, only the enable switch has any effect.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll and the start and end of touches to its
 * Callbacks, and whose scrolling can be switched off (setEnableScrolling(false)) so that a child
 * gets the drag instead.
 */
public class ObservableScrollView extends ScrollView {

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }

    private Callbacks mCallbacks;
    private boolean mEnableScrolling = true;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        mEnableScrolling = enableScrolling;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // t is the new vertical scroll offset in pixels; the horizontal values are ignored.
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableScrolling) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are reported before the enable check, so a disabled view still reports a down
        // that reaches it.
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        // Returning false for a down while disabled means this view gets no more events of that
        // gesture, so its up or cancel is not reported.
        if (!mEnableScrolling) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
