/*
 * Fetches the hotel from the server and caches its data at the hotel path that GetJsonFromDisk
 * reads. It logs the data and returns it, or returns null on any exception or a null response.
 */
package com.belnonex.app.connection;

import com.belnonex.app.model.Hotel;

import java.io.File;

public class HotelRequest extends CacheRequest<Hotel> {

	@Override
	public Hotel execute(File cacheDirectory) {
		HotelService service = Api.getHotelService();
		WebResponse<Hotel> response = null;


		try {
			response = service.getHotel();
			
			if(response != null) {
				cacheData(response.getData(), cacheDirectory + URI.getHotelPath());

				System.out.println("server response: " + response.getData());
				return response.getData();
			}
		} catch(Exception e) {
			
		}
		return null;
	}
}
