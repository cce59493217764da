package com.uf.wallpaperque.api;

import a.a.e_2;

import com.uf.wallpaperque.model.category.CategoryResponse;
import com.uf.wallpaperque.model.post.PostResponse;

import d.c.f;
import d.c.t;

public interface ApiService
{
  /**
   * All calls hit the same script; the query parameter name selects the action.
   */
  @f(a = "imageapi.php")
  e_2<CategoryResponse> getCategories(@t(a = "get_category") String getCategory);

  @f(a = "imageapi.php")
  e_2<PostResponse> fetchPosts(@t(a = "fetch_posts") String fetchPost, @t(a = "categoryid") String categoryId, @t(a = "next_fetch_post") int picId);

  @f(a = "imageapi.php")
  e_2<Object> recordPostView(@t(a = "post_views") String postViews, @t(a = "post_id") String postId);

}
