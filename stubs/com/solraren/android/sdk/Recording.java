// Stand-in for the analytics SDK's internal Recording: one screen recording; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class Recording {
  private int projectId;
  private String deviceModel;
  private Type type;
  private String osVersion;
  private String appVersion;
  private int screenWidth;
  private int screenHeight;
  private float density;
  private int orientation;
  private String protocolVersion;
  private String sdkVersion;
  private String screenshotId;
  private Screenshot screenshot;
  private String screenName;

  public void setProjectId(int projectId) {
    this.projectId = projectId;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
  }

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
  }

  public void setDensity(float density) {
    this.density = density;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public void setProtocolVersion(String protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setScreenshotId(String screenshotId) {
    this.screenshotId = screenshotId;
  }

  public void setScreenshot(Screenshot screenshot) {
    this.screenshot = screenshot;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public enum Type {
    Fullscreen, PerViews
  }
}
