/*
 * Declares a data-binding holder exposing a scroll view, a linear container, a recycler view, a
 * content slot, a loading animation and a zero-state view, plus nested app-bar and bottom-nav
 * bindings and an InboxViewModel variable named state. No layout is inflated here; a concrete
 * subclass supplies setState and builds instances through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.profile.inbox.InboxViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ZeroStateBinding extends ViewDataBinding {
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ContentAssetView contentSlot;

  @NonNull
  public final BottomNavBinding footer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ZeroStateView zeroState;

  /**
   * Field for the state variable, which setState is declared to set.
   */
  public InboxViewModel mState;

  public ZeroStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarBinding appBar, ContentAssetView contentSlot, BottomNavBinding footer,
      RecyclerView recyclerView, NestedScrollView scrollView,
      LottieAnimationView loadingAnimation, LinearLayout container, ZeroStateView zeroState) {
    // _localFieldCount goes to ViewDataBinding unchanged, and the eight view and binding
    // references are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentSlot = contentSlot;
    this.footer = footer;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.loadingAnimation = loadingAnimation;
    this.container = container;
    this.zeroState = zeroState;
  }

  public abstract void setState(@Nullable InboxViewModel state);
}
