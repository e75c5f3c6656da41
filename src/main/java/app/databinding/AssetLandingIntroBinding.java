/*
 * Declares the typed views of the landing-intro content item layout, together with the
 * content-asset variable that layout binds to. The class is abstract: a concrete subclass supplies
 * setContentAsset, while getContentAsset reads mContentAsset directly. Both inflate overloads end
 * in ViewDataBinding.inflateInternal with item_asset_landing_intro, and the result is cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro;
import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.coast.R;

public abstract class AssetLandingIntroBinding extends ViewDataBinding {
  /**
   * Public and mutable; getContentAsset returns whatever was last stored here, and null until
   * something is stored.
   */
  public ContentAssetLandingIntro mContentAsset;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final GlideImageView image;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final View bottomDivider;

  public AssetLandingIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View topDivider, AppCompatTextView titleText, GlideImageView image,
      AppCompatTextView descriptionText, AppCompatTextView actionText, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topDivider = topDivider;
    this.titleText = titleText;
    this.image = image;
    this.descriptionText = descriptionText;
    this.actionText = actionText;
    this.bottomDivider = bottomDivider;
  }

  public abstract void setContentAsset(@Nullable ContentAssetLandingIntro contentAsset);

    public ContentAssetLandingIntro getContentAsset() {
        return mContentAsset;
    }

  @NonNull
  public static AssetLandingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssetLandingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the data-binding mapper builds a subclass of this type for
    // item_asset_landing_intro; any other layout-to-class mapping fails here with
    // ClassCastException.
    return (AssetLandingIntroBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_asset_landing_intro, root, attachToRoot, component);
  }
}
