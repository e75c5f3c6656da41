/*
 * Declares the binding for the share_notify_cta layout. It holds final references to a message
 * text, a close label, primary and secondary MaterialButtons, an overlay view and a bottom spacer,
 * plus the ContentAssetShareNotifyCta and ContentAssetListener variables. Subclasses implement the
 * setters, and the static inflate methods build the binding from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.zalmelin.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta;
import com.lanvetro.coast.R;
import com.google.android.material.button.MaterialButton;

public abstract class ShareNotifyCtaBinding extends ViewDataBinding {
  /**
   * Set through setCta and returned unchanged by getCta.
   */
  public ContentAssetShareNotifyCta cta;

  /**
   * Set through setEventHandler; getEventHandler hands the same reference back.
   */
  public ContentAssetListener eventHandler;

  public final View bottomSpacer;

  public final AppCompatTextView closeLabel;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final AppCompatTextView messageView;

  public final View overlayView;

  /**
   * Passes the binding component, root and local field count to ViewDataBinding, then stores the
   * six views in final fields.
   */
  public ShareNotifyCtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSpacer, AppCompatTextView closeLabel, MaterialButton primaryButton,
      MaterialButton secondaryButton, AppCompatTextView messageView, View overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpacer = bottomSpacer;
    this.closeLabel = closeLabel;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.messageView = messageView;
    this.overlayView = overlayView;
  }

  public abstract void setEventHandler(ContentAssetListener eventHandler);

    public ContentAssetListener getEventHandler() {
        return eventHandler;
    }

  public abstract void setCta(ContentAssetShareNotifyCta cta);

    public ContentAssetShareNotifyCta getCta() {
        return cta;
    }

  public static ShareNotifyCtaBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareNotifyCtaBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates share_notify_cta; the generic result of inflateInternal takes this method's return
    // type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.share_notify_cta, root, attachToRoot, component);
  }
}
