/*
 * Abstract data-binding class for a store-locale popup row: a container holding a text label and
 * an image. It is fed an icon drawable and a title string through two abstract setters, and the
 * getters return the fields as last written. inflate passes the default binding component on, and
 * inflateWithComponent builds the binding from the row_store_locale_popup layout.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public abstract class StoreLocalePopupBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final AppCompatTextView label;
    public final AppCompatImageView image;
    /**
     * No constructor here sets icon or title, so both stay null until a setter or caller writes
     * them.
     */
    public Drawable icon;
    public String title;

    /**
     * The views arrive already found by a subclass and are stored unchanged.
     */
    public StoreLocalePopupBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container,
        AppCompatTextView label, AppCompatImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.label = label;
        this.image = image;
    }

    public abstract void setIcon(Drawable icon);

    public Drawable getIcon() {
        return icon;
    }

    public abstract void setTitle(String title);

    public String getTitle() {
        return title;
    }

    public static StoreLocalePopupBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil, which may be null if none was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoreLocalePopupBinding inflateWithComponent(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // The cast holds only while row_store_locale_popup is a data-binding layout whose
        // generated binding extends this class.
        return (StoreLocalePopupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_store_locale_popup, root, attachToRoot, bindingComponent);
    }
}
