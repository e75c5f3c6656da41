/*
 * Holds the tab landing page views: app bar, tab layout, toolbar, ViewPager2 and zero-state view
 * under a coordinator root. inflate inflates fragment_tab_landing_page without attaching, adds it
 * to the parent on request and calls bind. bind looks up each view by id in a fixed order and
 * throws NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class TabLandingPageBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ZeroStateView zeroStateView;

  public TabLandingPageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager, @NonNull ZeroStateView zeroStateView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.zeroStateView = zeroStateView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the parent's layout parameters. With attachToParent true the
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_tab_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLandingPageBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The zero-state view is looked up by zero_state, the same id the home fragment binding
      // maps. Lookups search only inside this root, so the shared id does not clash.
      id = R.id.zero_state;
      ZeroStateView zeroStateView = rootView.findViewById(id);
      if (zeroStateView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; the cast runs only after all five views are found.
      return new TabLandingPageBinding((CoordinatorLayout) rootView, appBar, tabLayout, toolbar,
          viewPager, zeroStateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
