/*
 * Pages through categories followed by items in a ViewPager, building a page from listitemfourth
 * when the pager asks for it and removing the view when the pager releases it. Each page shows the
 * entry's name, styled with colours and a transparency read from the TemplateHome4 context's
 * mHotel. Its image is loaded through setImage and the Universal Image Loader, with a progress bar
 * shown while loading. An item without an image URL of its own has its details fetched through
 * ContentManager, and the first URL in them is loaded once they arrive. Taps on the image pass the
 * page's entry to the OnItemClickListener.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome4;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.connection.Api;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class CategoryAdapter4 extends PagerAdapter {

    /**
     * Must be a TemplateHome4, since instantiateItem casts it to read the text styling.
     */
    Context context;
    OnItemClickListener listener;
    LayoutInflater inflater;
    private List<Category> mCategories;
    private List<? extends CategoryItem> mItems;
    /**
     * Shared across pages and overwritten by each successful details response.
     */
    private CategoryItemDetails mDetails;
    private ImageLoader imageLoader;
    /**
     * Id 0 gives no placeholder resource for stub, failure or empty URI; bitmaps are cached in
     * memory and on disc.
     */
    private DisplayImageOptions options;

    public CategoryAdapter4(Context context, List<Category> categories, List<? extends CategoryItem> items, OnItemClickListener listener) {
        this.context = context;
        this.mCategories = categories;
        this.mItems = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder()

                .showImageOnFail(0)
                .showStubImage(0)
                .showImageForEmptyUri(0)
                .cacheInMemory().cacheOnDisc().build();

        // The loader is a shared singleton, and init is called again here.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Categories and then items: 3 categories and 2 items give 5 pages.
     */
    @Override
    public int getCount() {
        return mCategories.size() + mItems.size();
    }

    /**
     * instantiateItem returns the page view itself as its key, so a view matches only its own key,
     * by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * With 3 categories, position 3 returns mItems.get(0); a position at or past getCount throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        if (i < mCategories.size()) {
            return mCategories.get(i);
        } else {
            return mItems.get(i - mCategories.size());
        }
    }

    /**
     * The pager calls this for each page it keeps, including neighbours of the visible one; each
     * call inflates a fresh view, so the callbacks below act only on views made here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated against the container so its layout params apply, but not attached; addView
        // attaches it below.
        View itemView = inflater.inflate(R.layout.listitemfourth, container, false);
        TextView tv = (TextView) itemView.findViewById(R.id.categoryname);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.bgimage);
        final ProgressBar bar = (ProgressBar) itemView.findViewById(R.id.progressBar_gal);
        RelativeLayout category_bg =  itemView.findViewById(R.id.category_bg);


        final Object o = getItem(position);
        // Only the image reacts to taps, reporting the entry for this position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(o);
            }
        });


        // Throws ClassCastException for any other context, and needs mHotel already set.
        TemplateHome4 template_home = (TemplateHome4) this.context;
        String text_color = template_home.mHotel.getText_color();
        String text_background_color = template_home.mHotel.getText_background_color();
        float transparency_level = template_home.mHotel.getText_transparency_level();
        // Color.parseColor throws IllegalArgumentException on an unreadable colour string.
        if (text_color != null) {
            tv.setTextColor(Color.parseColor(text_color));
        }
        if (text_background_color != null) {
            category_bg.setBackgroundColor(Color.parseColor(text_background_color));
            // Alpha runs from 0 (invisible) to 1 (opaque) and fades the background layout with its
            // contents.
            category_bg.setAlpha(transparency_level);
        }

        // Array so the details callback can update the url
        final String[] url = {""};
        // Stays 0 for categories, which have no details to look up.
        int id = 0;
        String text = "";
        if (o instanceof Category) {
            text = ((Category) getItem(position)).getName();
            url[0] = ((Category) getItem(position)).getImage_url();
        } else {
            text = ((CategoryItem) getItem(position)).getName();
            id = ((CategoryItem) getItem(position)).getId();
            url[0] = ((CategoryItem) getItem(position)).getImage_url();
        }

        tv.setText(text);
        // A category without a URL only hides the bar; an item without a URL waits for its
        // details; any URL present is loaded at once.
        if (url[0] == null && o instanceof Category) {
            // A category has no details to take an image from
            bar.setVisibility(View.GONE);
        } else if (url[0] == null) {
            // The response can arrive after the pager has removed this page, in which case it
            // updates a detached view.
            new ContentManager(this.context).getItem(id, new ContentManager.Callback<CategoryItemDetails>() {
                @Override
                public void success(CategoryItemDetails response) {
                    mDetails = response;

                    if (mDetails.getImageUrls().size() > 0) {
                        // Replaces the null URL with the relative path from the details before the
                        // server prefix is added.
                        url[0] = mDetails.getImageUrls().get(0);
                        setImage( Api.SERVER_URL + url[0], imageView, bar);
                    } else {
                        // No image in the details, so the bar is hidden and the page stays without
                        // an image.
                        bar.setVisibility(View.GONE);
                    }
                }

                // The page stays without an image.
                @Override
                public void error(Exception e) {
                    bar.setVisibility(View.GONE);
                }
            });
        }else {
            // A URL "img/a.jpg" is loaded from SERVER_URL + "img/a.jpg", joined with no separator.
            setImage( Api.SERVER_URL + url[0], imageView, bar);
        }
        ((ViewPager) container).addView(itemView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

        // This view is the page key that the pager later hands to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    /**
     * Removes the view that instantiateItem returned for this position; the container must be a
     * ViewPager for the cast to succeed.
     */
    @Override


    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Loads url into imageView; the bar is shown when loading starts and hidden when it completes,
     * fails or is cancelled, so it never outlasts the request.
     */
    public void setImage(String url, final ImageView imageView, final ProgressBar progressBar) {
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
