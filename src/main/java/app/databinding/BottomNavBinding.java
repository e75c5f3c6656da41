/*
 * Holds a root view and the BottomNavigationView found under it. Instances come from bind, which
 * looks the navigation view up by id and throws at once if it is absent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanvetro.coast.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  public BottomNavBinding(@NonNull View rootView,
      @NonNull BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      return new BottomNavBinding(rootView, bottomNavigation);
    }
    // Reached only when the lookup returned null. The recorded id is turned into its full resource
    // name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
