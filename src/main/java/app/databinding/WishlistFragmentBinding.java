/*
 * View binding for the wishlist fragment layout. inflate inflates fragment_wishlist, optionally
 * adds it to the parent, and passes the root to bind. bind looks up each required view by id in a
 * fixed order, wraps the app bar and bottom navigation views in their own bindings, and throws a
 * NullPointerException naming the first id it cannot find. The root view also serves as
 * rootContainer, so rootView and rootContainer end up as the same WishlistRootLayout instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.home.wishlist.WishlistFooter;
import com.lanvetro.app.home.wishlist.WishlistRootLayout;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public final class WishlistFragmentBinding {
  @NonNull
  public final WishlistRootLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final BottomNavBinding bottomNavigation;

  @NonNull
  public final WishlistFooter footer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WishlistRootLayout rootContainer;

  @NonNull
  public final ContentAssetView singleContentAssetView;

  @NonNull
  public final AppCompatImageView singleLayoutButton;

  @NonNull
  public final LanvetroButton sortButton;

  @NonNull
  public final RelativeLayout topNavElements;

  @NonNull
  public final AppCompatImageView tripleLayoutButton;

  @NonNull
  public final ZeroStateView zeroState;

  public WishlistFragmentBinding(@NonNull WishlistRootLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull BottomNavBinding bottomNavigation,
      @NonNull WishlistFooter footer, @NonNull RecyclerView recyclerView,
      @NonNull WishlistRootLayout rootContainer, @NonNull ContentAssetView singleContentAssetView,
      @NonNull AppCompatImageView singleLayoutButton, @NonNull LanvetroButton sortButton,
      @NonNull RelativeLayout topNavElements, @NonNull AppCompatImageView tripleLayoutButton,
      @NonNull ZeroStateView zeroState) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomNavigation = bottomNavigation;
    this.footer = footer;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.singleContentAssetView = singleContentAssetView;
    this.singleLayoutButton = singleLayoutButton;
    this.sortButton = sortButton;
    this.topNavElements = topNavElements;
    this.tripleLayoutButton = tripleLayoutButton;
    this.zeroState = zeroState;
  }

  @NonNull
  public WishlistRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added to parent here, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // Lookups run in a fixed order. The first null breaks out with id holding that view's id, so
    // the views after it are never searched.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The child binding is built straight away; if a later view is not found, it is dropped when
      // the exception is thrown.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.bottom_navigation;
      View bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }
      BottomNavBinding binding_bottomNavigation = BottomNavBinding.bind(bottomNavigation);

      id = R.id.footer;
      WishlistFooter footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The container is not looked up: the root itself is cast, so rootView must be a
      // WishlistRootLayout or this throws ClassCastException.
      WishlistRootLayout rootContainer = (WishlistRootLayout) rootView;

      id = R.id.single_content_asset_view;
      ContentAssetView singleContentAssetView = rootView.findViewById(id);
      if (singleContentAssetView == null) {
        break missingId;
      }

      id = R.id.single_layout_button;
      AppCompatImageView singleLayoutButton = rootView.findViewById(id);
      if (singleLayoutButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      LanvetroButton sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.top_nav_elements;
      RelativeLayout topNavElements = rootView.findViewById(id);
      if (topNavElements == null) {
        break missingId;
      }

      id = R.id.triple_layout_button;
      AppCompatImageView tripleLayoutButton = rootView.findViewById(id);
      if (tripleLayoutButton == null) {
        break missingId;
      }

      id = R.id.zero_state;
      ZeroStateView zeroState = rootView.findViewById(id);
      if (zeroState == null) {
        break missingId;
      }

      // rootContainer is passed twice, filling both rootView and rootContainer.
      return new WishlistFragmentBinding(rootContainer, binding_appBar,
          binding_bottomNavigation, footer, recyclerView, rootContainer,
          singleContentAssetView, singleLayoutButton, sortButton, topNavElements, tripleLayoutButton,
          zeroState);
    }
    // Example: if every view is present except sort_button, id was last set to R.id.sort_button,
    // so the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
