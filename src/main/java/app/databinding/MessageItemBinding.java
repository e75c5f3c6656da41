/*
 * Abstract data binding holder for the message row layout item_message, exposing its title, icon,
 * subtitle, timestamp and divider views. Both inflate methods end in inflateInternal, which builds
 * the concrete subclass for the layout; this class only keeps the views that subclass hands in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public abstract class MessageItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView timestamp;

  @NonNull
  public final AppCompatTextView title;

  public MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title, AppCompatImageView icon, AppCompatTextView subtitle,
      AppCompatTextView timestamp, View divider) {
    // The local field count is passed straight to ViewDataBinding, which uses it to size its
    // observed-field tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.timestamp = timestamp;
    this.divider = divider;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is used when the caller gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only types the result; the object actually built is the binding tied to
    // item_message.
    return ViewDataBinding.<MessageItemBinding>inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }
}
