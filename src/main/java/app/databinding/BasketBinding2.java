/*
 * Binds a content asset's colour and spacing values onto a basket layout that embeds an included
 * header binding. Setters and field-change callbacks set bits in mDirtyFlags under the instance
 * lock and request a rebind. executeBindings later swaps the flags for zero, recomputes asset
 * values only when the asset bit or the full-invalidate bit is set, and always forwards to the
 * header binding. invalidateAll resets both this binding and the header, so the constructor ends
 * by calling it to force the first full pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetBasket;
import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public class BasketBinding2 extends ItemAssetBasketBinding {
  /**
   * Says which layout is included where: slot 2 hosts the included layout whose binding lands in
   * slot 4.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids that carry no binding expressions to their slots in the array mapBindings fills.
   */
  public static final SparseIntArray sViewsWithIds;

  public final LinearLayout basketLayout;

  public final LinearLayout basketSummary;

  // 0x1: header binding changed, 0x2: asset changed, 0x8: everything invalidated
  public long mDirtyFlags = -1L;

  static {
    // Eight slots, matching the count passed to mapBindings in the first constructor.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(2, new String[] {"item_bag_overview_in_content_asset"}, new int[] {4}, new int[] {R.layout.item_bag_overview_in_content_asset});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.basket_title, 5);
    sViewsWithIds.put(R.id.basket_layout, 6);
    sViewsWithIds.put(R.id.view_basket_button, 7);
  }

  public BasketBinding2(DataBindingComponent bindingComponent, View root) {
    // Lets the library walk root and fill an eight-element array using the two tables above, then
    // hands that array to the main constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public BasketBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent's parameter order; the 1 is the single observed local field,
    // which onFieldChange sees as id 0 and treats as the header binding.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (View) bindings[3]
        , (ProductCardBinding) bindings[4]
        , (View) bindings[1]
        , (LanvetroButton) bindings[7]
        );
    // Clears the lookup tag mapBindings relied on, now that the view has been resolved.
    this.divider.setTag(null);
    // Registers the header as a child binding so rebind requests from it are routed through this
    // binding.
    setContainedBinding(this.header);
    // basketLayout is the root in slot 0, a different view from the slot-6 LinearLayout passed to
    // the parent.
    this.basketLayout = (LinearLayout) bindings[0];
    this.basketLayout.setTag(null);
    this.basketSummary = (LinearLayout) bindings[2];
    this.basketSummary.setTag(null);
    this.footer.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with only the full-invalidate bit and schedules the first bind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the setters use, so a bit set on another thread is seen.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checked outside this lock because the header keeps its own flags.
    if (header.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment, not OR: a pending 0x1 or 0x2 bit is dropped, which is harmless because 0x8
      // makes executeBindings redo all asset work and header.invalidateAll covers the header.
      mDirtyFlags = 8L;
    }
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int id) {
    switch (localFieldId) {
      case 0 :
        // The cast holds only for local field 0; any other id falls through to false.
        return onBasketChanged((ProductCardBinding) variable, id);
    }
    return false;
  }

  @Override
  public void setCountDown(ContentAssetListener CountDown) {
    // Stores the listener only; it sets no dirty bit, requests no rebind, and executeBindings
    // never reads it.
    this.mCountDown = CountDown;
  }

  @Override
  public void setAsset(ContentAssetBasket Asset) {
    this.mAsset = Asset;
    synchronized(this) {
      // Sets only the asset bit, so the next pass recomputes padding and colours without a full
      // invalidation.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  public final boolean onBasketChanged(ProductCardBinding binding, int fieldId) {
    // Only field id 0 is treated as a change needing a rebind; other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags together under the lock, so bits set during this pass schedule
      // another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ContentAsset asset = this.mAsset;
    float assetBottomPadding = 0;
    int assetPaddingBackgroundColour = 0;
    int assetPaddingLeft;
    int assetPaddingRight;
    float assetTopPadding;

    // asset changed or everything invalidated
    if ((dirtyFlags & 0xaL) != 0 && asset != null) {
      assetTopPadding = asset.getTopPadding(getRoot().getContext());
      assetPaddingBackgroundColour = asset.getPaddingBackgroundColour(getRoot().getContext());
      // Example: flags 0x2 with an asset whose left padding is 16 and right padding 8 give
      // basketSummary paddingStart 16 and paddingEnd 8.
      assetPaddingRight = asset.getPaddingRight();
      assetPaddingLeft = asset.getPaddingLeft();
      assetBottomPadding = asset.getBottomPadding(getRoot().getContext());
    } else {
      // With a null asset these stay zero, as do the colour and bottom padding from their
      // declarations, so the block below applies colour 0, a transparent ColorDrawable, and zero
      // heights.
      assetTopPadding = 0;
      assetPaddingLeft = 0;
      assetPaddingRight = 0;
    }
    // 0xa is 0x2 or 0x8; a header-only change (0x1) skips every view update here.
    if ((dirtyFlags & 0xaL) != 0) {
      ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(assetPaddingBackgroundColour));
      // The divider takes its height from the bottom padding, and the footer takes its height from
      // the top padding.
      BindingAdapters.setLayoutHeight(this.divider, assetBottomPadding);
      ViewBindingAdapter.setPaddingStart(this.basketSummary, assetPaddingLeft);
      ViewBindingAdapter.setPaddingEnd(this.basketSummary, assetPaddingRight);
      ViewBindingAdapter.setBackground(this.footer, Converters.convertColorToDrawable(assetPaddingBackgroundColour));
      BindingAdapters.setLayoutHeight(this.footer, assetTopPadding);
    }
    // Runs on every pass so header changes apply even when no asset bit was set.
    ViewDataBinding.executeBindingsOn(this.header);
  }

}
