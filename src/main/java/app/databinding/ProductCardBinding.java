/*
 * Abstract data-binding base that exposes a product card's views to the code that fills them:
 * root, title, price, subtitle, image, label, badge and button. It has no inflate or bind methods.
 * A concrete subclass passes in the views it resolved, and the constructor stores each one in a
 * final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;

public abstract class ProductCardBinding extends ViewDataBinding  {

    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final PriceView price;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final AppCompatTextView badge;
    @NonNull
    public final LanvetroButton button;

    public ProductCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout root
            , AppCompatTextView title
            , PriceView price
            , AppCompatTextView subtitle
            , AppCompatImageView image
            , AppCompatTextView label
            , AppCompatTextView badge
            , LanvetroButton button
    ) {
        // _localFieldCount is the number of observable fields the base class must track. Java
        // requires this call to come before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.title = title;
        this.price = price;
        this.subtitle = subtitle;
        this.image = image;
        this.label = label;
        this.badge = badge;
        this.button = button;
    }


}
