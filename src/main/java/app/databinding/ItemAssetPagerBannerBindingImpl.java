/*
 * Wires the pager banner layout to its binding: the root RelativeLayout is slot 0, the pager view
 * slot 1 and the indicator slot 2, and all but the root are found by ID. The pager and
 * event-handler setters only store their values, marking nothing dirty and requesting no rebind.
 * executeBindings therefore writes to no view and only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.zalmelin.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetPager;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.coast.R;

public class ItemAssetPagerBannerBindingImpl extends ItemAssetPagerBannerBinding  {

  public static final ViewDataBinding.IncludedLayouts includes = null;

  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.pager_view, 1);
    viewIdMap.put(R.id.pager_indicator, 2);
  }

  public final RelativeLayout rootLayout;

  /**
   * Starts with all bits set; the constructor's call to invalidateAll narrows this to bit 4.
   */
  public long dirtyFlags = -1L;

  public ItemAssetPagerBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
  }
  public ItemAssetPagerBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ImageDotsIndicatorView) bindings[2]
      , (ViewPager2) bindings[1]
      );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the tag the root carried for lookup.
    this.rootLayout.setTag(null);
    
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the 4 from invalidateAll, reports pending work until
      // executeBindings runs.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setEventHandler(ContentAssetListener EventHandler) {
    this.eventHandler = EventHandler;
  }
  @Override
  public void setPager(ContentAssetPager Pager) {
    this.pager = Pager;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
