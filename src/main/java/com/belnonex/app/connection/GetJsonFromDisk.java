/*
 * Performs one load of T. In doInBackground it reads the cached file for the given path and parses
 * it with Gson. If reading fails or the JSON is malformed, it runs the request synchronously on
 * that background thread, but only when a network is connected. onPostExecute then calls success
 * or error on the main thread. After any non-null result, whether it came from disk or from the
 * server, it starts a second task that runs the request again to refresh the cache, unless
 * redownload was turned off. Each instance is executed once, with the relative path as its only
 * parameter.
 */
package com.belnonex.app.connection;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;

import com.belnonex.app.cacheData.ContentManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a cached JSON file into T off the main thread. If the file cannot be read or parsed, it
 * fetches from the server through the request instead.
 */
public class GetJsonFromDisk<T> extends AsyncTask<String, Void, T> {

    private Context mContext;
    private CacheRequest<T> mRequest;
    private Class<T> mClazz;
    private ContentManager.Callback<T> mCallback;
    /**
     * This is true when the four-argument constructor is used.
     */
    private boolean mRedownload;

    public GetJsonFromDisk(Context context, CacheRequest<T> request,
                           ContentManager.Callback<T> callback, Class<T> clazz) {
        this(context, request, callback, clazz, true);
    }

    public GetJsonFromDisk(Context context, CacheRequest<T> request,
                           ContentManager.Callback<T> callback, Class<T> clazz, boolean redownload) {

        mContext = context;
        mCallback = callback;
        mClazz = clazz;
        mRequest = request;
        mRedownload = redownload;
    }

    @Override
    protected T doInBackground(String... params) {

        // The same relative path that the request classes write to under the cache root.
        String path = params[0];

        StringBuilder responseJson = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(
                    ContentManager.getExternalCacheDir(mContext) + path));
            String data;
            // readLine drops the line breaks, so the lines are joined without them. This keeps the
            // JSON valid, because raw newlines in JSON can only sit between tokens.
            while ((data = reader.readLine()) != null) {
                responseJson.append(data);
            }
            // An empty file parses to null, which reaches onPostExecute as an error without any
            // attempt to reach the server.
            T obj = new Gson().fromJson(responseJson.toString(), mClazz);
            System.out.println("printing reslt: " + responseJson.toString());

            return obj;
        } catch (IOException | JsonParseException ex) {
            // Not cached yet, unreadable or not whole JSON: load from the server instead
            return executeRequest();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPostExecute(T result) {
        // A null result means neither the disk nor the server produced data.
        if (result != null) {
            // The refresh runs on the thread pool, so it does not wait in the serial queue behind
            // other AsyncTasks.
            if (mRedownload) {
                // Refresh the cache in the background after serving the cached copy
                new ExecuteRequestTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
            mCallback.success(result);
        } else {
            mCallback.error(new Exception("Error fetching item from disk"));
        }
    }

    /**
     * Returns null when there is no request (cache-only loads), no connectivity service or no
     * connected network. Otherwise it runs the request on the calling thread, and the request
     * rewrites the cache file.
     */
    private T executeRequest() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mRequest == null
                || cm == null
                || cm.getActiveNetworkInfo() == null
                || !cm.getActiveNetworkInfo().isConnected())
            return null;

        return mRequest.execute(ContentManager.getExternalCacheDir(mContext));
    }

    /**
     * Its result is discarded, because only the cache write made by the request matters.
     */
    private class ExecuteRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            executeRequest();
            return null;
        }
    }
}
