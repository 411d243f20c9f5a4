/*
 * Stand-in for the BlueCats beacon SDK (a device SDK that cannot be had here), written from this
 * project's calls only. It ranges no radio: a run or a test hands it beacons with
 * BlueCatsSDK.rangeBeacons, and it passes them to the registered callbacks, as a device would.
 */
package com.bluecats.sdk;

public class BCBeaconManager {

    public void registerCallback(BCBeaconManagerCallback callback) {
        if (!BlueCatsSDK.callbacks.contains(callback)) {
            BlueCatsSDK.callbacks.add(callback);
        }
    }

    public void unregisterCallback(BCBeaconManagerCallback callback) {
        BlueCatsSDK.callbacks.remove(callback);
    }
}
