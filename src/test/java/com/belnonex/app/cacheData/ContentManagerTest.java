/*
 * Checks ContentManager's asynchronous loaders end to end. Each test hands a Result to a load
 * method and blocks in TestSupport.await until that Result has caught a value or an error, then
 * asserts on what arrived. setUp calls TestSupport.server() and builds a fresh ContentManager on
 * the Robolectric application before every test. The cases are the hotel's cache file, the
 * category and item loads, a cache-only miss, and a cache file holding only part of its JSON.
 */
package com.belnonex.app.cacheData;

import android.content.Context;

import com.belnonex.app.AppTestRunner;
import com.belnonex.app.TestSupport;
import com.belnonex.app.connection.URI;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ContentManagerTest {
    private Context context;
    private ContentManager manager;

    /** What a load handed its callback. */
    static class Result<T> implements ContentManager.Callback<T>, Callable<Boolean> {
        T value;
        Exception error;

        public void success(T result) {
            value = result;
        }

        public void error(Exception e) {
            error = e;
        }

        /**
         * This is the Callable handed to TestSupport.await. It turns true once either callback has
         * stored something, so a failed load ends the wait as surely as a successful one. A
         * success with a null result leaves it false.
         */
        public Boolean call() {
            return value != null || error != null;
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        manager = new ContentManager(context);
    }

    /**
     * Returns the same Result it waited on, so a test can read await(r).value in one expression.
     */
    private <T> Result<T> await(Result<T> result) {
        TestSupport.await(result);
        return result;
    }

    @Test
    public void hotelComesFromTheApiAndIsCached() {
        Result<Hotel> hotel = new Result<Hotel>();
        manager.getHotel(hotel);
        assertEquals("Menger Sample Hotel", await(hotel).value.getName());
        assertEquals(2, hotel.value.getEmails().size());
        assertTrue(hotel.value.isEnable_forms());

        // The cache file sits at the external cache directory joined with the API path. After
        // TestSupport.stopServer(), the second getHotel is still expected to give the same name.
        assertTrue(new File(ContentManager.getExternalCacheDir(context) + URI.getHotelPath()).exists());
        TestSupport.stopServer();
        Result<Hotel> again = new Result<Hotel>();
        manager.getHotel(again);
        assertEquals("Menger Sample Hotel", await(again).value.getName());
    }

    @Test
    public void categoriesItemsAndItemDetailsArrive() {
        Result<Categories> categories = new Result<Categories>();
        manager.getCategories(categories);
        Category dining = await(categories).value.getCategories().get(0);
        assertEquals("Dining", dining.getName());
        assertEquals("Restaurants", dining.getSubCategories().get(0).getName());

        Result<TopCategoryItems> items = new Result<TopCategoryItems>();
        manager.getItems(items);
        assertEquals("Welcome Guide", await(items).value.getItems().get(0).getName());

        Result<CategoryItemDetails> item = new Result<CategoryItemDetails>();
        manager.getItem(101, item);
        CategoryItemDetails details = await(item).value;
        assertEquals(101, details.getId());
        assertNotNull(details.getHtmlContent());
        assertEquals("/media/tour.mp4", details.getVideoUrls().get(0));
        assertEquals("1", details.getExternal_email_links().get(0).getId());

        Result<CategoryItemDetails> cached = new Result<CategoryItemDetails>();
        // Asked right after getItem(101), the cache-only load must give the same name the network
        // load did.
        manager.getCachedItem(101, cached);
        assertEquals(details.getName(), await(cached).value.getName());
    }

    @Test
    public void cachedItemNeverFetchedIsAnError() {
        Result<CategoryItemDetails> item = new Result<CategoryItemDetails>();
        manager.getCachedItem(999, item);
        // An id never fetched gives no value but a non-null error, so callers see the miss through
        // error(), not as a success with null.
        assertNull(await(item).value);
        assertNotNull(item.error);
    }

    @Test
    public void aCachedFileCutShortIsLoadedAgain() throws Exception {
        // as a download that broke off would have left it
        File file = new File(ContentManager.getExternalCacheDir(context) + URI.getItemDetailsPath(101));
        // The item's folder may not exist yet, and FileWriter does not create parent directories.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        // The JSON stops inside the name string. Since the expected name is the full "Main
        // Restaurant", getItem must not take this file as a finished cache entry.
        writer.write("{\"id\":101,\"name\":\"Main Rest");
        writer.close();
        Result<CategoryItemDetails> item = new Result<CategoryItemDetails>();
        manager.getItem(101, item);
        assertEquals("Main Restaurant", await(item).value.getName());
    }
}
