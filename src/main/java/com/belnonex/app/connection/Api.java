/*
 * Builds Retrofit clients for Constants.BASE_URL. Each getHotelService call builds a new adapter
 * that sends its HTTP requests through ConnectionManager.
 */
package com.belnonex.app.connection;

import retrofit.RestAdapter;

public class Api {

    public static final String SERVER_URL = Constants.BASE_URL;

    public static HotelService getHotelService() {
        return getAdapter().create(HotelService.class);
    }

    private static RestAdapter getAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(Constants.BASE_URL)
                .setClient(new ConnectionManager())
                .build();
    }
}
