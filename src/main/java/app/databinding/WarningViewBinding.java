/*
 * Declares the abstract data binding for a warning view with one text view, plus static methods
 * that bind an inflated view to the view_warning layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public abstract class WarningViewBinding extends ViewDataBinding {

    public final AppCompatTextView warningText;

    public WarningViewBinding(Object viewComponent, View root, int localLayoutId, AppCompatTextView warningText) {
        super(viewComponent, root, localLayoutId);
        this.warningText = warningText;
    }

    /**
     * Uses the component returned by DataBindingUtil.getDefaultComponent().
     */
    public static WarningViewBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WarningViewBinding bindWithComponent(View view, Object viewComponent) {
        // Passes the view_warning layout id so that the binding created matches that layout; the
        // result is then cast to this type.
        return (WarningViewBinding) ViewDataBinding.bind(viewComponent, view, R.layout.view_warning);
    }
}
