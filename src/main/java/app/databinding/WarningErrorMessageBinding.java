/*
 * Concrete data binding for a warning layout that extends WarningViewBinding and has no variables.
 * The constructor maps the tagged views into a two-slot array, passes the text view in slot 1 to
 * the superclass and keeps the LinearLayout in slot 0, then schedules one rebind. Because nothing
 * is bound, executeBindings only clears the dirty flags, and field changes never trigger a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class WarningErrorMessageBinding extends WarningViewBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Maps the view with ID warning_error_message to slot 1 of the array that mapBindings returns;
    // the 2 passed below is the size of that array.
    viewsWithIds.put(R.id.warning_error_message, 1);
  }
  // views
  @NonNull
  public final LinearLayout warningContainer;

  public WarningErrorMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
  }
  public WarningErrorMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        );
    this.warningContainer = (LinearLayout) bindings[0];
    // Clears the container's tag once it has been mapped; setRootTag then stores this binding on
    // the root view.
    this.warningContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Narrows the all-ones start value to one pending flag before requestRebind runs.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any flag is set, until executeBindings clears them.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
