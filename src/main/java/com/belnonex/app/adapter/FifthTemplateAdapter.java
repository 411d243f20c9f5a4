/*
 * Adapts categories and items, treated as one list, to square cells of a horizontal TwoWayView,
 * and styles each cell from the hotel loaded in TemplateHome5. getView inflates or reuses a cell,
 * forces its size, and binds the tap, the colours and the text. It then loads the picture from the
 * object's own image path or, for an item without one, from the first image of its details fetched
 * through ContentManager. The cell's tag records which object it shows, so a late details reply
 * can be dropped. TemplateHome5.mHotel must be set before the first cell is built.
 */
package com.belnonex.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome5;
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

import org.lucasr.twowayview.TwoWayView;

import java.util.List;

/**
 * Cells of the template-5 strip (a TwoWayView): categories first, then items, each a square as
 * high as the strip, with the image and the name on a band styled by the hotel's text colours
 * (TemplateHome5.mHotel). A tap hands the cell's object to the listener, since the strip has no
 * item listener of its own.
 */
public class FifthTemplateAdapter extends BaseAdapter {

    private Context mContext;
    private List<Category> mCategories;
    private List<? extends CategoryItem> mItems;
    /**
     * Side length in pixels, applied to every cell on each getView.
     */
    private int mHeight;
    private OnItemClickListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * height is the strip's height in pixels; each cell is height by height.
     */
    public FifthTemplateAdapter(Context context, List<Category> categories, List<? extends CategoryItem> items, int height, OnItemClickListener listener) {
        mContext = context;
        mCategories = categories;
        mItems = items;
        mHeight = height;
        this.listener = listener;

        options = new DisplayImageOptions.Builder()
                .showImageOnFail(0)
                .showStubImage(0)
                .resetViewBeforeLoading()
                .showImageForEmptyUri(0)
                .cacheInMemory().cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader.getInstance returns one shared loader, so this adapter and CategoryAdapter7
        // share its memory and disk caches.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        // One cell per category plus one per item; for example, 2 and 3 give 5 cells.
        return mCategories.size() + mItems.size();
    }

    /**
     * Example with 2 categories: position 2 returns mItems.get(0).
     */
    @Override
    public Object getItem(int position) {
        if (position < mCategories.size())
            return mCategories.get(position);
        else
            return mItems.get(position - mCategories.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout's own root params are dropped; the line below
            // always sets the cell's size instead.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fifth_template_item, null);
        }
        // Set on reused cells too, so each cell is mHeight square however it was obtained.
        convertView.setLayoutParams(new TwoWayView.LayoutParams(mHeight, mHeight));

        TextView tv = (TextView) convertView.findViewById(R.id.categoryname);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.bgimage);
        final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressBar_gal);
        RelativeLayout category_bg = (RelativeLayout) convertView.findViewById(R.id.category_bg);

        final Object o = getItem(position);
        // The details callback compares against this tag to tell whether the cell still shows the
        // same object.
        convertView.setTag(o);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The object is captured at each bind, so a reused cell reports what it shows now.
                listener.onItemClick(o);
            }
        });

        // Colour strings are hotel-wide; a null keeps the layout's own colour.
        String text_color = TemplateHome5.mHotel.getText_color();
        String text_background_color = TemplateHome5.mHotel.getText_background_color();
        if (text_color != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            tv.setTextColor(Color.parseColor(text_color));
        }
        if (text_background_color != null) {
            category_bg.setBackgroundColor(Color.parseColor(text_background_color));
            // The transparency level is applied as the band's alpha, where 0 is fully clear and 1
            // is opaque.
            category_bg.setAlpha(TemplateHome5.mHotel.getText_transparency_level());
        }

        String imageUrl;
        if (o instanceof Category) {
            tv.setText(((Category) o).getName());
            imageUrl = ((Category) o).getImage_url();
        } else {
            tv.setText(((CategoryItem) o).getName());
            // Any object that is not a Category is cast to CategoryItem, so both lists must hold
            // only those two types.
            imageUrl = ((CategoryItem) o).getImage_url();
        }

        if (imageUrl != null) {
            setImage(Api.SERVER_URL + imageUrl, imageView, bar);
        } else if (o instanceof CategoryItem) {
            // No image on the item itself: use the first image of its details
            new ContentManager(mContext).getItem(((CategoryItem) o).getId(), new ContentManager.Callback<CategoryItemDetails>() {
                @Override
                public void success(CategoryItemDetails response) {
                    // The cell (the image's parent) was given another entry meanwhile
                    if (((View) imageView.getParent()).getTag() != o) {
                        return;
                    }
                    // Details with no images leave the cell's picture unset.
                    if (response.getImageUrls().size() > 0) {
                        setImage(Api.SERVER_URL + response.getImageUrls().get(0), imageView, bar);
                    }
                }

                @Override
                public void error(Exception e) {
                }
            });
        } else {
            // A category without an image gets an empty picture and no spinner, rather than
            // whatever the reused cell showed last.
            imageView.setImageDrawable(null);
            bar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the progress bar while loading and hides it on success, failure or cancel.
     */
    private void setImage(String url, ImageView imageView, final ProgressBar progressBar) {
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
