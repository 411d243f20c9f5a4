/*
 * Gson fills data by reflection; it stays null when the reply lacks it.
 */
package com.belnonex.app.connection;

/**
 * The API's envelope: {"success": ..., "data": ..., "errors": ...}; only data is read.
 */
public class WebResponse<T> {
	private T data;

	public T getData() {
		return data;
	}
}
