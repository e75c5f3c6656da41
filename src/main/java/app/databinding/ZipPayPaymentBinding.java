/*
 * View-binding holder for a payment layout made of a LinearLayout root, an included warning layout
 * and a warning text view. bind finds the include by id and wraps it with WarningViewBinding.bind
 * before looking up the text. If a view is missing, it throws a NullPointerException naming the
 * first missing id. inflate inflates the layout detached, attaches it to the parent if asked, then
 * binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class ZipPayPaymentBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Built from the view with id layout_warning rather than looked up view by view here.
     */
    @NonNull
    public final WarningViewBinding warningLayout;

    /**
     * Filled from the view with id zippay_warning_text.
     */
    @NonNull
    public final AppCompatTextView warningText;

    public ZipPayPaymentBinding(@NonNull LinearLayout rootView,
            @NonNull WarningViewBinding warningLayout, @NonNull AppCompatTextView warningText) {
        this.root = rootView;
        this.warningLayout = warningLayout;
        this.warningText = warningText;
    }

    @NonNull
    public static ZipPayPaymentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        missingId: {
            id = R.id.layout_warning;
            View layoutWarning = rootView.findViewById(id);
            if (layoutWarning == null) {
                break missingId;
            }
            // The include is wrapped before the text lookup, so if that lookup fails, this nested
            // binding is dropped along with the exception.
            WarningViewBinding warningLayout = WarningViewBinding.bind(layoutWarning);

            id = R.id.zippay_warning_text;
            AppCompatTextView zippayWarningText = rootView.findViewById(id);
            if (zippayWarningText == null) {
                break missingId;
            }

            return new ZipPayPaymentBinding((LinearLayout) rootView, warningLayout,
                    zippayWarningText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ZipPayPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.view_zip_pay_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
