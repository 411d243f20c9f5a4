/*
 * Stand-in for the BlueCats beacon SDK (a device SDK that cannot be had here), written from this
 * project's calls only. It ranges no radio: a run or a test hands it beacons with
 * BlueCatsSDK.rangeBeacons, and it passes them to the registered callbacks, as a device would.
 */
package com.bluecats.sdk;

import java.util.List;

public abstract class BCBeaconManagerCallback {
    public void didEnterBeacons(List<BCBeacon> beacons) {
    }

    public void didExitBeacons(List<BCBeacon> beacons) {
    }

    public void didRangeIBeacons(List<BCBeacon> beacons) {
    }

    public void didRangeNewbornBeacons(List<BCBeacon> beacons) {
    }

    public void didRangeBlueCatsBeacons(List<BCBeacon> beacons) {
    }

    public void didRangeBeacons(List<BCBeacon> beacons) {
    }

    public void didEnterSite(BCSite site) {
    }

    public void didExitSite(BCSite site) {
    }
}
