/*
 * Holds a typed handle to a data-bound layout that has one content asset view and takes a
 * force-update activity as its bound variable. A subclass implements how that variable is applied.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.startup.ForceUpdateActivity;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ForceUpdateBinding extends ViewDataBinding {
    public final ContentAssetView contentAssetView;
    public ForceUpdateActivity activity;

    public ForceUpdateBinding(final Object _bindingComponent,
                              final View _root,
                              final int _localFieldCount,
                              final ContentAssetView contentAssetView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAssetView = contentAssetView;
    }

    /**
     * Left to a subclass, which decides how the activity reaches the layout and whether it is
     * stored in the public field above.
     */
    public abstract void setActivity(final ForceUpdateActivity activity);
}
