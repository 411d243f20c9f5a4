/*
 * Looks up a guest by the email typed into one field and stores the returned profile. The "from"
 * extra decides the flow: with "UPDATE" the button reads Find, and the reply fills the *Update
 * fields of Constants and the *Update preference keys, then UpdateUser opens; any other value
 * fills the plain fields and keys and closes the screen. The click handler builds loginURL.
 * LoginCallBack then fetches it off the main thread, writes the static fields and preferences in
 * doInBackground, and hands a result string to onPostExecute.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.utill.Utill;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserActivity extends BaseActivity {

	EditText emailText;
	Button loginButton;
	/**
	 * Assigned in setUpView and used by LoginCallBack on its worker thread to persist the profile.
	 */
	SharedPreferences prefs;
	private String error;
	/**
	 * Outcome passed from doInBackground to onPostExecute; being an activity field, it keeps its
	 * value between task runs.
	 */
	private String resultValue;
	/**
	 * Starts as the bare Constants.LOGIN_URL and is overwritten on each button press with the
	 * encoded email appended; LoginCallBack reads it when it runs.
	 */
	String loginURL = Constants.LOGIN_URL;
	JSONParser jParser = new JSONParser();
	JSONArray articles = null;
	private Toolbar mToolbar;
	private LinearLayout mainContent;
	/**
	 * Holds the "from" intent extra; "UPDATE" selects the update flow, and any other value selects
	 * the login flow.
	 */
	private String fromActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginuser);

		setUpView();
		setUpListener();

	}

	public void setUpView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// getExtras() and getString are used without null checks, so callers must always pass a
		// "from" extra; compareTo(...) == 0 is a plain equality test.
		fromActivity = getIntent().getExtras().getString("from");
		if (fromActivity.compareTo("UPDATE") == 0) {
			getSupportActionBar().setTitle("Update User");
		} else {
			getSupportActionBar().setTitle("Login User");
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// to set status bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		emailText = (EditText) findViewById(R.id.email);
		loginButton = (Button) findViewById(R.id.login);
		if (fromActivity.compareTo("UPDATE") == 0) {
			loginButton.setText("Find");
		} else {
			loginButton.setText("Login");
		}
		mainContent = (LinearLayout) findViewById(R.id.main_contentlogin);
		Utill.setBackground(this, mainContent,
				Constants.gallery_BackgroundColor);
	}

	private void setUpListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// back button handle event
				finish();
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginURL = Constants.LOGIN_URL
						+ Uri.encode(emailText.getText().toString().trim());
				// An empty or whitespace-only entry shows the field error and returns without
				// starting a request.
				if (emailText.getText().toString().trim().isEmpty()) {
					emailText.setError("This field is required.");
					emailText.setFocusable(true);
					return;
				} else {
					// A new task instance is made for every press, because an AsyncTask can be
					// executed only once.
					new LoginCallBack().execute();
				}

			}
		});
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	class LoginCallBack extends AsyncTask<String, String, String> {

		// Store from the connection with the server
		InputStream inputStream = null;
		String result = "";
		/**
		 * Built with the activity as context when the task is constructed, so the dialog belongs
		 * to this screen.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				LoginUserActivity.this);
		String title = "", description = "";

		protected void onPreExecute() {
			/* start the progress dialog */
			progressDialog.setMessage("Fetching User Attributes..");
			progressDialog.show();
			// cancel the task when the dialog is cancelled
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task with interruption; AsyncTask then
					// skips onPostExecute, so no toast or navigation follows.
					cancel(true);

				}
			});
		}

		@Override
		protected String doInBackground(String... storedetails) {
			// Uses the URL set by the click that started this task.
			String httpsURL = loginURL;
			try {
				JSONObject json = jParser.getJSONFromUrl(httpsURL);
				// Only a reply whose "success" is the string "true" counts as a match. Otherwise
				// neither branch runs and resultValue keeps its earlier value (null on the first
				// run), which onPostExecute reports as "User Not Found!".
				if (json.getString("success").compareTo("true") == 0) {
					// The update flow writes to separate *Update fields and keys, so the values
					// stored for the logged-in guest stay as they are.
					if (fromActivity.compareTo("UPDATE") == 0) {
						JSONObject obj = json.getJSONObject("data");
						Constants.userEmailIdUpdate = obj
								.getString("email_address");
						/* set the id with public static variable */
						Constants.userIdUpdate = obj
								.getString("id");
						Constants.guestNameUpdate = obj
								.getString("guest_name");
						Constants.notifyWithinFenceUpdate = obj
								.getString("notify_within_fence");
						Constants.guestPhoneUpdate = obj
								.getString("text_info");
						Constants.notifyAlwaysUpdate = obj
								.getString("notify_always");
						Constants.notifyCheckedInUpdate = obj
								.getString("notify_checked_in");
						Constants.notifyNeverUpdate = obj
								.getString("notify_never");
						// Every field is mirrored into the default shared preferences; commit
						// writes synchronously, which runs here on the background thread.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("emailUpdate",
								Constants.userEmailIdUpdate);
						editor.putString("userIdUpdate", Constants.userIdUpdate);
						editor.putString("guestNameUpdate",
								Constants.guestNameUpdate);
						editor.putString("notifyWithinFenceUpdate",Constants.notifyWithinFenceUpdate);
						editor.putString("guestPhoneUpdate",Constants.guestPhoneUpdate);
						editor.putString("notifyAlwaysUpdate",Constants.notifyAlwaysUpdate);
						editor.putString("notifyCheckedInUpdate",Constants.notifyCheckedInUpdate);
						editor.putString("notifyNeverUpdate",Constants.notifyNeverUpdate);
						editor.commit();
						resultValue = "successUpdate";
					} else {
						JSONObject obj = json.getJSONObject("data");
						Constants.userEmailId = obj
								.getString("email_address");
						/* set the id with public static variable */
						Constants.userId = obj.getString("id");
						Constants.guestName = obj
								.getString("guest_name");
						Constants.notifyWithinFence = obj
								.getString("notify_within_fence");
						Constants.guestPhone = obj
								.getString("text_info");
						Constants.notifyAlways = obj
								.getString("notify_always");
						Constants.notifyCheckedIn = obj
								.getString("notify_checked_in");
						Constants.notifyNever = obj
								.getString("notify_never");
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("email", Constants.userEmailId);
						editor.putString("userId", Constants.userId);
						editor.putString("guestName", Constants.guestName);
						editor.putString("notifyWithinFence",Constants.notifyWithinFence);
						editor.putString("guestPhone",Constants.guestPhone);
						editor.putString("notifyAlways",Constants.notifyAlways);
						editor.putString("notifyCheckedIn",Constants.notifyCheckedIn);
						editor.putString("notifyNever",Constants.notifyNever);
						editor.commit();
						resultValue = "success";
					}

				}
			} catch (IllegalStateException e) {
				Log.e("IllegalStateException", e.toString());
				// Any read or parse failure, including a key missing from "data", maps to "error",
				// which onPostExecute shows as content_not_loaded.
				resultValue = "error";
			} catch (JSONException e) {
				Log.e("JSONException", e.toString());
				resultValue = "error";
			} catch (Exception e) {
				resultValue = "error";
			}
			return resultValue;
		}

		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
				// Putting the literal first means a null result falls through to the last branch
				// instead of throwing.
				if ("success".equals(result)) {
					Toast.makeText(LoginUserActivity.this,
							"Logged in Successfully!", Toast.LENGTH_SHORT)
							.show();
					// A successful login closes the screen and returns to the caller.
					finish();
				} else if ("successUpdate".equals(result)) {
					Toast.makeText(LoginUserActivity.this,
							"Logged in Successfully!", Toast.LENGTH_SHORT)
							.show();
					Intent i = new Intent(LoginUserActivity.this,
							UpdateUser.class);
					// UpdateUser is opened without finishing here, but onStop finishes this
					// activity once UpdateUser covers it.
					startActivity(i);
				} else {
					// "error" means the reply could not be read, not that the guest is unknown.
					Toast.makeText(LoginUserActivity.this,
							"error".equals(result) ? getString(R.string.content_not_loaded) : "User Not Found!", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
			} catch (Exception e) {
				// Log error
				Log.e("JSONException", "Error: " + e.toString());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means the screen never stays in the back stack once hidden: leaving
		// the app or opening UpdateUser closes it.
		finish();
	}
}
