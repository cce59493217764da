/*
 * Declares three GET calls against one PHP endpoint, and each call picks its action by which query
 * parameter it sends. They return Observables that ApiRequest can run.
 */
package com.uf.wallpaperque.api;

import io.reactivex.Observable;

import com.uf.wallpaperque.model.category.CategoryResponse;
import com.uf.wallpaperque.model.post.PostResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService
{
  @GET("imageapi.php")
  Observable<CategoryResponse> getCategories(@Query("get_category") String getCategory);

  /**
   * next_fetch_post takes the paging value that PostResponse returns under the same key.
   */
  @GET("imageapi.php")
  Observable<PostResponse> fetchPosts(@Query("fetch_posts") String fetchPost, @Query("categoryid") String categoryId, @Query("next_fetch_post") int picId);

  @GET("imageapi.php")
  Observable<Object> recordPostView(@Query("post_views") String postViews, @Query("post_id") String postId);

}
