/*
 * Gson model for one page of posts. It holds the page_data list and the next_fetch_post value,
 * which fetchPosts accepts under the same query name.
 */
package com.uf.wallpaperque.model.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostResponse
{

  @Expose
  @SerializedName("next_fetch_post")
  private Integer nextFetchPost;

  @Expose
  @SerializedName("page_data")
  private List<Image> posts = null;

  public List<Image> getPosts() { return this.posts; }

  public Integer getNextFetchPost() {
    return this.nextFetchPost;
  }
}
