// Stand-in for the analytics SDK's internal DeviceInfoFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory<DeviceInfo> {
  private final Provider<Application> applicationProvider;

  public DeviceInfoFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeviceInfo get() {
    return new DeviceInfo(applicationProvider.get());
  }

  public static DeviceInfoFactory create(Provider<Application> applicationProvider) {
    return new DeviceInfoFactory(applicationProvider);
  }
}
