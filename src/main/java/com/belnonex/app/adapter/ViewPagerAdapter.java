/*
 * Shows a list of image paths as pages of a pager, one image per page, each loaded from the server
 * with a progress bar shown while it loads. The constructor sets up the inflater, the display
 * options and the shared image loader. The pager calls instantiateItem to build and attach a page
 * for a position, and destroyItem to detach it. Tapping a page opens the full gallery at that
 * page. The path list is kept as the same list object that was passed in and is also put into the
 * gallery's extras.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Paths relative to Api.SERVER_URL; a page's position indexes this list directly, so the page
     * count is its size.
     */
    List<String> urls;
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ViewPagerAdapter(Context context, List<String> rawGalaryImages) {
        this.context = context;
        this.urls = rawGalaryImages;
        inflater=LayoutInflater.from(context);

        // Decoded images are cached in memory and on disk, so a page that is rebuilt after being
        // destroyed is not fetched from the network again.
        options = new DisplayImageOptions.Builder().showImageOnFail(0)
                .showStubImage(0).showImageForEmptyUri(0).cacheInMemory()
                .cacheOnDisc().build();
        // ImageLoader is a process-wide singleton; every adapter instance shares it and configures
        // it with default settings from this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a view matches only its own
        // key object.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The page is not attached here because it is added to the pager below with match-parent
        // size.
        View itemView = inflater.inflate(R.layout.gallery_item,container,false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.cachedImage);
        final ProgressBar bar = (ProgressBar)itemView.findViewById(R.id.progressBar_gal);

        // The server URL and the stored path are joined with no separator; for example, a path of
        // "/img/a.jpg" is appended as it stands.
        String url = Api.SERVER_URL + urls.get(position);

        // The listener shows the bar when loading starts and hides it on failure, completion or
        // cancel, so the bar does not stay visible after a load ends.
        imageLoader.displayImage(url, imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        bar.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        bar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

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

                // The gallery gets the whole path list, the tapped position as "index", and "2"
                // under "id".
                Intent i = new Intent(context, PhotoGallery.class);
                Images images = new Images();
                images.imageArrayList = urls;
                i.putExtra("Images",images);
                i.putExtra("index", position);
                i.putExtra("id","2");
                context.startActivity(i);
            }
        });

        ((ViewPager) container).addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }
}
