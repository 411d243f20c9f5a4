package com.belnonex.app.connection;

import retrofit.client.UrlConnectionClient;

/**
 * The HTTP client Retrofit uses for the hotel service.
 */
public class ConnectionManager extends UrlConnectionClient {
}
