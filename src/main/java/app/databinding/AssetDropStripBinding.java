/*
 * Holds the views of the drop strip layout (two dividers, a description, a call-to-action button
 * and a close button) plus two bindable values, a listener and the strip model. The setters are
 * abstract and left to a subclass. inflate builds an instance from R.layout.item_asset_drop_strip
 * through the data binding runtime, which chooses the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip;
import com.lanvetro.coast.R;
import com.google.android.material.button.MaterialButton;

import app.zalmelin.ContentAssetListener;

public abstract class AssetDropStripBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final MaterialButton ctaButton;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final View dividerBottom;

  /**
   * Backing field for getCta. It stays null until something assigns it, so callers of getCta must
   * handle null.
   */
  public ContentAssetListener mCta;

  public ContentAssetDropStrip mDropStrip;

  public AssetDropStripBinding(Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull View divider, @NonNull AppCompatTextView description,
      @NonNull MaterialButton ctaButton, @NonNull AppCompatImageButton closeButton,
      @NonNull View dividerBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.description = description;
    this.ctaButton = ctaButton;
    this.closeButton = closeButton;
    this.dividerBottom = dividerBottom;
  }

  public abstract void setCta(@Nullable ContentAssetListener cta);

    public ContentAssetListener getCta() {
        return mCta;
    }

  public abstract void setDropStrip(@Nullable ContentAssetDropStrip dropStrip);

    public ContentAssetDropStrip getDropStrip() {
        return mDropStrip;
    }

  @NonNull
  public static AssetDropStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil so callers need not supply one. A
    // null root with attachToRoot false gives a detached view tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssetDropStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding produced for item_asset_drop_strip being a subclass of this
    // type. Otherwise it fails here with ClassCastException.
    return (AssetDropStripBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_drop_strip, root, attachToRoot, component);
  }
}
