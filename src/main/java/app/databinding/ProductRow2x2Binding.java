/*
 * Declares a 2x2 product grid cell binding that only holds its five views: image, swatch preview,
 * price, title and wishlist heart. It has no model, setters or inflate helpers. The constructor
 * passes the component, root and local field count to ViewDataBinding and stores the views it is
 * given.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;

public abstract class ProductRow2x2Binding extends ViewDataBinding {

    public final AppCompatImageView image;

    public final PriceView priceView;

    public final SwatchPreview swatchPreview;

    public final AppCompatTextView titleText;

    public final WishlistHeartView wishlistHeart;

    /**
     * The argument order is image, swatch, price, title, heart; ProductRow2x2BindingImpl fills
     * these from slots 1, 5, 4, 3 and 2.
     */
    public ProductRow2x2Binding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView image,
            SwatchPreview swatchPreview,
            PriceView priceView,
            AppCompatTextView titleText,
            WishlistHeartView wishlistHeart) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.swatchPreview = swatchPreview;
        this.priceView = priceView;
        this.titleText = titleText;
        this.wishlistHeart = wishlistHeart;
    }
}
