/*
 * Sizes and colours the accordion item's two spacer views from the bound ContentAssetAccordion.
 * setAccordion sets dirty bit 1 and invalidateAll sets bit 4. When either bit is set,
 * executeBindings clears the bits under the lock and reads the top padding, bottom padding and
 * background colour from the accordion using the root's context. It then applies the colour to
 * both spacers and sets each padding as a spacer height. The event handler is only stored and
 * marks nothing dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.zalmelin.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion;
import com.lanvetro.coast.R;
import com.github.florent37.expansionpanel.viewgroup.ExpansionsViewGroupRelativeLayout;

public class ItemAssetAccordionBindingImpl extends ItemAssetAccordionBinding {
  public static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Only the expansion layout and the recycler view are found by ID; the root and the two spacers,
   * slots 0 to 2, are found by their binding tags.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.relative_layout, 3);
    viewIdMap.put(R.id.recycler_view, 4);
  }

  public final LinearLayout rootLayout;

  public long dirtyFlags = -1L;

  public ItemAssetAccordionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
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
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public void setEventHandler(ContentAssetListener EventHandler) {
    this.eventHandler = EventHandler;
  }

  @Override
  public void setAccordion(ContentAssetAccordion Accordion) {
    this.accordion = Accordion;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Held as a ContentAsset, which the ContentAssetAccordion field must extend for this
    // assignment to compile.
    ContentAsset accordion = this.accordion;
    int integerFlag = 0;
    float floatFlag = 0;
    float floatFlag2 = 0;

    // With a null accordion the defaults stay in place: colour 0 and height 0 for both spacers.
    if ((dirtyFlags & 0x5L) != 0 && accordion != null) {
      // read accordion.getTopPadding(root.context)
      floatFlag2 = accordion.getTopPadding(getRoot().getContext());
      // read accordion.getPaddingBackgroundColour(root.context)
      integerFlag = accordion.getPaddingBackgroundColour(getRoot().getContext());
      // read accordion.getBottomPadding(root.context)
      floatFlag = accordion.getBottomPadding(getRoot().getContext());
    }
    if ((dirtyFlags & 0x5L) != 0) {
      ViewBindingAdapter.setBackground(this.bottomSpacer, Converters.convertColorToDrawable(integerFlag));
      BindingAdapters.setLayoutHeight(this.bottomSpacer, floatFlag);
      ViewBindingAdapter.setBackground(this.topSpacer, Converters.convertColorToDrawable(integerFlag));
      BindingAdapters.setLayoutHeight(this.topSpacer, floatFlag2);
    }
  }

  public ItemAssetAccordionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the top spacer and slot 2 the bottom one; the local field count is 0 because no
    // observable field is watched.
    super(bindingComponent, root, 0, (View) bindings[2], (RecyclerView) bindings[4], (ExpansionsViewGroupRelativeLayout) bindings[3], (View) bindings[1]);
    this.bottomSpacer.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topSpacer.setTag(null);
    setRootTag(root);
    // Sets bit 4, so the first executeBindings sizes the spacers even before setAccordion is
    // called.
    invalidateAll();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
