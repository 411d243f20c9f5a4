/*
 * Feeds a RecyclerView from two lists treated as one, categories first and items after them,
 * binding a name, a picture and a progress bar for each row. getItem maps a position to its
 * object, and binding relies on it. A picture comes from the object's own image path. For an item
 * without one, it comes from the first image of the item's details, fetched through
 * ContentManager, and the row's tag keeps that late reply from landing on a recycled row. setImage
 * drives the progress bar from the image loader's callbacks.
 */
package com.belnonex.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * The combined list of templates 7 and 8 (categories first, then items) in the row layout the
 * caller names: item_category7 or item_category8, each with categoryname, bgimage and
 * progressBar_gal. A tap on a row hands its object to the listener.
 */
public class CategoryAdapter7 extends RecyclerView.Adapter<CategoryAdapter7.ViewHolder> {
    private List<Category> mCategories;
    private List<? extends CategoryItem> mItems;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private final OnItemClickListener listener;
    private int layout;
    private Activity mContext;

    public CategoryAdapter7(int layout, List<Category> categories, List<? extends CategoryItem> items, Activity c, OnItemClickListener listener) {
        this.mCategories = categories;
        this.mItems = items;
        this.listener = listener;
        this.layout = layout;
        mContext = c;

        // resetViewBeforeLoading clears a recycled row's old picture while the new one loads.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(0)
                .showStubImage(0)
                .resetViewBeforeLoading()
                .showImageForEmptyUri(0)
                .cacheInMemory().cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader.getInstance returns one shared loader, so every adapter that uses it shares
        // its memory and disk caches.
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView supplies the
        // layout params and attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Anything that is not a Category is treated as a CategoryItem, so both lists must hold
        // only those two types.
        final Object o = getItem(position);
        String text;
        String imageUrl;
        if (o instanceof Category) {
            text = ((Category) o).getName();
            imageUrl = ((Category) o).getImage_url();
        } else {
            text = ((CategoryItem) o).getName();
            imageUrl = ((CategoryItem) o).getImage_url();
        }
        viewHolder.tv.setText(text);
        // The entry the holder shows, so that a late details response for another one is dropped
        viewHolder.itemView.setTag(o);
        // A new listener is set on every bind, so a click reports the object shown now, not one
        // from before recycling.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(o);
            }
        });

        if (imageUrl != null) {
            setImage(Api.SERVER_URL + imageUrl, viewHolder);
        } else if (o instanceof CategoryItem) {
            // No image on the item itself: use the first image of its details
            new ContentManager(mContext).getItem(((CategoryItem) o).getId(), new ContentManager.Callback<CategoryItemDetails>() {
                @Override
                public void success(CategoryItemDetails response) {
                    // The holder was scrolled on to another entry meanwhile
                    if (viewHolder.itemView.getTag() != o) {
                        return;
                    }
                    // An item whose details hold no images leaves the row as it is.
                    if (response.getImageUrls().size() > 0) {
                        setImage(Api.SERVER_URL + response.getImageUrls().get(0), viewHolder);
                    }
                }

                @Override
                public void error(Exception e) {

                }
            });
        } else {
            // A category without an image clears the picture and hides the bar, so a recycled row
            // does not keep the previous picture.
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.bar.setVisibility(View.GONE);
        }
    }

    private void setImage(String url, final ViewHolder viewHolder) {
        // The bar is shown when loading starts and hidden at every ending: complete, failed or
        // cancelled.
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

    @Override
    public int getItemCount() {
        // Both lists counted together; for example, 2 categories and 3 items give 5 rows.
        return mCategories.size() + mItems.size();
    }

    /**
     * Example with 2 categories: i = 3 returns mItems.get(1).
     */
    public Object getItem(int i) {
        if (i < mCategories.size()) {
            return mCategories.get(i);
        } else {
            // Positions past the categories are shifted down by the category count; an index
            // beyond both lists throws from the list's get.
            return mItems.get(i - mCategories.size());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView imageView;
        public ProgressBar bar;

        public ViewHolder(View view) {
            super(view);
            // Both row layouts must contain these three ids, since each holder looks them up once,
            // when it is created.
            tv = (TextView) view.findViewById(R.id.categoryname);
            imageView = (ImageView) view.findViewById(R.id.bgimage);
            bar = (ProgressBar) view.findViewById(R.id.progressBar_gal);
        }
    }
}
