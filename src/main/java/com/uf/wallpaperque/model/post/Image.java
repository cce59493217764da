/*
 * Holds one post's strings, filled from the server's JSON by Gson through the @SerializedName keys
 * and carried between activities as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the eight strings in the same order; they are written and read by position, with no
 * names, so reordering one side swaps field values without any error. There are no setters, so
 * values come only from Gson or from a Parcel.
 */
package com.uf.wallpaperque.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A post of the fetch_posts answer: filled by Gson, passed between screens as a Parcelable and
 * kept in the favourites as JSON.
 */
public class Image
    implements Parcelable
{
  @Expose
  @SerializedName("post_id")
  private String postId;
  @Expose
  @SerializedName("title")
  private String title;
  @Expose
  @SerializedName("category_name")
  private String categoryName;
  @Expose
  @SerializedName("views")
  private String views;
  /**
   * Image, thumbnail and download addresses are kept separately as sent, so screens can choose
   * which one to load.
   */
  @Expose
  @SerializedName("image_url")
  private String imageUrl;
  @Expose
  @SerializedName("thumbnail_url")
  private String thumbnailUrl;
  @Expose
  @SerializedName("download_url")
  private String downloadUrl;
  @Expose
  @SerializedName("file_name")
  private String fileName;

  /**
   * Reads the fields in the order writeToParcel writes them.
   */
  protected Image(Parcel in)
  {
    // Same order as writeToParcel below; a field added to the class must be added at the same
    // position in both methods.
    this.postId = in.readString();
    this.title = in.readString();
    this.categoryName = in.readString();
    this.views = in.readString();
    this.imageUrl = in.readString();
    this.thumbnailUrl = in.readString();
    this.downloadUrl = in.readString();
    this.fileName = in.readString();
  }

  public String getPostId() {
    return this.postId; }
  public String getTitle() {
    return this.title; }
  public String getCategoryName() {
    return this.categoryName; }
  public String getViews() {
    return this.views; }
  public String getImageUrl() {
    return this.imageUrl; }
  public String getThumbnailUrl() {
    return this.thumbnailUrl; }
  public String getDownloadUrl() {
    return this.downloadUrl; }
  public String getFileName() {
    return this.fileName; }

  public int describeContents()
  {
    // Zero means the parcelled form holds no file descriptors, which is true because only strings
    // are written.
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.postId);
    dest.writeString(this.title);
    dest.writeString(this.categoryName);
    dest.writeString(this.views);
    dest.writeString(this.imageUrl);
    dest.writeString(this.thumbnailUrl);
    dest.writeString(this.downloadUrl);
    dest.writeString(this.fileName);
  }

  /**
   * Android looks up the static field named CREATOR to rebuild Images from a Parcel, for example
   * when reading a parcelable list extra.
   */
  public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>()
  {
    public Image createFromParcel(Parcel in) {
      return new Image(in);
    }

    public Image[] newArray(int size) {
      return new Image[size];
    }
  };
}
