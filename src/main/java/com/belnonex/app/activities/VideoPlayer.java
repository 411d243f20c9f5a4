/*
 * Plays a video whose address arrives as the "url" string extra of the starting intent, in a
 * VideoView with standard play/pause controls. onCreate sets up analytics, the toolbar and the
 * window, then points the VideoView at the parsed URI. A progress bar stays visible until the
 * player reports it is prepared, and then playback starts on its own.
 */
package com.belnonex.app.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.belnonex.app.R;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.utill.Utill;
import com.flurry.android.FlurryAgent;

public class VideoPlayer extends BaseActivity {

    private Toolbar mToolbar;
    private ProgressBar proBar;
    private VideoView videoview;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview_main);

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        mToolbar.setBackgroundColor(Color.parseColor("#00000000"));
        // The toolbar's back arrow only finishes this activity, returning to whatever started it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoview = (VideoView)findViewById(R.id.VideoView);
        proBar = (ProgressBar)findViewById(R.id.progressBar_video);
        RelativeLayout mainContentLayout = (RelativeLayout)findViewById(R.id.main_contentlogin);
        Utill.setBackground(VideoPlayer.this, mainContentLayout, Constants.gallery_BackgroundColor);
        // Any exception while building the controller or the URI is logged, and the screen stays
        // open with no source set, so the progress bar is never hidden.
        try {
            //Set MediaController  to enable play, pause, forward, etc options.
            MediaController mediaController= new MediaController(this);
            // Anchoring the controller to the VideoView places its control bar over the video.
            mediaController.setAnchorView(videoview);

            // Get the URL from the intent extra
            Uri video = Uri.parse(getIntent().getStringExtra("url"));
            System.out.println("video url :"+getIntent().getStringExtra("url"));

            videoview.setMediaController(mediaController);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoview.requestFocus();
        // The listener is set after setVideoURI, but preparation runs asynchronously, so this
        // callback still fires once the stream is ready.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                // Hiding the spinner and starting playback together means the video begins without
                // a tap.
                proBar.setVisibility(View.GONE);
                videoview.start();
            }
        });

    }

}
