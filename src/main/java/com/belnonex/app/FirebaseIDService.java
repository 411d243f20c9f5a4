/*
 * Sends this device's Firebase messaging token to the app's server whenever Firebase reports a new
 * one. onTokenRefresh reads the current token and hands it to a SaveToken task. That task posts
 * the token, with type "0", to Constants.ADD_TOKEN on a background thread, then logs the outcome
 * on the main thread. The task writes its outcome and any server error text into the service's
 * resultValue and error fields, and onPostExecute reads them back.
 */
package com.belnonex.app;

import android.os.AsyncTask;
import android.util.Log;

import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private  JSONParser jParser = new JSONParser();
    private  String resultValue;
    private  String error;
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG,"Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // Each refresh starts a new task instance, since an AsyncTask can execute only once. Two
        // refreshes close together can have two tasks running, and both share the service's
        // resultValue and error fields.
        new SaveToken(token).execute();
    }

    class SaveToken extends AsyncTask<String, String, String> {
        InputStream inputStream = null;
        String token = "";

        SaveToken(String token){
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair>
                    nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token",token));
            nameValuePairs.add(new BasicNameValuePair("type","0"));
            // A failed attempt must not return an earlier run's outcome
            resultValue = null;
            try {
                JSONObject json = jParser.makeHttpRequest( Constants.ADD_TOKEN,
                        "POST", nameValuePairs);
                // getString also turns a JSON boolean into text, so both true and "true" in the
                // reply compare equal to "true". A missing success key throws and lands in the
                // catch below.
                String status = json.getString("success");
                if (status.compareTo("true")==0) {
                    resultValue = "success";
                }
                else {
                    // The server's errors value is read only when success is not "true", and is
                    // kept for the log line in onPostExecute.
                    error = json.getString("errors");
                    resultValue = "error";
                }
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("JSONException", e.toString());
                e.printStackTrace();
            }
            // Still null after an exception, which onPostExecute then logs as an error.
            return resultValue;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                if(result.compareTo( "success") == 0){
                    Log.d(TAG,"Success:::::: token: ");
                }
                else{
                    Log.d(TAG,"Error token: "+error);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }
        }
    }
}
