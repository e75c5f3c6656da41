/*
 * Declares the typed handle for the asset slider layout. It has six views fixed at construction,
 * plus the slider model and a click listener as bound variables whose setters a subclass
 * implements. Both static inflate methods end in inflateInternal with the item_asset_slider
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetSlider;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public abstract class ItemAssetSliderBinding extends ViewDataBinding {
    public final View background;
    public final RecyclerView recycler;
    public final LanvetroButton button;
    public final Space spacer;
    public final AppCompatTextView titleView;
    public final View divider;

    /**
     * These hold the last values given to the setters. The subclass reads slider while binding and
     * reads both fields when the button is clicked.
     */
    public ContentAssetSlider slider;
    public ContentAssetListener listener;

    public ItemAssetSliderBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
                                  final View background, final RecyclerView recycler,
                                  final LanvetroButton button, final Space spacer,
                                  final AppCompatTextView titleView, final View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.recycler = recycler;
        this.button = button;
        this.spacer = spacer;
        this.titleView = titleView;
        this.divider = divider;
    }

    public abstract void setListener(final ContentAssetListener listener);

    public abstract void setSlider(final ContentAssetSlider slider);

    public static ItemAssetSliderBinding inflate(final LayoutInflater inflater,
                                                 final ViewGroup root, final boolean attachToRoot) {
        // Supplies the library's default binding component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAssetSliderBinding inflate(final LayoutInflater inflater,
                                                 final ViewGroup root, final boolean attachToRoot,
                                                 final Object component) {
        // Returns the binding that the data-binding library creates for item_asset_slider, typed
        // as this class. The layout must therefore be bound to a subclass of it.
        return inflateInternal(inflater, R.layout.item_asset_slider, root, attachToRoot, component);
    }
}
