/*
 * Binds a list of relative video paths to cover-flow cells, choosing a local file or a server URL
 * for each cell when its view is built. setData swaps the list and refreshes; getView reuses cells
 * and sets the click again every time.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnonex.app.R;
import com.belnonex.app.activities.VideoPlayer;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.connection.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video cells of a cover flow (an android.widget.Adapter, as FeatureCoverFlow.setAdapter takes):
 * one view_video_view per video; a tap plays it in VideoPlayer, from the disk cache when a copy is
 * there, else from the server. The list is empty until setData.
 */
public class CoverFlowAdapterVideo extends BaseAdapter {

    private Context mContext;
    private List<String> mUrls = new ArrayList<String>();

    public CoverFlowAdapterVideo(Context context) {
        mContext = context;
    }

    /**
     * The video paths, relative to Api.SERVER_URL and to the cache root.
     */
    public void setData(List<String> urls) {
        // The caller's list is kept as given, not copied, and must not be null, since getCount
        // calls size on it.
        mUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_video_view, parent, false);
        }
        ImageView videoView = (ImageView) convertView.findViewById(R.id.video_view);

        String path = mUrls.get(position);
        // The cache path is the cache root string with the relative path appended as is, just as
        // the server URL is built below.
        File videoFile = new File(ContentManager.getExternalCacheDir(mContext) + path);
        final String url;
        // The existence check runs on every getView, so a video cached after the cell was built
        // plays from disk the next time the cell is bound.
        if (videoFile.exists()) {
            url = videoFile.getAbsolutePath();
        } else {
            url = Api.SERVER_URL + path;
        }

        // The listener is replaced on every bind, so a reused cell plays the video it shows now.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayer.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
