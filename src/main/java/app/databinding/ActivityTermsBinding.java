/*
 * Gives typed access to the app bar, two content-slot views and toolbar of the activity_terms
 * layout, whose root must be a CoordinatorLayout. Both inflate overloads end in bind, which can
 * also be called on a root that is already inflated. bind either returns a holder with all four
 * views or throws, naming the first one it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityTermsBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout contentAppBar;

  @NonNull
  public final ContentAssetView contentSlot;

  @NonNull
  public final ContentAssetView contentSlotTerms;

  @NonNull
  public final Toolbar toolbar;

  public ActivityTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout contentAppBar,
      @NonNull ContentAssetView contentSlot, @NonNull ContentAssetView contentSlotTerms,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentAppBar = contentAppBar;
    this.contentSlot = contentSlot;
    this.contentSlotTerms = contentSlotTerms;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand because LayoutInflater.inflate with attachToRoot true
    // returns the parent, not the new view, and bind needs the new view. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so after a break it names the first missing
    // view in this order.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout contentAppBar = rootView.findViewById(id);
      if (contentAppBar == null) {
        break missingId;
      }

      id = R.id.content_slot;
      ContentAssetView contentSlot = rootView.findViewById(id);
      if (contentSlot == null) {
        break missingId;
      }

      id = R.id.content_slot_terms;
      ContentAssetView contentSlotTerms = rootView.findViewById(id);
      if (contentSlotTerms == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTermsBinding((CoordinatorLayout) rootView, contentAppBar,
          contentSlot, contentSlotTerms, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
