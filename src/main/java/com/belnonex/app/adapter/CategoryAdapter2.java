/*
 * Shows categories followed by items as RecyclerView rows, each with a name, an image and a
 * progress bar. Position i maps to the category list while i is below its size, and to the item
 * list after that. An entry with an image URL is loaded through the Universal Image Loader. An
 * item without one has its details fetched through ContentManager, and their first image URL is
 * used. The itemView tag is checked in the callbacks so that a response for an entry the holder no
 * longer shows is dropped. Taps on the row's base layout pass the bound entry to the
 * OnItemClickListener.
 */
package com.belnonex.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnonex.app.R;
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

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.ViewHolder> {
    /**
     * Fills the first positions; must not be null, since getItemCount reads its size.
     */
    private List<Category> mCategories;
    /**
     * Follows the categories; must not be null either.
     */
    private List<? extends CategoryItem> mItems;
    /**
     * Shared by all rows, so it ends up holding the last details response that passed the tag
     * check.
     */
    private CategoryItemDetails mDetails;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater inflater = null;
    private final OnItemClickListener listener;
    private int layout;
    /**
     * Handed to ContentManager for detail lookups.
     */
    private Activity mContext;

    /**
     * Stores the list references as given, not copies, so later changes show once the adapter is
     * notified.
     */
    public CategoryAdapter2(int layout, List<Category> categories, List<? extends CategoryItem> items, Activity c, OnItemClickListener listener) {
        this.mCategories = categories;
        this.mItems = items;
        this.listener = listener;
        this.layout = layout;
        mContext = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Id 0 means no placeholder resource for stub, failure or empty URI; bitmaps are cached in
        // memory and on disc for reuse across rows.
        options = new DisplayImageOptions.Builder()

                .showImageOnFail(0)
                .showStubImage(0)
                .showImageForEmptyUri(0)
                .cacheInMemory().cacheOnDisc().build();
        // init repeats on the shared loader for every new adapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
    }
    /**
     * Every row uses listitemsecond whatever the viewType; a null root means the layout_
     * attributes of its root element are not applied.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemsecond, null);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The holder may still show an earlier entry, so the tag, text, click target and image are set
     * again on each bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        final Object o = getItem(position);
        String text = "";
        // Left at 0 for categories, which have no details to look up.
        int id = 0;
        String imageUrl = "";

        // getItem is called again in each branch and returns the same entry as o.
        if (o instanceof Category) {
            text = ((Category) getItem(position)).getName();
            imageUrl = ((Category) getItem(position)).getImage_url();
        } else {
            text = ((CategoryItem) getItem(position)).getName();
            id = ((CategoryItem) getItem(position)).getId();
            imageUrl = ((CategoryItem) getItem(position)).getImage_url();
        }

        viewHolder.tv.setText(text);
        viewHolder.tv.setText(text);
        // For a null imageUrl this yields SERVER_URL followed by "null"; only the final branch
        // uses it, where imageUrl is set.
        final String url = Api.SERVER_URL + imageUrl;
        // The entry the holder shows, so that a late details response for another one is dropped
        viewHolder.itemView.setTag(o);
        // o is final, so the click hands back the entry bound at this moment; rebinding sets a new
        // listener.
        viewHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(o);
            }
        });
        // A category without a URL gets no image; an item without one takes it from its details;
        // any URL present is loaded directly.
        if (imageUrl == null && o instanceof Category) {
            // A category has no details to take an image from
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.bar.setVisibility(View.GONE);
        } else if (imageUrl == null) {
            // No image on the entry itself: fetch the item details and use their first image
            new ContentManager(mContext).getItem(id, new ContentManager.Callback<CategoryItemDetails>() {
                @Override
                public void success(CategoryItemDetails response) {
                    // The holder was scrolled on to another entry meanwhile
                    if (viewHolder.itemView.getTag() != o) {
                        return;
                    }
                    // Reached only when the holder still shows o.
                    mDetails = response;
                    // An empty image list leaves the row as it is.
                    if (mDetails.getImageUrls().size() > 0) {
                        String imageUrl = mDetails.getImageUrls().get(0);
                        // Shadows the outer url; a detail URL "img/a.jpg" becomes SERVER_URL +
                        // "img/a.jpg", joined with no separator.
                        final String url =  Api.SERVER_URL + imageUrl;
                        // Made visible before loading; every outcome in the listener hides it.
                        viewHolder.bar.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(url, viewHolder.imageView, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                viewHolder.bar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.bar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.bar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                viewHolder.bar.setVisibility(View.GONE);
                            }
                        });

                    }
                }

                // The row is left without an image, and without a recycled holder's old one.
                @Override
                public void error(Exception e) {
                    if (viewHolder.itemView.getTag() == o) {
                        viewHolder.imageView.setImageDrawable(null);
                        viewHolder.bar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The bar is visible only while this load runs and is hidden when it completes, fails
            // or is cancelled.
            imageLoader.displayImage(url, viewHolder.imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    viewHolder.bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    viewHolder.bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    viewHolder.bar.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override

    public int getItemCount() {
        // Categories and then items: 2 categories and 4 items give 6 rows.
        return mCategories.size() + mItems.size();
    }

    /**
     * With 2 categories, position 1 returns mCategories.get(1) and position 3 returns
     * mItems.get(1); a position past the end throws IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        if (i < mCategories.size()) {
            return mCategories.get(i);
        } else {
            return mItems.get(i - mCategories.size());
        }
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView imageView;
        public ProgressBar bar;
        public LinearLayout baseLayout;

        /**
         * Finds the views once per holder; an id absent from listitemsecond leaves its field null.
         */
        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.categoryname);
            imageView = (ImageView) view.findViewById(R.id.bgimage);
            bar = (ProgressBar) view.findViewById(R.id.progressBar_gal);
            baseLayout = view.findViewById(R.id.base_layout);
        }
    }
}
