/*
 * Fetches the categories from the server and caches them at the path GetJsonFromDisk reads before
 * returning them. Returns null on any exception or a null response.
 */
package com.belnonex.app.connection;

import com.belnonex.app.model.Categories;

import java.io.File;

public class CategoriesRequest extends CacheRequest<Categories> {
	
	@Override
	public Categories execute(File cacheDirectory) {
		HotelService service = Api.getHotelService();
		WebResponse<Categories> response = null;
		try {
			response = service.getCategories();
			
			if(response != null) {
				cacheData(response.getData(), cacheDirectory + URI.getCategoriesPath());
				return response.getData();
			}
		} catch(Exception e) {
			
		}
		return null;
	}

}
