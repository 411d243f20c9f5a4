/*
 * Wraps one activity and asks it for both location permissions together under request code 1. That
 * activity's onRequestPermissionsResult must handle code 1 to learn the answer, because
 * verifyPermissions only reports whether the permissions were already held.
 */
package com.belnonex.app.utill;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Beacon ranging needs the location permission; from API 23 it has to be asked for at run time.
 */
public class ApplicationPermissions {

    private static final int REQUEST_LOCATION = 1;
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final Activity mActivity;

    public ApplicationPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns true when the permissions are already held; otherwise asks for them (API 23+) and
     * returns false. The answer arrives in the activity's onRequestPermissionsResult.
     */
    public boolean verifyPermissions() {
        // Below API 23 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : LOCATION_PERMISSIONS) {
            // One missing permission is enough to ask for both; the loop returns at the first one
            // missing, so each call makes at most one request.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
                return false;
            }
        }
        return true;
    }
}
