/*
 * Starts the loading of hotel data from a disk cache with a server fallback. Each getter creates a
 * GetJsonFromDisk task that reads the cached JSON for its URI path under the cache root; if that
 * fails, it runs the matching request, which fetches from the server and rewrites the same file.
 * The getters return at once. The result arrives later on the main thread through the Callback.
 */
package com.belnonex.app.cacheData;

import android.content.Context;

import com.belnonex.app.connection.CategoriesRequest;
import com.belnonex.app.connection.GetJsonFromDisk;
import com.belnonex.app.connection.HotelRequest;
import com.belnonex.app.connection.ItemRequest;
import com.belnonex.app.connection.ItemsRequest;
import com.belnonex.app.connection.URI;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;

import java.io.File;

public class ContentManager {

    private Context mContext;

    /**
     * This is the cache root. Readers append a URI path to it, and the request classes write to
     * that root plus the same path, so reads and writes find the same file.
     */
    public static File getExternalCacheDir(Context context) {
        return new File(context.getExternalCacheDir()
                .getAbsolutePath() + "/HotelConcierge");
    }

    public ContentManager(Context context) {
        mContext = context;
    }

    public void getHotel(Callback<Hotel> callback) {
        GetJsonFromDisk<Hotel> getFromDisk = new GetJsonFromDisk<Hotel>(
                mContext, new HotelRequest(), callback, Hotel.class);
        getFromDisk.execute(URI.getHotelPath());
    }

    public void getCategories(Callback<Categories> callback) {
        GetJsonFromDisk<Categories> getFromDisk = new GetJsonFromDisk<Categories>(
                mContext, new CategoriesRequest(), callback, Categories.class);
        getFromDisk.execute(URI.getCategoriesPath());
    }

    public void getItems(Callback<TopCategoryItems> callback) {
        GetJsonFromDisk<TopCategoryItems> getFromDisk = new GetJsonFromDisk<TopCategoryItems>(
                mContext, new ItemsRequest(), callback, TopCategoryItems.class);
        getFromDisk.execute(URI.getTopItemsPath());
    }

    /**
     * The id chooses both the cache file and the server request; for example, id 7 reads
     * URI.getItemDetailsPath(7) and on a miss fetches item 7.
     */
    public void getItem(int id, Callback<CategoryItemDetails> callback) {
        GetJsonFromDisk<CategoryItemDetails> getFromDisk = new GetJsonFromDisk<CategoryItemDetails>(
                mContext, new ItemRequest(id), callback,
                CategoryItemDetails.class);
        getFromDisk.execute(URI.getItemDetailsPath(id));
    }

    // Reads from the disk cache only; no network request as fallback
    public void getCachedItem(int id, Callback<CategoryItemDetails> callback) {
        GetJsonFromDisk<CategoryItemDetails> getFromDisk = new GetJsonFromDisk<CategoryItemDetails>(
                mContext, null, callback, CategoryItemDetails.class);
        getFromDisk.execute(URI.getItemDetailsPath(id));
    }

    /**
     * For each task, onPostExecute calls exactly one of these on the main thread: success with a
     * non-null result, or error.
     */
    public interface Callback<T> {
        public void success(T result);

        public void error(Exception e);
    }
}
