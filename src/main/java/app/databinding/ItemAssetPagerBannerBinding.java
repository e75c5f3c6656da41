/*
 * Declares the binding for a paged banner item. It holds a ViewPager2 and an
 * ImageDotsIndicatorView as final fields, plus the ContentAssetPager and ContentAssetListener
 * variables with their getters. Subclasses implement the setters, and the static inflate methods
 * build the binding from the item_asset_pager_banner layout; the shorter one uses
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.zalmelin.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetPager;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.coast.R;

public abstract class ItemAssetPagerBannerBinding extends ViewDataBinding {
  /**
   * Set through setEventHandler; not final, because it is replaced after construction.
   */
  public ContentAssetListener eventHandler;

  /**
   * Set through setPager in the subclass; getPager returns it unchanged.
   */
  public ContentAssetPager pager;

  public final ImageDotsIndicatorView pagerIndicator;

  public final ViewPager2 pagerView;

  public ItemAssetPagerBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageDotsIndicatorView pagerIndicator, ViewPager2 pagerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.pagerView = pagerView;
  }

  public abstract void setEventHandler(ContentAssetListener eventHandler);

    public ContentAssetListener getEventHandler() {
        return eventHandler;
    }

  public abstract void setPager(ContentAssetPager pager);

    public ContentAssetPager getPager() {
        return pager;
    }

  public static ItemAssetPagerBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetPagerBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The generic result of inflateInternal is typed by this method's return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_pager_banner, root, attachToRoot, component);
  }
}
