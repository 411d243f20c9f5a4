/*
 * Handles Firebase token refreshes by posting the new token to Constants.ADD_TOKEN on an AsyncTask
 * and logging the outcome. doInBackground sends the token with a fixed mobile type and reads the
 * reply's success field. It stores success, or error together with the server's errors text, in
 * the service fields resultValue and error. onPostExecute then reads those fields back on the main
 * thread.
 */
package com.belnonex.app.services;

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

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * One parser shared by every SaveToken task this service starts.
     */
    private JSONParser jParser = new JSONParser();

    /**
     * Written by doInBackground on a background thread and read by onPostExecute; every task
     * shares these fields.
     */
    private String resultValue;
    private String error;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        // execute gets no arguments; the token reaches the task through its constructor.
        new SaveToken(refreshedToken).execute();
    }

    class SaveToken extends AsyncTask<String, String, String> {
        InputStream inputStream = null;

        String token = "";

        SaveToken(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {

        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... urls) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(
                    "mobile token", token));
            nameValuePairs.add(new BasicNameValuePair(
                    "mobile type", "0"));
            // A failed attempt must not return an earlier run's outcome
            resultValue = null;
            try {

                JSONObject jObj = jParser.makeHttpRequest(Constants.ADD_TOKEN, "POST", nameValuePairs);

                // getString throws JSONException when success is absent, so the method returns the
                // null set just above.
                final String result = jObj.getString("success");
                // getString coerces values, so a JSON boolean true also matches; e.g.
                // {"success":"false","errors":"x"} stores x in error and returns error.
                if (result.compareTo("true") == 0) {


                    resultValue = "success";

                } else {
                    error = jObj.getString("errors");

                    resultValue = "error";
                }
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            } catch (JSONException e) {

                Log.e("JSONException", e.toString());
                e.printStackTrace();
            }

            return resultValue;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result makes compareTo throw; the catch logs it as an error instead of
                // crashing.
                if (result.compareTo("success") == 0) {

                    Log.d(TAG, "Success:::::: token: ");

                } else {
                    Log.d(TAG, "Error token: " + error);


                }
            } catch (final Exception e) {
                Log.e("JSONException", "Error: " + e.toString());

            }
        }
    }


}
