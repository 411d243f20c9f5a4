/*
 * Fetches the top category items, stores them at the items path under the cache directory and
 * returns them; a null response or any exception gives null.
 */
package com.belnonex.app.connection;

import com.belnonex.app.model.TopCategoryItems;

import java.io.File;

public class ItemsRequest extends CacheRequest<TopCategoryItems> {

	@Override
	public TopCategoryItems execute(File cacheDirectory) {
		HotelService service = Api.getHotelService();
		try {
			WebResponse<TopCategoryItems> response = service.getItems();
			if(response != null) {
				cacheData(response.getData(), cacheDirectory + URI.getTopItemsPath());
				return response.getData();
			}
		} catch(Exception e) {
			
		}
		return null;
	}
}
