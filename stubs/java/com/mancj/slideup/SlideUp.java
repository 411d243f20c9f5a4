/*
 * A small replacement of the SlideUp library (com.mancj.slideup) for this project, written from
 * its callers here (TemplateHome5, TemplateHome6). No registry serves the library, so only what
 * those screens call is kept: the Builder with its listeners, start gravity, logging and start
 * state. Building puts the panel in its start state and tells the listeners, as the panel would
 * after sliding there: onSlide gets the hidden share of the panel in percent (100 = fully hidden,
 * 0 = fully shown) and onVisibilityChanged the view's visibility.
 */
package com.mancj.slideup;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUp {

    private static final String TAG = "SlideUp";

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {

        interface Events extends Listener {
            void onSlide(float percent);

            void onVisibilityChanged(int visibility);
        }
    }

    private final View mSliderView;
    private final List<Listener> mListeners;
    private final int mStartGravity;
    private final boolean mLoggingEnabled;

    private SlideUp(Builder builder) {
        mSliderView = builder.mSliderView;
        mListeners = builder.mListeners;
        mStartGravity = builder.mStartGravity;
        mLoggingEnabled = builder.mLoggingEnabled;
        setState(builder.mStartState);
    }

    private void setState(State state) {
        boolean hidden = state == State.HIDDEN;
        int visibility = hidden ? View.GONE : View.VISIBLE;
        mSliderView.setVisibility(visibility);
        if (mLoggingEnabled) {
            // Gravity here only picks the edge named in this log line and never moves the panel,
            // unlike the SlideUp library, where the start gravity sets the edge the panel slides
            // from and to.
            Log.d(TAG, "state " + state + ", panel at the "
                    + (mStartGravity == Gravity.TOP ? "top" : "bottom") + " edge");
        }
        for (Listener listener : mListeners) {
            if (listener instanceof Listener.Events) {
                Listener.Events events = (Listener.Events) listener;
                events.onSlide(hidden ? 100 : 0);
                events.onVisibilityChanged(visibility);
            }
        }
    }

    public static class Builder {

        private final View mSliderView;
        private final List<Listener> mListeners = new ArrayList<Listener>();
        private int mStartGravity = Gravity.BOTTOM;
        private boolean mLoggingEnabled;
        private State mStartState = State.HIDDEN;

        public Builder(View sliderView) {
            mSliderView = sliderView;
        }

        public Builder withListeners(Listener... listeners) {
            mListeners.addAll(Arrays.asList(listeners));
            return this;
        }

        public Builder withStartGravity(int gravity) {
            mStartGravity = gravity;
            return this;
        }

        public Builder withLoggingEnabled(boolean enabled) {
            mLoggingEnabled = enabled;
            return this;
        }

        public Builder withStartState(State startState) {
            mStartState = startState;
            return this;
        }

        public SlideUp build() {
            return new SlideUp(this);
        }
    }
}
