/*
 * loadUrl chooses between the cache and a download, and both routes end in finished, which marks
 * the view loaded and hides the bar. mPath holds the view's current path; a DownloadTask carries
 * its own copy and compares it on completion, so only the latest request for a view can set its
 * image.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.FileRequest;

import java.io.File;

/**
 * An ImageView that shows a server image by its path (relative to Api.SERVER_URL, starting with
 * '/'). The copy in the disk cache (ContentManager.getExternalCacheDir + path) is shown at once
 * when it exists; otherwise FileRequest downloads it to that place off the main thread and it is
 * shown when done. A progress bar given with SetLoader is visible until the image is there.
 */
public class CachedImageView extends ImageView {

    private static final String TAG = "CachedImageView";

    private String mPath;
    /**
     * Set by finished; SetLoader reads it to decide whether a bar given late should show.
     */
    private boolean mLoaded;
    private ProgressBar mLoader;

    public CachedImageView(Context context) {
        super(context);
    }

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image at this server path. A recycled view drops its old image first, and a
     * download still running for an earlier path is not shown when it ends.
     */
    public void loadUrl(String path) {
        mPath = path;
        mLoaded = false;
        setImageDrawable(null);
        File file = getCacheFile(path);
        // A cached file is decoded on the calling thread, so the image appears within this call;
        // only a missing file goes to the thread pool.
        if (file.exists()) {
            showFile(file);
        } else {
            // executeOnExecutor with the thread pool lets several views download at once instead
            // of queuing on AsyncTask's serial executor.
            new DownloadTask(path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The bar to show while the image loads; hidden at once if the image is already shown.
     */
    public void SetLoader(ProgressBar loader) {
        mLoader = loader;
        mLoader.setVisibility(mLoaded ? View.GONE : View.VISIBLE);
    }

    private File getCacheFile(String path) {
        return new File(ContentManager.getExternalCacheDir(getContext()) + path);
    }

    private void showFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // An undecodable file still ends in finished, so the bar goes away and the view stays
        // empty.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            Log.e(TAG, "could not decode " + file.getAbsolutePath());
        }
        finished();
    }

    private void finished() {
        mLoaded = true;
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        private final String mTaskPath;

        DownloadTask(String path) {
            mTaskPath = path;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the main thread; the Boolean result decides in onPostExecute whether the
            // cache file is read.
            return new FileRequest(mTaskPath).execute(ContentManager.getExternalCacheDir(getContext()));
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // the view was given another path meanwhile
            if (!mTaskPath.equals(mPath)) {
                return;
            }
            // Both outcomes call finished for the current path, so a failed download does not
            // leave the bar spinning.
            if (downloaded) {
                showFile(getCacheFile(mTaskPath));
            } else {
                Log.e(TAG, "download failed: " + mTaskPath);
                finished();
            }
        }
    }
}
