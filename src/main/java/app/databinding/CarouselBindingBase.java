/*
 * Abstract data-binding base for item_asset_category_carousel. It keeps final references to the
 * layout's views and two bound variables, callback and carousel. Those variables have plain
 * getters and abstract setters, so storing a value and scheduling a rebind are left to a concrete
 * subclass. inflate goes through ViewDataBinding.inflateInternal with the default binding
 * component, which chooses the concrete class for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel;
import com.lanvetro.coast.R;

import app.zalmelin.ContentAssetListener;

/**
 * Binding for item_asset_category_carousel: a titled banner pager with its dot indicator, between
 * a top and a bottom padding view, plus the carousel it shows and the listener for its taps.
 */
public abstract class CarouselBindingBase extends ViewDataBinding {
    public final View bottomPaddingView;
    public final ViewPager2 carouselView;
    public final ImageDotsIndicatorView indicator;
    public final RelativeLayout relativeLayout;
    public final AppCompatTextView title;
    public final View topPaddingView;
    /**
     * Protected so only a subclass setter writes them; the getters return whatever was last set,
     * or null before any set.
     */
    protected ContentAssetListener callback;
    protected ContentAssetCategoryCarousel carousel;

    public CarouselBindingBase(Object obj, View view, int i, View bottomPaddingView, ViewPager2 carouselView,
                               ImageDotsIndicatorView indicator, RelativeLayout relativeLayout,
                               AppCompatTextView title, View topPaddingView) {
        // The first three arguments go unchanged to ViewDataBinding; the remaining ones are the
        // already-found views.
        super(obj, view, i);
        this.bottomPaddingView = bottomPaddingView;
        this.carouselView = carouselView;
        this.indicator = indicator;
        this.relativeLayout = relativeLayout;
        this.title = title;
        this.topPaddingView = topPaddingView;
    }

    public ContentAssetListener getCallback() {
        return callback;
    }

    /**
     * Abstract: setting the tap listener is a subclass job, so a change reaches the views only
     * through its rebinding.
     */
    public abstract void setCallback(ContentAssetListener callback);

    public ContentAssetCategoryCarousel getCarousel() {
        return carousel;
    }

    public abstract void setCarousel(ContentAssetCategoryCarousel carousel);

    /**
     * When z is true the inflated root is attached to viewGroup, as with LayoutInflater.inflate;
     * the default component is used for any binding adapters.
     */
    public static CarouselBindingBase inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_category_carousel, viewGroup, z,
                DataBindingUtil.getDefaultComponent());
    }
}
