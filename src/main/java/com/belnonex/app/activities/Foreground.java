/*
 * Counts started activities to tell whether the app is visible. The count lives in one static
 * instance, which init replaces and get returns; get gives null before init has run.
 */
package com.belnonex.app.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether one of the app's activities is on screen. ConciergeApplication registers a new
 * one with init for its application; after that every activity start and stop passes through here.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

	private static Foreground instance;
	/** Activities between onStart and onStop. */
	private int started;

	public static Foreground init(Application application) {
		instance = new Foreground();
		application.registerActivityLifecycleCallbacks(instance);
		return instance;
	}

	public static Foreground get() {
		return instance;
	}

	public boolean isForeground() {
		// When one activity opens another, the new one starts before the old one stops, so the
		// count stays above zero during the switch.
		return started > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The guard keeps the count from going below zero if a stop arrives without a counted
		// start.
		if (started > 0) {
			started--;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
