/*
 * Retrofit interface for the hotel API. The hotel, category and item paths include SLUG, and item
 * details take the id as a path segment. getImage returns the raw response for any path, which is
 * marked as encoded so that slashes in it stay part of the URL path.
 */
package com.belnonex.app.connection;

import com.belnonex.app.model.Categories;
import com.belnonex.app.model.CategoryItemDetails;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.TopCategoryItems;

import retrofit.client.Response;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Path;

public interface HotelService {
	public static final String SLUG = "menger";

	@GET("/hotel/" + SLUG)
	public WebResponse<Hotel> getHotel();

	@GET("/hotel/" + SLUG + "/categories")
	public WebResponse<Categories> getCategories();

	@GET("/hotel/" + SLUG + "/items")
	public WebResponse<TopCategoryItems> getItems();

	@GET("/item/{id}")
	public WebResponse<CategoryItemDetails> getCategoryItemDetails(
			@Path("id") int id);

	@GET("/{path}")
	public Response getImage(@EncodedPath("path") String path);

}
