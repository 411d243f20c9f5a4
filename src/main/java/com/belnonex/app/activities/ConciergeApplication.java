/*
 * Runs once per process before any activity starts: Firebase is initialised first, then the
 * activity counter is registered so that it sees every later start.
 */
package com.belnonex.app.activities;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase before any activity or service asks it for a token, and the foreground tracker
 * that the push receiver and messaging service consult.
 */
public class ConciergeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseApp.initializeApp(this);
		Foreground.init(this);
	}
}
