// Stand-in for the analytics SDK's internal SdkComponent (the Dagger component interface); its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

import android.app.Application;
import android.view.MotionEvent;
import t0.h.a.b.a0;
import t0.h.a.b.j;
import t0.h.a.b.y;

public interface SdkComponent {
  Application getApplication();

  y<Event.Builder> getEventStream();

  ViewEventSource getViewEventSource();

  j<a0<MotionEvent>> getTouchStream();

  TouchTracker getTouchTracker();

  DeviceInfo getScreenTracker();

  ClientModeSubcomponent.ClientModeSubcomponentBuilder getRecorderFactory();
}
