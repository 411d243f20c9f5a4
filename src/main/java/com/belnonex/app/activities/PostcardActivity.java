/*
 * Builds a picker row from the hotel's postcard paths, tracks the chosen index, and sends the
 * choice with an address and a message in a background task. onCreate must read the Hotel extra
 * before setUpView, setData and setUpListener run, because setData and the send button both read
 * mHotel. The send click copies the form into fields that doInBackground reads. The task's result
 * string then decides whether the activity closes or shows the error.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnonex.app.R;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.connection.JSONParser;
import com.belnonex.app.model.Hotel;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one of the hotel's postcards. The guest picks a postcard from the row of the "Hotel"
 * extra's postcard_urls, enters the recipient's e-mail address and a message, and the three are
 * posted to Constants.POSTCARD_URL.
 */
public class PostcardActivity extends BaseActivity {

	private Toolbar mToolbar;
	private LinearLayout mPostcardRow;
	private EditText mEmailAddress, mMessage;
	private Button mSend;

	private Hotel mHotel;
	/**
	 * The postcards' views, in the order of the hotel's postcard_urls.
	 */
	private List<ImageView> mPostcards = new ArrayList<ImageView>();
	/**
	 * Index of the picked postcard. It serves both mPostcards and the hotel's postcard_urls, which
	 * follow the same order.
	 */
	private int mPicked = 0;

	private String str_email, str_message, str_postcard;

	private JSONParser jParser = new JSONParser();
	/**
	 * Both are written on the background thread and read in onPostExecute on the UI thread.
	 */
	private String error, resultValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcard);
		mHotel = (Hotel) getIntent().getSerializableExtra("Hotel");

		setUpView();
		setData();
		setUpListener();
	}

	public void setUpView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Send a postcard");

		mPostcardRow = (LinearLayout) findViewById(R.id.postcards);
		mEmailAddress = (EditText) findViewById(R.id.email_address);
		mMessage = (EditText) findViewById(R.id.message);
		mSend = (Button) findViewById(R.id.send);
	}

	/**
	 * Puts one image per postcard in the row; the first one starts out picked.
	 */
	public void setData() {
		// Sizes are in pixels, taken from the density: at density 2 each card is 320px square,
		// with 8px margins and 8px padding.
		int size = (int) (160 * getResources().getDisplayMetrics().density);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		List<String> urls = mHotel.getPostcard_urls();
		for (int i = 0; i < urls.size(); i++) {
			// Copied into a final local so that each click listener keeps its own index.
			final int position = i;
			ImageView postcard = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(padding, 0, padding, 0);
			postcard.setLayoutParams(params);
			// The padding leaves a 4dp ring of the view's background around the image, and pick
			// draws the orange frame in that ring.
			postcard.setPadding(padding, padding, padding, padding);
			postcard.setScaleType(ImageView.ScaleType.CENTER_CROP);
			postcard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pick(position);
				}
			});
			// Postcard paths are relative, so the server address is put in front; Picasso fills
			// the view later, asynchronously.
			Picasso.with(this).load(Api.SERVER_URL + urls.get(i)).into(postcard);
			mPostcardRow.addView(postcard);
			mPostcards.add(postcard);
		}
		pick(0);
	}

	/**
	 * Marks the picked postcard with a frame and clears the others'.
	 */
	private void pick(int position) {
		mPicked = position;
		for (int i = 0; i < mPostcards.size(); i++) {
			mPostcards.get(i).setBackgroundColor(i == position ? Color.parseColor("#FF8C00") : Color.TRANSPARENT);
		}
	}

	private void setUpListener() {
		mSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the e-mail is required; an empty message is sent as it is.
				if (mEmailAddress.getText().toString().trim().compareTo("") == 0) {
					Toast.makeText(PostcardActivity.this, "Please fill the E-mail field!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The task reads these fields, not the views, off the UI thread.
				str_email = mEmailAddress.getText().toString().trim();
				str_message = mMessage.getText().toString();
				// mPicked indexes the same list the row was built from, so the chosen path matches
				// the framed image.
				str_postcard = mHotel.getPostcard_urls().get(mPicked);
				// A new task instance is made for each tap, since an AsyncTask can run only once.
				new PostcardCallBack().execute();
			}
		});

		mToolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts the postcard to Constants.POSTCARD_URL and reports the outcome in a toast. On success
	 * the activity closes; on failure the server's "errors" text is shown.
	 */
	class PostcardCallBack extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog = new ProgressDialog(PostcardActivity.this);

		@Override
		protected void onPreExecute() {
			this.progressDialog.setMessage("Sending Postcard..");
			this.progressDialog.show();
			progressDialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task. A cancelled AsyncTask calls
					// onCancelled instead of onPostExecute, so no toast appears and the activity
					// stays open.
					cancel(true);
				}
			});
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email_address", str_email));
			params.add(new BasicNameValuePair("message", str_message));
			params.add(new BasicNameValuePair("postcard", str_postcard));
			try {
				JSONObject json = jParser.makeHttpRequest(Constants.POSTCARD_URL, "POST", params);
				// The server's success value is read as a string and compared exactly with "true";
				// any other value counts as a failure, and its errors field is read.
				if (json.getString("success").compareTo("true") == 0) {
					resultValue = "success";
				} else {
					error = json.getString("errors");
					resultValue = "error";
				}
			} catch (JSONException e) {
				Log.e("JSONException", e.toString());
				error = "The postcard could not be sent.";
				resultValue = "error";
			}
			return resultValue;
		}

		@Override
		protected void onPostExecute(String result) {
			this.progressDialog.dismiss();
			// result is the resultValue set above, which is always "success" or "error" when
			// doInBackground returns normally.
			if (result.compareTo("success") == 0) {
				Toast.makeText(PostcardActivity.this, "Postcard sent successfully.", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(PostcardActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
