/*
 * Lists notifications fetched from Constants.NOTIFICATION_URL under a toolbar titled with the
 * stored hotel name. onCreate builds the views and starts getNoTifications at once. Its background
 * step sends a GET with no parameters and turns each entry of data.instance into a Notification in
 * notificationList. Its main-thread step hands that list to a ModuleAdapter on the recycler view,
 * or shows a load-failure toast, based on the resultValue string it receives.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.adapter.ModuleAdapter;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.customViews.SimpleDividerItemDecoration;
import com.belnonex.app.model.Notification;
import com.belnonex.app.utill.Utill;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity {

	/* this object is used for json parsing */
	private JSONParser jParser = new JSONParser();
	// notifications loaded from the server
	private ArrayList<Notification> notificationList = new ArrayList<Notification>();
	private RecyclerView mModuleRecyclerView;
	/* layout manager used to set up recycler view */
	private RecyclerView.LayoutManager mLayoutManager;
	private Toolbar mToolbar;
	private SharedPreferences prefs;
	private LinearLayout mMainLayout;
	private String resultValue;
	private String error;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		setUpView();
		setUpListener();
		new getNoTifications().execute();
	}

	public void setUpView() {

		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Reads the "Hotel_Name" preference; when none is stored, the title is the empty default.
		String hotel_name = PreferenceConnector.readString(
				NotificationsActivity.this, "Hotel_Name", "");
		getSupportActionBar().setTitle(hotel_name);
		mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The portrait lock applies only where the portrait_only resource is true, and that value
		// can differ by resource qualifier.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// to set status bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow()
					.setStatusBarColor(
							Color.parseColor(Constants.gallery_BackgroundColor));
		}
		mMainLayout = (LinearLayout) findViewById(R.id.main_contentcreate);
		Utill.setBackground(this, mMainLayout,
				Constants.gallery_BackgroundColor);
		mModuleRecyclerView = (RecyclerView) findViewById(R.id.notification_list);
		// A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
		// change.
		mModuleRecyclerView.setHasFixedSize(true);
		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getApplicationContext());

		mModuleRecyclerView.setLayoutManager(mLayoutManager);
	}

	private void setUpListener() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// back button handle event
				finish();
			}
		});

	}

	class getNoTifications extends AsyncTask<String, String, String> {

		InputStream inputStream = null;
		ProgressDialog progressDialog = new ProgressDialog(
				NotificationsActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			/* start the progress dialog */
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Building Parameters
			ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
			try {
				String httpsURL = Constants.NOTIFICATION_URL;
				// make a HTTP request
				JSONObject jsonObj = jParser.makeHttpRequest(httpsURL,
						"GET", params1);
				// resultValue is set to "success" before the array is parsed, but a JSONException
				// inside the loop overwrites it with "error"; any entries already added are then
				// never shown.
				if (jsonObj.getString("success").compareTo("true") == 0) {
					resultValue = "success";
					// Getting JSON Array node
					JSONArray arr = jsonObj.getJSONObject("data")
							.getJSONArray("instance");
					// Each element needs date, message and time strings and an integer id; a
					// missing key ends the loop through the JSONException handler.
					for (int i = 0; i < arr.length(); i++) {
						Notification note=new Notification();
						JSONObject noteObject = arr.getJSONObject(i);
						note.date=noteObject.getString("date");
						note.message=noteObject.getString("message");
						note.id=noteObject.getInt("id");
						note.time=noteObject.getString("time");
						notificationList.add(note);
					}

				} else {
					// Any reply whose success is not "true" ends as "error": directly here, or
					// through the JSONException handler when "errors" is absent.
					error = jsonObj.getString("errors");
					resultValue = "error";
				}
			} catch (IllegalStateException e) {
				Log.e("IllegalStateException", e.toString());
				e.printStackTrace();
				resultValue = "error";
			} catch (JSONException e) {
				Log.e("JSONException", e.toString());
				e.printStackTrace();
				resultValue = "error";
			}
			return resultValue;
		}

		protected void onPostExecute(String result) {
			try {
				progressDialog.dismiss();
				if (result.compareTo("success") == 0) {
					// The adapter is created only after the whole list is built, so the view gets
					// the complete set in one step.
					ModuleAdapter adapter = new ModuleAdapter(
							notificationList, NotificationsActivity.this);
					// attach adapter to recycler view
					mModuleRecyclerView.setAdapter(adapter);
					// The divider is added on each successful load; since only one load runs per
					// activity, it is added once.
					mModuleRecyclerView
							.addItemDecoration(new SimpleDividerItemDecoration(
									NotificationsActivity.this));

				} else {
					// A failure reported by the server and a parse failure both show the same
					// content_not_loaded message.
					Toast.makeText(NotificationsActivity.this, R.string.content_not_loaded, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Log error
				Log.e("JSONException", "Error: " + e.toString());
			}

		}
	}

}
