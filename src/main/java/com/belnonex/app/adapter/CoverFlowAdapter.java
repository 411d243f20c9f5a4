package com.belnonex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnonex.app.R;
import com.belnonex.app.activities.PhotoGallery;
import com.belnonex.app.connection.Api;
import com.belnonex.app.model.Images;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image cells of a cover flow (an android.widget.Adapter, as FeatureCoverFlow.setAdapter takes):
 * one image per cell from Api.SERVER_URL + path; a tap opens PhotoGallery at that image. The
 * list is empty until setData.
 */
public class CoverFlowAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mUrls = new ArrayList<String>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CoverFlowAdapter(Context context) {
        mContext = context;
        options = new DisplayImageOptions.Builder().showImageOnFail(0)
                .showStubImage(0).showImageForEmptyUri(0).cacheInMemory()
                .cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * The image paths, relative to Api.SERVER_URL.
     */
    public void setData(List<String> urls) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cover_flow_item, parent, false);
        }
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.cachedImage);
        final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressBar_gal);

        String url = Api.SERVER_URL + mUrls.get(position);
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                bar.setVisibility(View.GONE);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list and the tapped position, so the gallery opens at this image.
                Intent i = new Intent(mContext, PhotoGallery.class);
                Images images = new Images();
                images.imageArrayList = mUrls;
                i.putExtra("Images", images);
                i.putExtra("index", position);
                i.putExtra("id", "2");
                mContext.startActivity(i);
            }
        });
        return convertView;
    }
}
