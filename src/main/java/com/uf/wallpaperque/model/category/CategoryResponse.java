package com.uf.wallpaperque.model.category;

import java.util.List;

public class CategoryResponse
{
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("app_info")
  private AppVersion appInfo;
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("data")
  private List<Category> categories = null;

  public List<Category> getCategories() {
    return this.categories; } 
  public AppVersion getAppInfo() {
    return this.appInfo; } 
}
