/*
 * Retrofit interface for four GET endpoints. Each method returns a Call that the caller enqueues,
 * and every argument, including the api_key, is sent as a query parameter.
 */
package app.video.network;

import app.video.model.SubCategoryResponse;
import app.video.model.TipsResponse;
import app.video.model.VideoResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's server API.
 */
public interface ApiService {

    /**
     * Replies with SubCategoryResponse, whereas getVideos and getVideoPage share VideoResponse.
     */
    @GET("tip_categories")
    Call<SubCategoryResponse> getTipCategories(@Query("api_key") String apiKey, @Query("cat_id") String catId,
                                               @Query("query") String query);

    @GET("tips")
    Call<TipsResponse> getTips(@Query("api_key") String apiKey, @Query("cat_id") String catId,
                               @Query("query") String query);

    @GET("video_categories")
    Call<VideoResponse> getVideos(@Query("api_key") String apiKey, @Query("type") String type,
                                  @Query("cat_id") String catId);

    /**
     * VideoListActivity counts page from 1; page and page_size together pick which slice of
     * results the server returns.
     */
    @GET("videos")
    Call<VideoResponse> getVideoPage(@Query("api_key") String apiKey, @Query("search_query") String searchQuery,
                                     @Query("cat_id") String catId, @Query("subcat_id") String subcatId,
                                     @Query("page") int page, @Query("page_size") int pageSize);
}
