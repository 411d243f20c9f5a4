/*
 * Stand-in for the BlueCats beacon SDK (a device SDK that cannot be had here), written from this
 * project's calls only. It ranges no radio: a run or a test hands it beacons with
 * BlueCatsSDK.rangeBeacons, and it passes them to the registered callbacks, as a device would.
 */
package com.bluecats.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BlueCatsSDK {
    static final List<BCBeaconManagerCallback> callbacks = new ArrayList<BCBeaconManagerCallback>();
    private static String appToken;

    public static void startPurringWithAppToken(Context context, String token) {
        appToken = token;
    }

    public static void didEnterForeground() {
    }

    /** Forgets the app token and every registered callback. */
    public static void stopPurring() {
        appToken = null;
        callbacks.clear();
    }

    /** Delivers beacons in range to every registered callback, once the SDK is purring. */
    public static void rangeBeacons(List<BCBeacon> beacons) {
        if (appToken == null) {
            return;
        }
        for (BCBeaconManagerCallback callback : new ArrayList<BCBeaconManagerCallback>(callbacks)) {
            callback.didRangeBeacons(beacons);
        }
    }
}
