/*
 * Each path begins with '/' so it can be appended directly to the cache directory's path.
 */
package com.belnonex.app.connection;

/**
 * The cache files' paths, relative to ContentManager.getExternalCacheDir.
 */
public class URI {

	public static String getHotelPath() {
		return "/hotel.json";
	}

	public static String getCategoriesPath() {
		return "/categories.json";
	}

	public static String getTopItemsPath() {
		return "/items.json";
	}

	public static String getItemDetailsPath(int id) {
		// Example: id 7 gives /item/7.json.
		return "/item/" + id + ".json";
	}
}
