/*
 * Wraps an inflated app bar, keeping typed references to the root AppBarLayout and its
 * MaterialToolbar child so callers avoid repeated lookups. Instances come from bind, which checks
 * the hierarchy before building one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppBarBinding {
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  public AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view is the app bar itself, so appBar and rootView end up as the same object. A
      // root of any other type fails here with ClassCastException, before the toolbar lookup runs.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, appBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
