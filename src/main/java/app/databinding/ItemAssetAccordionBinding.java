/*
 * Declares the binding for an accordion content item. It holds final references to top and bottom
 * spacer views, an ExpansionsViewGroupRelativeLayout and a RecyclerView, plus two variables: the
 * ContentAssetAccordion and a ContentAssetListener. Subclasses implement the setters, and the
 * static inflate methods build the binding from the item_asset_accordion layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.zalmelin.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetAccordion;
import com.lanvetro.coast.R;
import com.github.florent37.expansionpanel.viewgroup.ExpansionsViewGroupRelativeLayout;

public abstract class ItemAssetAccordionBinding extends ViewDataBinding {
  /**
   * Set through setEventHandler in the subclass and returned as-is by getEventHandler.
   */
  public ContentAssetListener eventHandler;

  public final View bottomSpacer;

  public final RecyclerView recyclerView;

  /**
   * Set through setAccordion; its padding and colour values drive the two spacers.
   */
  public ContentAssetAccordion accordion;

  public final ExpansionsViewGroupRelativeLayout relativeLayout;

  public final View topSpacer;

  public ItemAssetAccordionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSpacer, RecyclerView recyclerView, ExpansionsViewGroupRelativeLayout relativeLayout,
      View topSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpacer = bottomSpacer;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.topSpacer = topSpacer;
  }

  public abstract void setEventHandler(ContentAssetListener eventHandler);

  public ContentAssetListener getEventHandler() {
    return eventHandler;
  }

  public abstract void setAccordion(ContentAssetAccordion accordion);

    public ContentAssetAccordion getAccordion() {
        return accordion;
    }

  /**
   * Uses the default binding component from DataBindingUtil.
   */
  public static ItemAssetAccordionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetAccordionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates item_asset_accordion; the generic result of inflateInternal takes this method's
    // return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_accordion, root, attachToRoot, component);
  }
}
