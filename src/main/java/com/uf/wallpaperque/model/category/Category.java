/*
 * A category with an id, a name and an image, filled by Gson from the c_id, c_name and
 * category_img keys. It can be passed between components as a Parcelable.
 */
package com.uf.wallpaperque.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category
    implements Parcelable
{
  @Expose
  @SerializedName("c_id")
  private String categoryId;
  @Expose
  @SerializedName("c_name")
  private String categoryName;
  @Expose
  @SerializedName("category_img")
  private String categoryImage;

  /**
   * Must read the three strings in the same order writeToParcel writes them; reordering either
   * side would swap the fields.
   */
  protected Category(Parcel in)
  {
    this.categoryId = in.readString();
    this.categoryName = in.readString();
    this.categoryImage = in.readString();
  }

  public String getCategoryId() {
    return this.categoryId; }

  public String getCategoryName()
  {
    return this.categoryName; } 
  public String getCategoryImage() {
    return this.categoryImage; } 


  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.categoryId);
    dest.writeString(this.categoryName);
    dest.writeString(this.categoryImage);
  }

  /**
   * Required by Parcelable; Android uses it to rebuild single instances and arrays.
   */
  public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>()
  {
    public Category createFromParcel(Parcel in) {
      return new Category(in);
    }

    public Category[] newArray(int size) {
      return new Category[size];
    }
  };
}
