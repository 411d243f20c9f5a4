/*
 * Binds one combined list to RecyclerView rows. Positions below the category count show
 * categories, and later positions show items, shifted by that count. Each row shows the entry's
 * name, styled with colours and a transparency read from the hosting TemplateHome6 activity's
 * mHotel, and an image loaded through the Universal Image Loader. An item with no image URL of its
 * own has its details fetched through ContentManager, and the first URL in them is used. The row's
 * itemView tag holds the bound entry so that late callbacks can tell whether the holder now shows
 * another entry. A tap on a row passes the bound entry to the OnItemClickListener.
 */
package com.belnonex.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome6;
import com.belnonex.app.cacheData.ContentManager;
import com.belnonex.app.callback.OnItemClickListener;
import com.belnonex.app.connection.Api;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.CategoryItemDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Categories fill positions 0 to size-1 and must not be null, since getItemCount reads the
     * size.
     */
    private List<Category> mCategories;
    /**
     * Items follow the categories; must not be null either.
     */
    private List<? extends CategoryItem> mItems;
    /**
     * Must be a TemplateHome6 by bind time, because onBindViewHolder casts it to read the hotel's
     * text styling; also passed to ContentManager for detail lookups.
     */
    private Activity mContext;
    /**
     * Shared by every row, so it holds whichever details response succeeded last.
     */
    private CategoryItemDetails mDetails;
    private ImageLoader imageLoader;
    /**
     * Built once and reused for every load: no placeholder resource (id 0) for stub, failure or
     * empty URI, the view is cleared before each load, and bitmaps are cached in memory and on
     * disc.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater = null;
    private final OnItemClickListener listener;

    /**
     * Keeps references to the given lists rather than copies, so changes to them appear once the
     * adapter is notified.
     */
    public CategoryAdapter(List<Category> categories, List<? extends CategoryItem> items, Activity c, OnItemClickListener listener) {
        this.mCategories = categories;
        this.mItems = items;
        this.listener = listener;
        mContext = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()

                .showImageOnFail(0)
                .showStubImage(0)
                .resetViewBeforeLoading()
                .showImageForEmptyUri(0)
                .cacheInMemory().cacheOnDisc().build();
        // The loader is a shared singleton, and init runs again each time an adapter is built.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
    }
    /**
     * Each viewType gets the same layout; inflating with a null root drops the layout_ attributes
     * of the row's root element.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category6, null);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * May receive a holder that showed another entry, so the tag, text, click listener and image
     * are all set again here.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        final Object o = getItem(position);
        String text = "";
        // Stays 0 for a Category, which has no details to look up.
        int id = 0;
        String imageUrl = "";




        // Categories give only a name and URL; items also give the id used to fetch details when
        // their URL is null.
        if (o instanceof Category) {
            text = ((Category) getItem(position)).getName();
            imageUrl = ((Category) getItem(position)).getImage_url();
        } else {
            text = ((CategoryItem) getItem(position)).getName();
            id = ((CategoryItem) getItem(position)).getId();
            imageUrl = ((CategoryItem) getItem(position)).getImage_url();
        }

        viewHolder.tv.setText(text);

        // Throws ClassCastException unless the activity is a TemplateHome6, and needs its mHotel
        // already set.
        TemplateHome6 template_home = (TemplateHome6)mContext;
        String text_color = template_home.mHotel.getText_color();
        String text_background_color = template_home.mHotel.getText_background_color();
        float transparency_level = template_home.mHotel.getText_transparency_level();

        viewHolder.tv.setText(text);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as one
        // not in #RRGGBB or #AARRGGBB form or a known colour name.
        if(text_color!=null){
            viewHolder.tv.setTextColor(Color.parseColor(text_color));
        }

        if(text_background_color!=null){
            viewHolder. categoryLayout.setBackgroundColor(Color.parseColor(text_background_color));
            // setAlpha takes 0 (invisible) to 1 (opaque) and fades the layout together with
            // everything drawn inside it.
            viewHolder.categoryLayout.setAlpha(transparency_level);
        }
        // A global flag that hides the name and its background on every row.
        if(Constants.disableCategory){
            viewHolder. categoryLayout.setVisibility(View.GONE);
            viewHolder.tv.setVisibility(View.GONE);
        }
        // With a null imageUrl this becomes SERVER_URL followed by "null", but only the last
        // branch below uses it, and there imageUrl is not null.
        final String url =  Api.SERVER_URL + imageUrl;
        // The entry the holder shows, so that a late details response for another one is dropped
        viewHolder.itemView.setTag(o);
        // o is final, so the click reports the entry bound now; the next bind replaces this
        // listener.
        viewHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(o);
            }
        });
        // Three cases: a category without a URL gets no image, an item without a URL takes its
        // image from its details, and any entry with a URL is loaded directly.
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
                    // Written only after the tag check, so a stale response never lands here.
                    mDetails = response;

                    // With an empty image list nothing further changes for this row.
                    if (mDetails.getImageUrls().size() > 0) {
                        String imageUrl = mDetails.getImageUrls().get(0);


                        // Shadows the outer url, which held SERVER_URL followed by "null" in this
                        // branch; for example "img/a.jpg" becomes SERVER_URL + "img/a.jpg" with no
                        // separator added.
                        final String url =  Api.SERVER_URL + imageUrl;
                        // Shown at once; the listener hides it again on complete, failure or
                        // cancel.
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
            // The bar shows only while the loader works on this view and is hidden on any of the
            // three outcomes.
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
        // Categories first, then items: 3 categories and 5 items give 8 rows.
        return mCategories.size() + mItems.size();
    }

    /**
     * With 3 categories, positions 0 to 2 return categories and position 4 returns mItems.get(1);
     * an index at or past getItemCount throws IndexOutOfBoundsException from the item list.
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
         * Carries the background colour and alpha behind the name.
         */
        public RelativeLayout categoryLayout;

        /**
         * Looks the views up once per holder; an id missing from item_category6 leaves its field
         * null.
         */
        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.categoryname);
            imageView = (ImageView) view.findViewById(R.id.bgimage);
            bar = (ProgressBar) view.findViewById(R.id.progressBar_gal);
            baseLayout = view.findViewById(R.id.base_layout);
            categoryLayout = view.findViewById(R.id.category_bg);
        }
    }
}
