/*
 * Gson model of the app_info block, giving the update flags and version number. The boxed Booleans
 * stay null when their keys are missing, while version defaults to 0.0.
 */
package com.uf.wallpaperque.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion
{
  @Expose
  @SerializedName("IsUpdateRequired")
  private Boolean updateRequired;
  @Expose
  @SerializedName("IsForceUpdateRequired")
  private Boolean forceUpdateRequired;
  @Expose
  @SerializedName("Version")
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
