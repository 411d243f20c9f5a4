/*
 * Stand-in for the Flurry analytics SDK, written from this project's calls only: the served
 * versions lack these members, and analytics has no effect on the app, so each call does nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
