/*
 * Fetches one item's details by id, stores them at that id's path under the cache directory and
 * returns them; a null response or any exception gives null.
 */
package com.belnonex.app.connection;

import com.belnonex.app.model.CategoryItemDetails;

import java.io.File;

public class ItemRequest extends CacheRequest<CategoryItemDetails> {
	private int mId;

	public ItemRequest(int id) {
		mId = id;
	}

	@Override
	public CategoryItemDetails execute(File cacheDirectory) {
		HotelService service = Api.getHotelService();
		try {
			WebResponse<CategoryItemDetails> response = service.getCategoryItemDetails(mId);
			if(response != null) {
				cacheData(response.getData(), cacheDirectory + URI.getItemDetailsPath(mId));
				return response.getData();
			}
		} catch(Exception e) {
			
		}
		return null;
	}
}
