/*
 * Stand-in for the BlueCats beacon SDK (a device SDK that cannot be had here), written from this
 * project's calls only. It ranges no radio: a run or a test hands it beacons with
 * BlueCatsSDK.rangeBeacons, and it passes them to the registered callbacks, as a device would.
 */
package com.bluecats.sdk;

public class BCBeacon {
    private final String beaconID;
    private final BCCustomValue[] customValues;

    public BCBeacon(String beaconID, BCCustomValue... customValues) {
        this.beaconID = beaconID;
        this.customValues = customValues;
    }

    public String getBeaconID() {
        return beaconID;
    }

    public BCCustomValue[] getCustomValues() {
        return customValues;
    }
}
