/*
 * Collects a guest's email, name and phone plus four notification choices, and registers them with
 * the server. The create button checks the three text fields, turns each checkbox into a "true" or
 * "false" string, keeps everything in the activity's fields and starts a CreateUserCallBack. That
 * task posts the fields to createUserURL in the background. On success, and only when no email is
 * saved yet in the default SharedPreferences, it copies the server's returned user data into
 * Constants and into those preferences. onPostExecute then closes the screen on success, or shows
 * the error and restarts the screen.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.utill.Utill;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserActivity extends BaseActivity {

    private EditText mEmail;
    private EditText mName;
    private Toolbar mToolbar;
    private EditText mPhone;
    private String strEmail;
    private String strName;
    private String strPhone;
    private CheckBox notify_fence;
    private CheckBox notify_checkin;
    private CheckBox notify_always;
    private CheckBox notify_never;
    private String strNotifyFence;
    private String strNotifyCheckin;
    private String strNotifyAlways;
    private String strNotifyNone;
    private Button createUser;
    /**
     * Written by the background task and read back as its result; error holds the text that is
     * toasted on failure.
     */
    private String resultValue;
    private LinearLayout mainContent;
    private SharedPreferences prefs;

    /**
     * Built once per instance from REGISTERATION_URL plus the "/menger" path.
     */
    private String createUserURL = Constants.REGISTERATION_URL+"/menger";
    private String error;
    private JSONParser jParser = new JSONParser();

    private JSONArray articles = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createuser);
        setUpView();
        setUpListener();
    }

    public void setUpView(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Create User");
        mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
        // The task's background thread reads these default preferences to decide whether a user is
        // already saved, and writes to them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor( Color.parseColor(Constants.gallery_BackgroundColor));
        }

        mEmail = (EditText) findViewById(R.id.email);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        notify_fence = (CheckBox) findViewById(R.id.notify_fence);
        notify_checkin = (CheckBox) findViewById(R.id.notify_checkin);
        notify_always = (CheckBox) findViewById(R.id.notify_always);
        notify_never = (CheckBox) findViewById(R.id.notify_never);
        createUser = (Button) findViewById(R.id.create);
        mainContent = (LinearLayout) findViewById(R.id.main_contentcreate);
        Utill.setBackground(this,mainContent,Constants.gallery_BackgroundColor);

    }

    private void setUpListener() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three texts are trimmed first, so a field holding only spaces counts as
                // empty.
                strEmail = mEmail.getText().toString().trim();
                strName = mName.getText().toString().trim();
                strPhone = mPhone.getText().toString().trim();

                // Fields are checked in the order email, name, phone. The first empty one gets the
                // error and the click ends there, so at most one error shows per click.
                if (strEmail.isEmpty()) {
                    mEmail.setError("This field is required.");
                    mEmail.setFocusable(true);
                    return;
                }

                if (strName.isEmpty()) {
                    mName.setError("This field is required.");
                    mName.setFocusable(true);
                    return;
                }
                if (strPhone.isEmpty()) {
                    mPhone.setError("This field is required.");
                    mPhone.setFocusable(true);
                    return;
                }


                // Each box becomes the string "true" or "false", the form the request sends. These
                // fields are read later on the task's thread.
                if(notify_always.isChecked()){
                    strNotifyAlways = "true";
                }
                else {
                    strNotifyAlways = "false";
                }
                if(notify_never.isChecked()){
                    strNotifyNone = "true";
                }
                else {
                    strNotifyNone = "false";
                }
                if(notify_fence.isChecked()){
                    strNotifyFence = "true";
                }
                else {
                    strNotifyFence = "false";
                }
                if(notify_checkin.isChecked()){
                    strNotifyCheckin = "true";
                }
                else {
                    strNotifyCheckin = "false";
                }
                // A new task is made for each click, because an AsyncTask can execute only once.
                new CreateUserCallBack().execute();
            }
        });
    }


    /**
     * Reads the outer fields set by the click handler, and writes resultValue and error back for
     * onPostExecute to use.
     */
    class CreateUserCallBack extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog = new ProgressDialog(
                CreateUserActivity.this);
        InputStream inputStream = null;
        String result = "";
        String title = "";
        String description = "";


        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Submitting User Details..");
            progressDialog.show();
            // Cancelling the dialog, for example with the back key, cancels the task. A cancelled
            // AsyncTask skips onPostExecute, so no toast or restart follows.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CreateUserCallBack.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {


            List<NameValuePair>
                    nameValuePairs = new ArrayList<NameValuePair>();
            String url = createUserURL;
            nameValuePairs.add(new BasicNameValuePair("email_address", strEmail));
            nameValuePairs.add(new BasicNameValuePair("guest_name", strName));
            nameValuePairs.add(new BasicNameValuePair("notify_always", strNotifyAlways));
            nameValuePairs.add(new BasicNameValuePair("notify_checked_in", strNotifyCheckin));
            nameValuePairs.add(new BasicNameValuePair("notify_never", strNotifyNone));
            nameValuePairs.add(new BasicNameValuePair("notify_within_fence", strNotifyFence));
            nameValuePairs.add(new BasicNameValuePair("text_info", strPhone));
            // A failed attempt reports this, not an earlier attempt's result.
            resultValue = "error";
            // The not_sent text is the default error; only the server's errors value replaces it.
            error = getString(R.string.not_sent);

            try {
                JSONObject jObject = jParser.makeHttpRequest(createUserURL,"POST", nameValuePairs);
                Log.e("xxx", jObject.toString());
                // getBoolean also accepts the strings "true" and "false". A missing key or any
                // other value throws JSONException, which is caught below.
                boolean status = jObject.getBoolean("success");
                if (status) {
                    // Store the new user's details only when no user is saved yet
                    if(prefs.getString("email", "").compareTo("")==0){
                        JSONObject data = jObject.getJSONObject("data");
                        // A missing key in data throws JSONException here. By then some Constants
                        // fields may already be set, but nothing has been committed, and the
                        // result stays "error".
                        Constants.userEmailId= data.getString("email_address");
                        Constants.userId = data.getString("id");
                        Constants.guestName = data.getString("guest_name");
                        Constants.guestPhone = data.getString("text_info");
                        Constants.notifyWithinFence = data.getString("notify_within_fence");
                        Constants.notifyAlways = data.getString("notify_always");
                        Constants.notifyCheckedIn = data.getString("notify_checked_in");
                        Constants.notifyNever = data.getString("notify_never");

                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("email", Constants.userEmailId);
                        e.putString("userId", Constants.userId);
                        e.putString("guestName", Constants.guestName);
                        e.putString("notifyWithinFence", Constants.notifyWithinFence);
                        e.putString("guestPhone", Constants.guestPhone);
                        e.putString("notifyAlways", Constants.notifyAlways);
                        e.putString("notifyCheckedIn", Constants.notifyCheckedIn);
                        e.putString("notifyNever", Constants.notifyNever);
                        // commit writes before returning, on this background thread, so the
                        // preferences are stored before onPostExecute runs.
                        e.commit();
                        resultValue = "success";
                    }
                    else{
                        resultValue = "success";
                    }
                } else {
                    // If errors itself is missing, the throw leaves the not_sent text in error.
                    error = jObject.getString("errors");

                    resultValue = "error";
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("xxx", "ERROR" + e.getMessage());
                e.printStackTrace();
            }
            // After an exception, resultValue is still "error", with the not_sent text.
            return resultValue;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed first, so it closes even when something below throws.
                progressDialog.dismiss();
                // result is never null here, because resultValue is set to "error" before the
                // request.
                if(result.compareTo( "success") == 0){
                    Toast.makeText(CreateUserActivity.this,"User Created Successfully!",Toast.LENGTH_SHORT).show();
                    // On success the screen closes and returns to the screen that opened it.
                    finish();
                }else{
                    // Restart this screen without animation after showing the error
                    Toast.makeText(CreateUserActivity.this,error,Toast.LENGTH_SHORT).show();
                    // The same intent is started after finish, which gives a fresh instance with
                    // empty fields. overridePendingTransition(0, 0) around finish, together with
                    // the NO_ANIMATION flag, keeps both changes from animating.
                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Exceptions from dismissing the dialog or starting the activity are only logged.
                Log.e("JSONException", "Error: " + e.toString());
            }
        }
    }
}
