/*
 * Maps a pedometer challenge layout into the ItemPedometerBinding fields. Seventeen views, from
 * challenge through asset_view, are found by ID into slots 1 to 17 and passed to the superclass
 * constructor; slot 0 is the root ConstraintLayout. No variables or observable fields are bound.
 * So invalidateAll sets bit 2, hasPendingBindings reports any set bit, and executeBindings only
 * clears the bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public class PedometerChallengeBindingImpl extends ItemPedometerBinding {
  public static final ViewDataBinding.IncludedLayouts includes = null;

  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.challenge, 1);
    viewIdMap.put(R.id.padlock, 2);
    viewIdMap.put(R.id.challenge_title, 3);
    viewIdMap.put(R.id.challenge_description, 4);
    viewIdMap.put(R.id.status_details, 5);
    viewIdMap.put(R.id.active_container, 6);
    viewIdMap.put(R.id.steps_progress, 7);
    viewIdMap.put(R.id.remaining_steps, 8);
    viewIdMap.put(R.id.steps_left, 9);
    viewIdMap.put(R.id.completed_container, 10);
    viewIdMap.put(R.id.promo_copy_view, 11);
    viewIdMap.put(R.id.background_box, 12);
    viewIdMap.put(R.id.pedometer_promo_code, 13);
    viewIdMap.put(R.id.copy_icon, 14);
    viewIdMap.put(R.id.promo_notice, 15);
    viewIdMap.put(R.id.challenge_callout, 16);
    viewIdMap.put(R.id.asset_view, 17);
  }

  public final ConstraintLayout rootLayout2;

  public long dirtyFlags = -1L;

  public PedometerChallengeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eighteen slots: the root plus the seventeen IDs in viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIdMap));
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
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  public PedometerChallengeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in the superclass's parameter order, not in slot order. For example,
    // slot 6, the active container, comes first, and slot 7, the progress bar, comes last.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[6], (ContentAssetView) bindings[17], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (ConstraintLayout) bindings[10], (AppCompatImageView) bindings[14], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[13], (ConstraintLayout) bindings[11], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[8], (ConstraintLayout) bindings[5], (AppCompatTextView) bindings[9], (ProgressBar) bindings[7]);
    this.rootLayout2 = (ConstraintLayout) bindings[0];
    // Clears the root's lookup tag before the root tag is set.
    this.rootLayout2.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 2 until the first executeBindings, so a rebind is pending right after
    // construction.
    invalidateAll();
  }

}
