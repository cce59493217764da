/*
 * Gson model for the category call. It holds the app_info block and the data list of categories,
 * and the list stays null when the data key is absent.
 */
package com.uf.wallpaperque.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse
{
  @Expose
  @SerializedName("app_info")
  private AppVersion appInfo;
  @Expose
  @SerializedName("data")
  private List<Category> categories = null;

  public List<Category> getCategories() {
    return this.categories; } 
  public AppVersion getAppInfo() {
    return this.appInfo; } 
}
