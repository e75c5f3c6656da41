/*
 * Binds the store-credit form layout into FormFieldBaseBinding fields and keeps its views in step
 * with four variables. Each setter stores its value, sets one dirtyFlags bit and requests a
 * rebind: setTitleText sets bit 1 and stores into hintText, setHintText sets bit 2 and stores into
 * titleText, setRequired sets bit 4 and setItem sets bit 8. invalidateAll sets bit 16, which the
 * variable masks 0x11, 0x12, 0x14 and 0x18 all match. executeBindings takes and clears the bits
 * under the lock, derives its values, then writes only the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.payment.PaymentCalculator;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

import java.math.BigDecimal;

public class StoreCreditBindingImpl extends FormFieldBaseBinding {
  public static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Views found by ID fill slots 8 to 14; slots 0 to 7 are tagged views, and the constructor
   * clears their tags.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.store_credit_title, 8);
    viewIdMap.put(R.id.balance_label, 9);
    viewIdMap.put(R.id.store_credit_divider, 10);
    viewIdMap.put(R.id.store_credit_amount, 11);
    viewIdMap.put(R.id.icon, 12);
    viewIdMap.put(R.id.applied_column, 13);
    viewIdMap.put(R.id.remove_store_credit_button, 14);
  }

  public final ConstraintLayout rootLayout;

  public final LinearLayout appliedRow;

  public final AppCompatTextView storeCreditAmountView;

  /**
   * Attached to the input field only on a full invalidation, which is bit 16.
   */
  public InverseBindingListener inputFieldandroidTextAttrChanged;

  public long dirtyFlags = -1L;

  public StoreCreditBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdMap));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) return true; 
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 16L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setTitleText(String TitleText) {
    this.hintText = TitleText;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setHintText(String HintText) {
    this.titleText = HintText;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setRequired(Boolean Required) {
    this.required = Required;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  public void setItem(PaymentCalculator item) {
    this.item = item;
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String hintText = this.hintText;
    java.lang.String titleText = this.titleText;
    java.lang.Boolean required = this.required;
    PaymentCalculator item = this.item;
    boolean hintTextIsNull = false;
    boolean requiredUnboxed = false;
    java.lang.String balanceText = null;
    java.lang.String currency = null;
    boolean hintTextIsEmpty = false;
    boolean hintTextIsZero = false;
    int appliedVisibility = 0;

    // Bits above 16 are local branch markers: 0x400 marks a null hintText and 0x200 a non-null
    // one, 0x40 marks empty text and 0x20 non-empty text, and 0x100 marks a hidden applied row and
    // 0x80 a visible one.
    if ((dirtyFlags & 0x11L) != 0) {
      // read hintText == null
      hintTextIsNull = hintText == null;
      if (hintTextIsNull) {
        dirtyFlags |= 0x400L;
      } else {
        dirtyFlags |= 0x200L;
      }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      // A null required unboxes to false.
      requiredUnboxed = ViewDataBinding.safeUnbox(required);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      BigDecimal total = null;
      if (item != null) {
        currency = item.getCurrencyCode();
        total = item.getTotalPrice();
      }
      // Example: currency EUR and total 12.50 give "EUR 12.50"; a null item leaves both values
      // null, which format as "null null".
      balanceText = String.format("%s %s", currency, total);
    }
    // Checks emptiness only when hintText is non-null, the case marked by 0x200.
    if ((dirtyFlags & 0x200L) != 0) {
      // read hintText.length() == 0
      hintTextIsEmpty = (hintText != null ? hintText.length() : 0) == 0;
    }
    // A null hintText counts as empty. When hintText did not change, the flag is reset and goes
    // unused below.
    if ((dirtyFlags & 0x11L) != 0) {
      if (hintTextIsNull) {
        hintTextIsEmpty = true;
      }
      if (hintTextIsEmpty) {
        dirtyFlags |= 0x40L;
      } else {
        dirtyFlags |= 0x20L;
      }
    } else {
      hintTextIsEmpty = false;
    }
    // Only non-empty text, marked 0x20, is compared with the literal "0.00".
    if ((dirtyFlags & 0x20L) != 0) {
      hintTextIsZero = "0.00".equals(hintText);
    }
    // Trace: "0.00" is non-null and non-empty but zero, so the row is GONE; "5.00" gives VISIBLE;
    // null or "" gives GONE.
    if ((dirtyFlags & 0x11L) != 0) {
      // the applied row is hidden when nothing or a zero amount is applied
      boolean appliedHidden = hintTextIsEmpty ? true : hintTextIsZero;
      dirtyFlags |= appliedHidden ? 0x100L : 0x80L;
      appliedVisibility = appliedHidden ? View.GONE : View.VISIBLE;
    }

    if ((dirtyFlags & 0x14L) != 0) {
      // The button follows required directly and is enabled only when it is true.
      this.submitButton.setEnabled(requiredUnboxed);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // The applied row and the counter view share one visibility, and the amount view shows
      // hintText as given.
      this.appliedRow.setVisibility(appliedVisibility);
      TextViewBindingAdapter.setText(this.storeCreditAmountView, hintText);
      this.counterView.setVisibility(appliedVisibility);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      // The input field shows titleText, the value that setHintText and the inverse listener
      // write.
      TextViewBindingAdapter.setText(this.inputField, titleText);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputFieldandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // errorView gets the formatted balance, and helperView gets only the currency code.
      TextViewBindingAdapter.setText(this.errorView, balanceText);
      TextViewBindingAdapter.setText(this.helperView, currency);
    }
  }

  public StoreCreditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[13], (AppCompatTextView) bindings[9], (LanvetroButton) bindings[4], (AppCompatImageView) bindings[12], (AppCompatImageButton) bindings[14], (AppCompatTextView) bindings[11], (AppCompatEditText) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (View) bindings[10], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[8]);
    // Edits in the input field flow back here. The listener reads the field's current text and
    // passes it to setHintText, which sets bit 2 and rebinds the input field with that text.
    this.inputFieldandroidTextAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
        // writes the edited text back through setHintText
        java.lang.String callbackText = TextViewBindingAdapter.getTextString(inputField);
        StoreCreditBindingImpl binding = StoreCreditBindingImpl.this;
        java.lang.String titleText = binding.titleText;
        if (binding != null) {
          binding.setHintText(callbackText);
        }
      }
    };
    // Clears the lookup tags on the tagged views in slots 0 to 7 once their fields are set.
    this.submitButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.appliedRow = (LinearLayout) bindings[6];
    this.appliedRow.setTag(null);
    this.storeCreditAmountView = (AppCompatTextView) bindings[7];
    this.storeCreditAmountView.setTag(null);
    this.inputField.setTag(null);
    this.errorView.setTag(null);
    this.helperView.setTag(null);
    this.counterView.setTag(null);
    setRootTag(root);
    // Sets bit 16, so the first executeBindings writes every view and attaches the text watcher.
    invalidateAll();
  }

}
