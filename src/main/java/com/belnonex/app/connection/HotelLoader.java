/*
 * Loads one kind of server data on a background thread, chosen by the request type, and returns a
 * WebResponse. The CATEGORIES, ITEMS and ITEMDETAILS cases return the service's response, and
 * ITEMDETAILS uses the item id. HOTEL runs HotelRequest, which writes the cache, and returns the
 * empty WebResponse created at the start. Any exception also leaves that empty response.
 */
package com.belnonex.app.connection;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.belnonex.app.cacheData.ContentManager;

public class HotelLoader extends AsyncTaskLoader<WebResponse> {
	public enum eRequestType {
		HOTEL, CATEGORIES, ITEMS, ITEMDETAILS
	}

	private eRequestType mRequestType;
	private int mItemId;
	private ContentManager mContentManager;

	public HotelLoader(Context context, eRequestType requestType, int id) {
		super(context);
		mRequestType = requestType;
		mItemId = id;
	}

	@Override
	public WebResponse loadInBackground() {
		WebResponse response = new WebResponse();

		try {
			HotelService service = Api.getHotelService();
			
			switch (mRequestType) {
			case HOTEL:
				HotelRequest request = new HotelRequest();
				request.execute(ContentManager.getExternalCacheDir(getContext()));
				break;
			case CATEGORIES:
				response = service.getCategories();
				break;
			case ITEMS:
				response = service.getItems();
				break;
			case ITEMDETAILS:
				response = service.getCategoryItemDetails(mItemId);
				break;
			}
		} catch (Exception e1) {

		}

		return response;
	}
}
