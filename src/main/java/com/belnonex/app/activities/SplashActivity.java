/*
 * Loads the hotel through ContentManager once per launch and, on success, hands off to the home
 * screen. On failure the splash stays up with an error text, and nothing here retries. mHotelMAin
 * must be set before TemplateHome3 starts, so success assigns it before calling openHome.
 */
package com.belnonex.app.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.model.Hotel;

/**
 * The launcher. Shows the splash image while the hotel loads, keeps the hotel in mHotelMAin for
 * TemplateHome3, stores its name and gallery background for the other screens, then opens the
 * home screen. A "MESSAGE" extra (a push message, from NotificationReceiver) is shown in
 * NoficationDialog over the home screen.
 */
public class SplashActivity extends BaseActivity {

	private static final String TAG = "SplashActivity";

	/**
	 * The hotel of the last launch. TemplateHome3 reads it as soon as it starts.
	 */
	public static Hotel mHotelMAin;

	private ProgressBar mProgress;
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		ImageView splash = (ImageView) findViewById(R.id.splash_image);
		// Orientation is checked only at creation, so the image matches the orientation the
		// activity was created in.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splash.setImageResource(R.drawable.splashland);
		} else {
			splash.setImageResource(R.drawable.splash);
		}
		mProgress = (ProgressBar) findViewById(R.id.splash_progress);
		mStatus = (TextView) findViewById(R.id.splash_status);

		new ContentManager(this).getHotel(new ContentManager.Callback<Hotel>() {
			@Override
			public void success(Hotel result) {
				mHotelMAin = result;
				// The name and gallery background are stored so that other screens can read them
				// without the Hotel object.
				PreferenceConnector.writeString(SplashActivity.this, "Hotel_Name", result.getName());
				PreferenceConnector.writeString(SplashActivity.this, "Gallery_Background",
						result.getGallery_background());
				openHome();
			}

			@Override
			public void error(Exception e) {
				Log.e(TAG, "The hotel could not be loaded: " + e);
				// The progress bar is hidden and the message takes its place; the activity stays
				// open until the user leaves it.
				mProgress.setVisibility(View.GONE);
				mStatus.setText("The hotel's content could not be loaded. Please check the connection and start the app again.");
				mStatus.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Opens the home screen and, over it, the push message this launch was started with.
	 */
	private void openHome() {
		startActivity(new Intent(this, TemplateHome3.class));
		String message = getIntent().getStringExtra("MESSAGE");
		if (message != null) {
			// Started after the home screen, so the message dialog lands on top of it.
			Intent dialog = new Intent(this, NoficationDialog.class);
			dialog.putExtra("MESSAGE", message);
			startActivity(dialog);
		}
		// Closing the splash keeps it out of the back stack, so Back from the home screen does not
		// return to it.
		finish();
	}
}
