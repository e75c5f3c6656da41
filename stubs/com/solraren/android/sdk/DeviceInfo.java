// Stand-in for the analytics SDK's internal DeviceInfo: device and screen facts; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {
  private final Application application;

  public DeviceInfo(Application application) {
    this.application = application;
  }

  public String getDeviceModel() {
    return Build.MODEL;
  }

  public String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public String getAppVersion() {
    try {
      return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public int getScreenWidth() {
    return application.getResources().getDisplayMetrics().widthPixels;
  }

  public int getScreenHeight() {
    return application.getResources().getDisplayMetrics().heightPixels;
  }

  public ScreenMetrics getScreenMetrics() {
    return new ScreenMetrics(application.getResources().getDisplayMetrics().density,
        application.getResources().getConfiguration().orientation);
  }

  public String getSdkVersion() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }

  public static class ScreenMetrics {
    private final float density;
    private final int orientation;

    public ScreenMetrics(float density, int orientation) {
      this.density = density;
      this.orientation = orientation;
    }

    public float getDensity() {
      return density;
    }

    public int getOrientation() {
      return orientation;
    }
  }
}
