/*
 * Shows a beacon's message and, when its link is an http or https address, loads that page in a
 * WebView. onCreate binds the layout and calls setUpView. setUpView sets up analytics, the toolbar
 * and the WebView, then reads the link and message extras sent by BaseActivity. A progress dialog
 * opens when a page starts loading and closes when it finishes. The close menu item ends the
 * screen, and the analytics session runs from onStart to onStop.
 */
package com.belnonex.app.activities;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnonex.app.R;
import com.belnonex.app.databinding.ActivityBeaconDetailBinding;
import com.flurry.android.FlurryAgent;

public class BeaconDetailActivity extends AppCompatActivity {

    ActivityBeaconDetailBinding binding;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_beacon_detail);

        setUpView();
    }

    public void setUpView(){
        FlurryAgent.setLogEnabled(false);
        // init runs in onCreate, ahead of the onStartSession call in onStart, because onCreate
        // always precedes onStart.
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        setSupportActionBar(binding.toolbarActionbar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbarActionbar.toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        binding.toolbarActionbar.toolbar.setElevation( 0.0f);



        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        String link = getIntent().getStringExtra("link");
        String message = getIntent().getStringExtra("message");
        // A null link, or one with another scheme, leaves the WebView empty while the message
        // still shows.
        if (isWebLink(link)) {
            binding.webView.loadUrl(link);
        }
        binding.message.setText(message);
        binding.webView.setWebViewClient(new WebViewClient() {
            // One dialog per client is reused for every page load. Failures in show or dismiss are
            // printed rather than thrown, so loading goes on without the dialog.
            ProgressDialog dia = new ProgressDialog(BeaconDetailActivity.this);

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                try{
                    dia.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                try{
                    dia.setMessage("Loading...");
                    dia.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });
    }

    private void loadPdf(){
        binding.webView.loadUrl("");
    }

    private static boolean isWebLink(String link) {
        // Uri.parse gives a null scheme for text without a colon, and equalsIgnoreCase(null) is
        // false. For example, a link starting "HTTPS:" passes because case is ignored, a link with
        // no colon fails, and an "ftp:" link fails.
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single case has no break, but it is the last one, so it falls through to the same
        // super call as any other item.
        switch (item.getItemId()) {
            case R.id.close:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

    }
}
