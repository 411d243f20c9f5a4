/*
 * Lets any screen that extends it react to BlueCats beacons while it is in front. When
 * Constants.ScanBeacon is on, onCreate checks permissions and starts the SDK, onResume registers
 * the shared callback and onPause removes it. Of the callback's methods, only didRangeBeacons does
 * any work. On the UI thread it collects each beacon's custom key/value pairs. Then, once per
 * beacon per day, it opens BeaconDetailActivity with the url_key and message_key values and
 * records the day under the beacon ID in PreferenceConnector.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bluecats.sdk.BCBeacon;
import com.bluecats.sdk.BCBeaconManager;
import com.bluecats.sdk.BCBeaconManagerCallback;
import com.bluecats.sdk.BCCustomValue;
import com.bluecats.sdk.BCLogManager;
import com.bluecats.sdk.BCSite;
import com.bluecats.sdk.BlueCatsSDK;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.utill.ApplicationPermissions;
import com.belnonex.app.utill.Utill;

import java.util.HashMap;
import java.util.List;

/**
 * Base activity that starts BlueCats beacon scanning when Constants.ScanBeacon is on. Subclasses
 * get it through onCreate, onResume and onPause.
 */
public class BaseActivity extends AppCompatActivity {
    protected ApplicationPermissions mPermissions;
    /**
     * There is one manager and one callback per activity instance, and the same callback object is
     * passed to registerCallback in onResume and to unregisterCallback in onPause.
     */
    private final BCBeaconManager mBeaconManager = new BCBeaconManager();
    private final BCBeaconManagerCallback mBeaconManagerCallback = new BCBeaconManagerCallback() {

        @Override
        public void didEnterBeacons(List<BCBeacon> beacons) {
            //not implemented
        }

        @Override
        public void didExitBeacons(List<BCBeacon> beacons) {
            //not implemented
        }


        @Override
        public void didRangeIBeacons(final List<BCBeacon> beacons) {

        }

        @Override
        public void didRangeNewbornBeacons(final List<BCBeacon> beacons) {
            //not implemented
        }



        @Override
        public void didRangeBlueCatsBeacons(final List<BCBeacon> beacons) {

        }



        @Override
        public void didEnterSite(final BCSite site) {

        }

        @Override
        public void didExitSite(final BCSite site) {

        }




        @Override
        public void didRangeBeacons(final List<BCBeacon> beacons) {

            // The toast and startActivity are run through runOnUiThread, which places them on the
            // main thread whatever thread the SDK calls from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(BaseActivity.this,
                            "didRangeBeacons::::",Toast.LENGTH_LONG).show();


                    // A null or empty list does nothing beyond the toast.
                    if(beacons!=null && beacons.size()>0){
                        for (int i = 0; i < beacons.size(); i++) {
                            BCBeacon item = beacons.get(i);
                            if (item != null){
                                BCCustomValue[] valueArray = item.getCustomValues();
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Custom values with the same key overwrite one another, so the
                                // last one in the array wins. A beacon without url_key or
                                // message_key sends a null extra for it.
                                for (int j = 0; j < valueArray.length; j++) {
                                    map.put(valueArray[j].getKey(), valueArray[j].getValue());
                                }
                                String date = Utill.getDate();

                                // Show each beacon's detail at most once per day
                                if (!date.equalsIgnoreCase(PreferenceConnector.readString(BaseActivity.this, item.getBeaconID(), ""))) {
                                    Intent notifyIntent = new Intent(BaseActivity.this, BeaconDetailActivity.class);
                                    notifyIntent.putExtra("link", map.get("url_key"));
                                    notifyIntent.putExtra("message", map.get("message_key"));
                                    startActivity(notifyIntent);
                                    // The date is stored after the screen is started, so later
                                    // ranging callbacks on the same day skip this beacon. Several
                                    // new beacons in one list each open their own detail screen.
                                    PreferenceConnector.writeString(BaseActivity.this, item.getBeaconID(), date);
                                }
                            }


                        }
                    }

                }
            });

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Constants.ScanBeacon) {
            // Permissions are verified before the SDK is started, and only when ScanBeacon is on;
            // otherwise mPermissions stays null.
            mPermissions = new ApplicationPermissions(this);
            mPermissions.verifyPermissions();

            // Set the BlueCats app token.
            BlueCatsSDK.startPurringWithAppToken(getApplicationContext(), "YOUR_BLUECATS_APP_TOKEN");
            BCLogManager.getInstance().setLogLevel(4, 3);
            BCLogManager.getInstance().setLogLevel(2, 3);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(Constants.ScanBeacon) {
            // Only the screen in front takes beacons; onResume registers the callback again.
            mBeaconManager.unregisterCallback(mBeaconManagerCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Constants.ScanBeacon) {

            // Tell the SDK the app is in the foreground.
            BlueCatsSDK.didEnterForeground();

            // The callback is registered on every resume, and undone at pause, only while
            // ScanBeacon is on.
            mBeaconManager.registerCallback(mBeaconManagerCallback);
        }
    }
}
