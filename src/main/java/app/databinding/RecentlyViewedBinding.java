/*
 * Binds a content asset's colour and spacing onto a layout with a list, a title and two spacer
 * views. setAsset sets an asset bit in mDirtyFlags under the instance lock and requests a rebind.
 * executeBindings swaps the flags for zero and, when the asset or full-invalidate bit is set,
 * applies padding values as margins on the list and title and as heights and backgrounds on the
 * spacers. It includes no other layout and observes no fields, so there is no child binding to
 * forward to.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetRecentlyViewed;
import app.zalmelin.ContentAssetListener;

public class RecentlyViewedBinding extends ItemAssetRecentlyViewedBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  // 0x1: asset changed, 0x4: everything invalidated
  public long mDirtyFlags = -1L;

  static {
    // No included layouts and no extra id map, so mapBindings finds every view it needs by its
    // binding tag.
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RecentlyViewedBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root in slot 0 and the four views passed to the parent in slots 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public RecentlyViewedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (View) bindings[4]
        , (RecyclerView) bindings[3]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[1]
        );
    this.divider.setTag(null);
    this.list.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.title.setTag(null);
    this.footer.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with only the full-invalidate bit and schedules the first bind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Plain assignment drops a pending asset bit, which 0x4 covers because both bits lead into
      // the same branch.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int id) {
    return false;
  }

  @Override
  public void setCountDown(ContentAssetListener CountDown) {
    // Stored only; no dirty bit or rebind follows, and executeBindings never reads it.
    this.mCountDown = CountDown;
  }

  @Override
  public void setAsset(ContentAssetRecentlyViewed Asset) {
    this.mAsset = Asset;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags together under the lock, so bits set during the pass schedule
      // another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ContentAsset asset = this.mAsset;
    float assetBottomPadding = 0;
    int assetPaddingBackgroundColour = 0;
    int assetPaddingRight;
    float assetTopPadding;
    int assetPaddingLeft;

    // asset changed or everything invalidated
    if ((dirtyFlags & 0x5L) != 0 && asset != null) {
      assetTopPadding = asset.getTopPadding(getRoot().getContext());
      assetPaddingBackgroundColour = asset.getPaddingBackgroundColour(getRoot().getContext());
      assetPaddingRight = asset.getPaddingRight();
      assetPaddingLeft = asset.getPaddingLeft();
      assetBottomPadding = asset.getBottomPadding(getRoot().getContext());
    } else {
      // With a null asset these and the colour stay zero, so the spacers get a transparent
      // background and zero height and the list and title get zero margins.
      assetTopPadding = 0;
      assetPaddingRight = 0;
      assetPaddingLeft = 0;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(assetPaddingBackgroundColour));
      BindingAdapters.setLayoutHeight(this.divider, assetBottomPadding);
      // The int paddings widen to float for the margin adapters; for example, right padding 8 and
      // left padding 16 give the list and title marginEnd 8.0 and marginStart 16.0.
      float marginEnd = assetPaddingRight;
      BindingAdapters.setMarginEnd(this.list, marginEnd);
      float marginStart = assetPaddingLeft;
      BindingAdapters.setMarginStart(this.list, marginStart);
      BindingAdapters.setMarginEnd(this.title, marginEnd);
      BindingAdapters.setMarginStart(this.title, marginStart);
      ViewBindingAdapter.setBackground(this.footer, Converters.convertColorToDrawable(assetPaddingBackgroundColour));
      // The footer takes its height from the top padding, and the divider takes its height from
      // the bottom padding.
      BindingAdapters.setLayoutHeight(this.footer, assetTopPadding);
    }
  }

}
