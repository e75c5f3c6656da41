/*
 * Data-binding base for the view_cod_payment layout that exposes its single text view and a
 * SpannableStringBuilder variable. Both inflate overloads end in ViewDataBinding.inflateInternal
 * with R.layout.view_cod_payment. setText has no body here, so applying the text is left to the
 * concrete binding that inflation returns.
 */
package app.databinding;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public abstract class CodPaymentViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView codText;

    /**
     * Declared here, but nothing in this class reads or writes it.
     */
    public SpannableStringBuilder mText;

    public CodPaymentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView codText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codText = codText;
    }

    public abstract void setText(@Nullable SpannableStringBuilder text);

    @NonNull
    public static CodPaymentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CodPaymentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Root and attachToRoot are passed through unchanged. The cast holds only if the binding
        // created for this layout extends CodPaymentViewBinding; otherwise it throws
        // ClassCastException.
        return (CodPaymentViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_cod_payment,
                root, attachToRoot, component);
    }
}
