/*
 * Shows the text from the "MESSAGE" extra full-screen on the shared background colour, with no
 * title bar and the screen kept on.
 */
package com.belnonex.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.utill.Utill;

/**
 * This activity is used to display a notification message as a pop up
 * 
 * 
 */
public class NoficationDialog extends Activity {

	private TextView mMessage;
	private LinearLayout mMainLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// this will call function that renders the content for this activity
		setUpView();
	}

	public void setUpView() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before content is set, so setContentView is called only
		// after it, here rather than in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_dialog);
		mMessage = (TextView) findViewById(R.id.message);

		mMessage.setText(getIntent().getExtras().getString("MESSAGE"));

		mMainLayout = (LinearLayout) findViewById(R.id.main_contentcreate);
		Utill.setBackground(NoficationDialog.this, mMainLayout,Constants.gallery_BackgroundColor);
	}
}
