package com.uf.wallpaperque.model.category;

public class AppVersion
{
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("IsUpdateRequired")
  private Boolean updateRequired;
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("IsForceUpdateRequired")
  private Boolean forceUpdateRequired;
  @com.google.gson.annotations.Expose
  @com.google.gson.annotations.SerializedName("Version")
  private double version;

  public Boolean getUpdateRequired() {
    return this.updateRequired;
  }

  public Boolean getForceUpdateRequired() {
    return this.forceUpdateRequired;
  }

  public double getVersion() {
    return this.version;
  }
}
