/*
 * Abstract holder for the home fragment's views: app bar, coordinator layout, home recycler,
 * toolbar and zero-state view. inflate builds instances by inflating R.layout.fragment_home
 * through the data binding runtime and casting the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView homepageRecycler;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ZeroStateView zeroStateView;

  /**
   * Fields are final and set once here, from the views the subclass located in the inflated tree.
   */
  public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CoordinatorLayout coordinatorLayout, RecyclerView homepageRecycler,
      MaterialToolbar toolbar, ZeroStateView zeroStateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.homepageRecycler = homepageRecycler;
    this.toolbar = toolbar;
    this.zeroStateView = zeroStateView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil so callers need not supply
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding produced for fragment_home is not a
    // FragmentHomeBinding.
    return (FragmentHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }
}
