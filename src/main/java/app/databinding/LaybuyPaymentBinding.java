/*
 * View binding for a payment layout with a warning text and an included warning layout. inflate()
 * always inflates without attaching, adds the view to the parent only when asked, and then calls
 * bind(). bind() looks up both ids in order and throws a NullPointerException naming the first
 * missing one. It binds the include through WarningViewBinding and casts the root to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class LaybuyPaymentBinding {
  public final LinearLayout root;

  public final AppCompatTextView laybuyWarningText;

  public final WarningViewBinding layoutWarning;

  public LaybuyPaymentBinding(LinearLayout root,
      AppCompatTextView laybuyWarningText, WarningViewBinding layoutWarning) {
    this.root = root;
    this.laybuyWarningText = laybuyWarningText;
    this.layoutWarning = layoutWarning;
  }

  public static LaybuyPaymentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated layout root itself, which bind()
    // needs. If attachToParent is true, parent must be non-null for addView.
    View view = inflater.inflate(R.layout.view_laybuy_payment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static LaybuyPaymentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.laybuy_warning_text;
      AppCompatTextView laybuyWarningText = rootView.findViewById(id);
      if (laybuyWarningText == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      // Kept as a plain View, because its children are resolved by the nested binding below.
      View layoutWarning = rootView.findViewById(id);
      if (layoutWarning == null) {
        break missingId;
      }
      // Any missing view inside the included layout makes WarningViewBinding.bind fail there,
      // before this holder is built.
      WarningViewBinding binding0 = WarningViewBinding.bind(layoutWarning);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LaybuyPaymentBinding((LinearLayout) rootView, laybuyWarningText, binding0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: without layout_warning, id still holds R.id.layout_warning, and the message carries
    // its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
