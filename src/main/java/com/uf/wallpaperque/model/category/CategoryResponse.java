package com.uf.wallpaperque.model.category;

import java.util.List;

public class CategoryResponse
{
  @com.google.a.a.a_2
  @com.google.a.a.c_2(a="app_info")
  private AppVersion appInfo;
  @com.google.a.a.a_2
  @com.google.a.a.c_2(a="data")
  private List<Category> categories = null;

  public List<Category> getCategories() {
    return this.categories; } 
  public AppVersion getAppInfo() {
    return this.appInfo; } 
}
