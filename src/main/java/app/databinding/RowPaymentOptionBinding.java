/*
 * Abstract data-binding base for one payment option row: an expandable layout around a container,
 * content, icon, label and footer. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.row_payment_option. The three-argument overload
 * supplies DataBindingUtil's default component. The result is cast to this type, so the binding
 * generated for the layout must extend it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class RowPaymentOptionBinding extends ViewDataBinding  {

    @NonNull
    public final ExpandableLayout expandableLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final LinearLayout footer;

    public RowPaymentOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ExpandableLayout expandableLayout
            , FrameLayout container
            , LinearLayout content
            , AppCompatImageView icon
            , AppCompatTextView label
            , LinearLayout footer
    ) {
        // Java requires the super call first. The six views are then stored once in final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableLayout = expandableLayout;
        this.container = container;
        this.content = content;
        this.icon = icon;
        this.label = label;
        this.footer = footer;
    }


    @NonNull
    public static RowPaymentOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Callers without a custom component use this overload; the four-argument form is marked
        // deprecated.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowPaymentOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast throws ClassCastException if the generated binding for this layout does not
        // extend this class.
        return (RowPaymentOptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_payment_option, parent, attachToParent, component);
    }


}
