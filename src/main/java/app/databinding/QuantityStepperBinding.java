/*
 * Holds typed references to the decrement button, the increment button and the quantity text of a
 * stepper whose root is a LinearLayout. There is no inflate method: a caller that already has the
 * inflated root calls bind. bind finds the three views by id and builds the binding, or throws
 * naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class QuantityStepperBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageButton decrementButton;

  @NonNull
  public final AppCompatImageButton incrementButton;

  @NonNull
  public final AppCompatTextView quantityText;

  public QuantityStepperBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton decrementButton,
      @NonNull AppCompatImageButton incrementButton, @NonNull AppCompatTextView quantityText) {
    this.rootLayout = rootView;
    this.decrementButton = decrementButton;
    this.incrementButton = incrementButton;
    this.quantityText = quantityText;
  }

  @NonNull
  public static QuantityStepperBinding bind(@NonNull View rootView) {
    // Views are looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in the order decrement, increment, quantity. For example, with decrement and
    // increment present but quantity missing, id is left as R.id.quantity and the exception names
    // it.
    missingId: {
      id = R.id.decrement;
      AppCompatImageButton decrementButton = rootView.findViewById(id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.increment;
      AppCompatImageButton incrementButton = rootView.findViewById(id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.quantity;
      AppCompatTextView quantityText = rootView.findViewById(id);
      if (quantityText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child was found.
      return new QuantityStepperBinding((LinearLayout) rootView, decrementButton, incrementButton,
          quantityText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
