/*
 * Lets the user edit an existing registration (email, name, phone and four notification flags) and
 * send it to the server as a PUT. onCreate builds the screen, and initLayout fills the fields from
 * values left in the default shared preferences under keys ending in "Update". initLayout also
 * appends the stored user id to the request URL. The update button validates the text fields,
 * turns each checkbox into a "true"/"false" string held in a field, and starts UpdateUserCallBack,
 * which reads those fields on its worker thread. On success, or when the user backs out, the eight
 * "Update" preference keys are reset to empty strings.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UpdateUser extends BaseActivity {

	private Toolbar mToolbar;
	SharedPreferences prefs;
	private EditText mEmail;
	private EditText mName;
	private EditText mPhone;
	private CheckBox notify_fence;
	private CheckBox notify_checkin;
	private CheckBox notify_always;
	private CheckBox notify_never;
	private Button updateButton;
	/**
	 * Snapshot of the form, taken on the UI thread once the update button passes validation; the
	 * background task reads these fields, not the views.
	 */
	private String strEmail;
	private String strName;
	private String strPhone;
	private String strNotifyFence;
	private String strNotifyAlways;
	private String strNotifyCheckin;
	private String strNotifyNone;
	/**
	 * Message that onPostExecute shows on failure: set to the not_sent string before each request,
	 * and replaced by the server's "errors" value when the server answers without success.
	 */
	private String error;
	/**
	 * Base of the PUT target; initLayout appends the stored user id once, so with id 42 the
	 * request goes to REGISTERATION_URL + "/42". With no stored id it stays the bare base with its
	 * trailing slash.
	 */
	private String updateUserURL = Constants.REGISTERATION_URL + "/";
	private LinearLayout mainContent;
	/**
	 * Outcome handed from doInBackground to onPostExecute, either "success" or "error".
	 */
	private String resultValue;
	JSONArray articles = null;

	// JSON parser class
	JSONParser jParser = new JSONParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateuser);
		setUpView();
		setUpListener();
	}

	/**
	 * Must run before setUpListener, which attaches listeners to the mToolbar and updateButton
	 * found here. It ends with initLayout, which needs prefs and the form views already assigned.
	 */
	public void setUpView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Update User");
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#000000"));
		}
		mEmail = (EditText) findViewById(R.id.email);

		mName = (EditText) findViewById(R.id.name);

		mPhone = (EditText) findViewById(R.id.phone);



		notify_fence = (CheckBox) findViewById(R.id.notify_fence);
		notify_checkin = (CheckBox) findViewById(R.id.notify_checkin);
		notify_always = (CheckBox) findViewById(R.id.notify_always);
		notify_never = (CheckBox) findViewById(R.id.notify_never);

		updateButton = (Button) findViewById(R.id.update);

		mainContent = (LinearLayout) findViewById(R.id.main_content);
		Utill.setBackground(UpdateUser.this, mainContent, Constants.gallery_BackgroundColor);
		initLayout();
	}

	private void setUpListener() {

		mToolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		// Checks email, then name, then phone, and flags only the first empty one, so with both
		// email and phone empty only email shows the error. The request starts only when all three
		// are non-empty.
		updateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strEmail = mEmail.getText().toString();

				strName = mName.getText().toString();

				strPhone = mPhone.getText().toString();
				if (strEmail.isEmpty()) {
					mEmail.setError("This field is required.");
					mEmail.setFocusable(true);
				} else if (strName.isEmpty()) {
					mName.setError("This field is required.");
					mName.setFocusable(true);
				} else if (strPhone.isEmpty()) {
					mPhone.setError("This field is required.");
					mPhone.setFocusable(true);
				} else {
					// Each checkbox becomes its own string independently, so any mix of the four
					// flags is sent as shown on screen, including both always and never.
					if (notify_always.isChecked()) {
						strNotifyAlways = "true";
					}
					else {strNotifyAlways = "false";}

					if(notify_never.isChecked()) {
						strNotifyNone = "true";
					}
					else{strNotifyNone = "false";}
					if(notify_fence.isChecked()) {
						strNotifyFence = "true";
					}
					else{strNotifyFence = "false";}
					if(notify_checkin.isChecked()) {
						strNotifyCheckin = "true";
					}
					else{strNotifyCheckin = "false";}
					// Creates a new task on each click, because an AsyncTask instance can be
					// executed only once.
					new UpdateUserCallBack().execute();	
				}
			}

		});

	}


	/**
	 * Clears the eight handoff keys so that initLayout skips its prefill on a later visit; commit
	 * writes them synchronously before finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("emailUpdate", "");
		editor.putString("userIdUpdate", "");
		editor.putString("guestNameUpdate", "");
		editor.putString("notifyWithinFenceUpdate", "");
		editor.putString("guestPhoneUpdate", "");
		editor.putString("notifyAlwaysUpdate", "");
		editor.putString("notifyCheckedInUpdate", "");
		editor.putString("notifyNeverUpdate", "");
		editor.commit();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Navigates up, then runs onBackPressed so the handoff keys are cleared on this path as
		// well.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Prefills only when a user id is stored; with an empty id the fields keep their layout
	 * defaults and updateUserURL stays the bare base. A flag is checked only for the exact string
	 * "true", so an empty or any other stored value leaves the box unchecked.
	 */
	private void initLayout() {
		
		String userId = prefs.getString("userIdUpdate", "");
		String guestName = prefs.getString("guestNameUpdate", "");
		String email = prefs.getString("emailUpdate", "");
		String guestPhone = prefs.getString("guestPhoneUpdate", "");
		String notifyWithinFence = prefs.getString("notifyWithinFenceUpdate", "");
		String notifyCheckedIn = prefs.getString("notifyCheckedInUpdate", "");
		String notifyAlways = prefs.getString("notifyAlwaysUpdate", "");
		String notifyNever = prefs.getString("notifyNeverUpdate", "");
		
		if(userId.compareTo("") != 0) {
			// Also writes the id into the shared static Constants.userId, so other code reading it
			// sees this user.
			Constants.userId = userId;
			updateUserURL = updateUserURL  + Constants.userId;
			mEmail.setText(email);
			mName.setText(guestName);
			mPhone.setText(guestPhone);
			if(notifyWithinFence.compareTo("true") == 0) {
				notify_fence.setChecked(true);
			} else {
				notify_fence.setChecked(false);
			}
			if(notifyCheckedIn.compareTo("true") == 0) {
				notify_checkin.setChecked(true);
			} else {
				notify_checkin.setChecked(false);
			}
			if(notifyAlways.compareTo("true") == 0) {
				notify_always.setChecked(true);
			} else {
				notify_always.setChecked(false);
			}
			if(notifyNever.compareTo("true") == 0) {
				notify_never.setChecked(true);
			} else {
				notify_never.setChecked(false);
			}
		}
	}
	
	/**
	 * Sends the update off the main thread behind a cancellable dialog. It returns "success", or
	 * "error" (also when parsing throws).
	 */
	class UpdateUserCallBack extends AsyncTask<String, String, String> {

		/**
		 * Built with the activity as its context, so the dialog belongs to this screen;
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(UpdateUser.this);
		InputStream is = null;
		String result = "";
		String title = "";
		String description = "";

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Submitting User Details..");
			progressDialog.show();
			// Cancelling the dialog cancels the task with interruption. A cancelled AsyncTask
			// calls onCancelled instead of onPostExecute, so no toast appears and the screen stays
			// open.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					UpdateUserCallBack.this.cancel(true);

				}
			});
		}

		@Override
		protected String doInBackground(String... params) {
			// The URL and form strings were written on the UI thread before execute, and AsyncTask
			// makes those writes visible here.
			String url = updateUserURL;
			// A failed attempt reports this, not an earlier attempt's result.
			resultValue = "error";
			error = getString(R.string.not_sent);
			try {
				// Building Parameters
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				
				// Every value is a string captured at click time: the phone goes under text_info,
				// and the flags are "true" or "false".
				params1.add(new BasicNameValuePair("email_address", strEmail));
				params1.add(new BasicNameValuePair("guest_name", strName));
				
				params1.add(new BasicNameValuePair("notify_always", strNotifyAlways));
				params1.add(new BasicNameValuePair("notify_checked_in", strNotifyCheckin));
				params1.add(new BasicNameValuePair("notify_never", strNotifyNone));
				params1.add(new BasicNameValuePair("notify_within_fence", strNotifyFence));
				params1.add(new BasicNameValuePair("text_info", strPhone));

				// getting JSON string from URL
				JSONObject json = jParser.makeHttpRequest(url, "PUT", params1);
				// A missing "success" key throws JSONException. resultValue then stays "error".
				String booleanString = json.getString("success");
				// Compared as text, so only "true" counts as success; any other value takes the
				// error branch.
				if(booleanString.compareTo("true") == 0) {
					Log.e("Message", "+++++"+json.toString());
					
					// Clears the same eight handoff keys as onBackPressed. Here commit blocks the
					// worker thread, not the UI.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("emailUpdate", "");
					editor.putString("userIdUpdate", "");
					editor.putString("guestNameUpdate", "");
					editor.putString("notifyWithinFenceUpdate", "");
					editor.putString("guestPhoneUpdate", "");
					editor.putString("notifyAlwaysUpdate", "");
					editor.putString("notifyCheckedInUpdate", "");
					editor.putString("notifyNeverUpdate", "");
					editor.commit();
					resultValue = "success";
				} else {
					// The server's "errors" value becomes the toast text. If that key is missing,
					// getString throws first, and the not_sent message set earlier remains.
					error = json.getString("errors");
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
				progressDialog.dismiss();
				// Success closes the screen; any other result keeps the form filled in so the user
				// can correct it and resend.
				if(result.compareTo("success") == 0) {
					Toast.makeText(UpdateUser.this, "Info Updated Successfully!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(UpdateUser.this, error, Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception ex) {
				Log.e("JSONException", "Error: " + ex.toString());
			}

		}

	}
}
