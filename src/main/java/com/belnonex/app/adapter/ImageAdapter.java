/*
 * Feeds a ViewPager one inflated page per path in the list. instantiateItem builds the page,
 * starts an asynchronous Universal Image Loader request into its ImageView and adds the page to
 * the container; destroyItem takes it out again. The page view itself is the key object the pager
 * keeps, which is why isViewFromObject compares by identity. The progress bar is shown when
 * loading starts and hidden on every ending: success, failure or cancellation.
 */
package com.belnonex.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnonex.app.R;
import com.belnonex.app.connection.Api;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Pages of the photo gallery: each image whole on the screen, loaded from Api.SERVER_URL + path,
 * with a progress bar while it loads.
 */
public class ImageAdapter extends PagerAdapter {

    private Activity mContext;
    private ArrayList<String> mUrls;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImageAdapter(Activity context, ArrayList<String> urls) {
        mContext = context;
        // The caller's list is kept, not copied. If it changes, the pager must be told through
        // notifyDataSetChanged before getCount and the positions agree again.
        mUrls = urls;
        inflater = LayoutInflater.from(context);

        // Resource id 0: no placeholder on failure, while loading or for an empty URI.
        options = new DisplayImageOptions.Builder().showImageOnFail(0)
                .showStubImage(0).showImageForEmptyUri(0).cacheInMemory()
                .cacheOnDisc().build();
        // A single loader instance is shared across the app, and the memory and disc caching in
        // the options let a page shown again be served from the loader's caches.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added by hand below, after its load has been
        // started.
        View page = inflater.inflate(R.layout.image_adapter_item, container, false);
        final ImageView imageView = (ImageView) page.findViewById(R.id.cachedImage);
        final ProgressBar bar = (ProgressBar) page.findViewById(R.id.progressBar_gal);

        // The paths begin with '/', SERVER_URL has no trailing slash.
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

        // The returned view is what destroyItem later receives as object and removes.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
