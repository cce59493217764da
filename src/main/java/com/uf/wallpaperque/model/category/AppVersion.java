package com.uf.wallpaperque.model.category;

public class AppVersion
{
  @com.google.a.a.a_2
  @com.google.a.a.c_2(a="IsUpdateRequired")
  private Boolean updateRequired;
  @com.google.a.a.a_2
  @com.google.a.a.c_2(a="IsForceUpdateRequired")
  private Boolean forceUpdateRequired;
  @com.google.a.a.a_2
  @com.google.a.a.c_2(a="Version")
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
