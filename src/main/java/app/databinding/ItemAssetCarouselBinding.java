/*
 * Declares the typed handle for the asset carousel layout. It has seven views fixed at
 * construction and two bound variables, the carousel model and a click listener, whose storing and
 * rebinding a subclass supplies through the abstract setters. The static inflate methods build the
 * view tree through the data-binding library and return it as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.coast.R;

public abstract class ItemAssetCarouselBinding extends ViewDataBinding {
    public final View background;
    public final Space spacer;
    public final LanvetroButton button;
    public final ViewPager2 pager;
    public final AppCompatTextView titleView;
    public final ImageDotsIndicatorView indicator;
    public final View footer;

    /**
     * These hold the last values given to the setters. The subclass reads carousel while binding
     * and reads both fields when the button is clicked.
     */
    public ContentAssetCarousel carousel;
    public ContentAssetListener listener;

    public ItemAssetCarouselBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
                                    final View background, final Space spacer, final LanvetroButton button,
                                    final ViewPager2 pager, final AppCompatTextView titleView,
                                    final ImageDotsIndicatorView indicator, final View footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.spacer = spacer;
        this.button = button;
        this.pager = pager;
        this.titleView = titleView;
        this.indicator = indicator;
        this.footer = footer;
    }
    public abstract void setListener(final ContentAssetListener listener);
    public abstract void setCarousel(final ContentAssetCarousel carousel);
    /**
     * Supplies the library's default binding component, then goes through the deprecated overload.
     */
    public static ItemAssetCarouselBinding inflate(final LayoutInflater inflater,
                                                   final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAssetCarouselBinding inflate(final LayoutInflater inflater,
                                                   final ViewGroup root, final boolean attachToRoot,
                                                   final Object component) {
        // inflateInternal inflates item_asset_carousel through the data-binding library and
        // returns the binding for that layout as this type. The layout must therefore be bound to
        // a subclass of this class.
        return inflateInternal(inflater, R.layout.item_asset_carousel, root, attachToRoot, component);
    }
}
