package com.uf.wallpaperque.model.post;

import com.google.a.a.c_2;

import java.util.List;

public class PostResponse
{

  @com.google.a.a.a_2
  @c_2(a = "next_fetch_post")
  private Integer nextFetchPost;

  @com.google.a.a.a_2
  @c_2(a = "page_data")
  private List<Image> posts = null;

  public List<Image> getPosts() { return this.posts; }

  public Integer getNextFetchPost() {
    return this.nextFetchPost;
  }
}
