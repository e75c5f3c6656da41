/*
 * Abstract data-binding class for one row of an order list. The row has date and total labels,
 * three product thumbnails in an image row, an overflow count, extra info, a divider and two view
 * buttons. The order is supplied through the abstract setItem, which OrderItemBindingImpl
 * implements by storing it in item and scheduling a rebind. inflate passes the default binding
 * component on, and inflateWithComponent builds the binding from the item_order layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.OrderListItem;

public abstract class OrderItemBinding extends ViewDataBinding {

    public final View divider;
    public final AppCompatTextView moreCount;
    public final AppCompatTextView extraInfo;
    public final GlideImageView imageThird;
    public final GlideImageView imageSecond;
    public final GlideImageView imageFirst;
    public final LinearLayout imageRow;
    public final AppCompatTextView dateLabel;
    public final LinearLayout orderDetails;
    public final AppCompatTextView totalLabel;
    public final LanvetroButton viewButton;
    public final ImageButton viewButtonNg;
    /**
     * OrderItemBindingImpl writes this field in setItem and reads it in executeBindings.
     */
    public OrderListItem item;

    /**
     * OrderItemBindingImpl fills these from fixed bindings-array slots, so the parameter order
     * here must match the order of its super call.
     */
    public OrderItemBinding(Object bindingComponent, View root, int localFieldCount, View divider,
        AppCompatTextView moreCount, AppCompatTextView extraInfo,
        GlideImageView imageThird, GlideImageView imageSecond,
        GlideImageView imageFirst, LinearLayout imageRow, AppCompatTextView dateLabel,
        LinearLayout orderDetails, AppCompatTextView totalLabel, LanvetroButton viewButton,
        ImageButton viewButtonNg) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.moreCount = moreCount;
        this.extraInfo = extraInfo;
        this.imageThird = imageThird;
        this.imageSecond = imageSecond;
        this.imageFirst = imageFirst;
        this.imageRow = imageRow;
        this.dateLabel = dateLabel;
        this.orderDetails = orderDetails;
        this.totalLabel = totalLabel;
        this.viewButton = viewButton;
        this.viewButtonNg = viewButtonNg;
    }

    public abstract void setItem(OrderListItem item);

    public static OrderItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil, which may be null if none was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OrderItemBinding inflateWithComponent(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // The cast holds only while item_order is a data-binding layout whose generated binding
        // extends this class.
        return (OrderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_order, root, attachToRoot, bindingComponent);
    }
}
