/*
 * Binds the basket screen layout to typed view fields. inflate builds the view tree and passes it
 * to bind. bind finds eight required children by id, in the order they are checked, and wraps the
 * app bar and bottom navigation in nested bindings. It throws a NullPointerException that names
 * the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public final class BasketBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ContentAssetView assetView;

  @NonNull
  public final BottomNavBinding bottomNavigation;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final View modalBg;

  @NonNull
  public final RecyclerView productsRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ZeroStateView zeroState;

  public BasketBinding(@NonNull RelativeLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull ContentAssetView assetView, @NonNull BottomNavBinding bottomNavigation,
      @NonNull FrameLayout footer, @NonNull View modalBg, @NonNull RecyclerView productsRecycler,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ZeroStateView zeroState) {
    this.root = rootView;
    this.appBar = appBar;
    this.assetView = assetView;
    this.bottomNavigation = bottomNavigation;
    this.footer = footer;
    this.modalBg = modalBg;
    this.productsRecycler = productsRecycler;
    this.swipeRefresh = swipeRefresh;
    this.zeroState = zeroState;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own view, so bind receives it.
    // Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // Each included layout gets its own nested binding as soon as its view is found. The app
      // bar's children are therefore reached through appBar rather than as direct fields of this
      // binding.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.asset_view;
      ContentAssetView assetView = rootView.findViewById(id);
      if (assetView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      View bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }
      // The bottom navigation include is handled the same way, through BottomNavBinding.
      BottomNavBinding binding_bottomNavigation = BottomNavBinding.bind(bottomNavigation);

      id = R.id.footer;
      FrameLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.modal_bg;
      // modalBg is kept as a plain View, so any view type with this id is accepted.
      View modalBg = rootView.findViewById(id);
      if (modalBg == null) {
        break missingId;
      }

      id = R.id.products_recycler;
      RecyclerView productsRecycler = rootView.findViewById(id);
      if (productsRecycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.zero_state;
      ZeroStateView zeroState = rootView.findViewById(id);
      if (zeroState == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded, and the cast requires the root
      // to be a RelativeLayout.
      return new BasketBinding((RelativeLayout) rootView, binding_appBar, assetView,
          binding_bottomNavigation, footer, modalBg, productsRecycler, swipeRefresh, zeroState);
    }
    // For example, if the footer is missing, id was last set to R.id.footer before the break, so
    // the message names the footer resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
