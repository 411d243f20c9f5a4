/*
 * Sets up a WebView for zoomable, wide-viewport pages with JavaScript, shows one progress dialog
 * while each page loads, and loads a single URL taken from the intent. The navigation arrow and
 * the menu item both close the screen through finish.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnonex.app.R;

/**
 * Shows a web page or a PDF in a WebView: the "link" extra (the survey, links in item pages) or
 * the "pdf" extra (an item's PDF links). The toolbar's up arrow and its close item close it.
 */
public class WebViewActivity extends BaseActivity {

	private Toolbar mToolbar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// Overview mode together with a wide viewport opens a wide page zoomed out to fit the
		// screen width.
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// One dialog serves every page load, as in BeaconDetailActivity.
			ProgressDialog dia = new ProgressDialog(WebViewActivity.this);

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// show and dismiss are wrapped because a dialog call made after the activity's
				// window is gone can throw; the page load goes on either way.
				try {
					dia.setMessage("Loading...");
					dia.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					dia.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		String url = getIntent().getStringExtra("link");
		// link takes precedence, and pdf is read only when link is absent; with neither extra, the
		// view stays blank.
		if (url == null) {
			url = getIntent().getStringExtra("pdf");
		}
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_close, menu);
		// Returning the superclass result keeps the menu shown, with the close item from
		// menu_close.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the close item is handled here; every other item falls through to the superclass.
		if (item.getItemId() == R.id.close) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
