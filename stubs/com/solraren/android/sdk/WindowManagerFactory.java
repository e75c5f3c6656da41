// Stand-in for the analytics SDK's internal WindowManagerFactory (a Dagger factory); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import android.view.WindowManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WindowManagerFactory implements Factory<WindowManager> {
  private final Provider<Application> applicationProvider;

  public WindowManagerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WindowManager get() {
    return (WindowManager) applicationProvider.get().getSystemService(Application.WINDOW_SERVICE);
  }

  public static WindowManagerFactory create(Provider<Application> applicationProvider) {
    return new WindowManagerFactory(applicationProvider);
  }
}
