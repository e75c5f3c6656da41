/*
 * Declares the data-binding holder for the view_premier_promo_message layout: two buttons and a
 * scroll view, plus the promo body and MessageViewModel variables that the layout binds to.
 * Instances are produced by the static inflate methods through ViewDataBinding.inflateInternal.
 * Because the class is abstract, a concrete subclass supplies the two setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.home.profile.inbox.PremierPromoBody;
import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public abstract class ViewPremierPromoMessageBinding extends ViewDataBinding {
  @NonNull
  public final LanvetroButton primaryButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LanvetroButton secondaryButton;

  public PremierPromoBody mPromo;

  public MessageViewModel mViewModel;

  public ViewPremierPromoMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LanvetroButton primaryButton, ScrollView scrollView, LanvetroButton secondaryButton) {
    // _localFieldCount is passed unchanged to ViewDataBinding, which uses it to size its tracking
    // of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
  }

  public abstract void setPromo(@Nullable PremierPromoBody promo);

  public abstract void setViewModel(@Nullable MessageViewModel viewModel);

  @NonNull
  public static ViewPremierPromoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the component from DataBindingUtil.getDefaultComponent(). The result has no
    // parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewPremierPromoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root is never attached; the cast assumes the layout's
    // binding class is a subclass of this one.
    return (ViewPremierPromoMessageBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.view_premier_promo_message, null, false, component);
  }
}
