/*
 * Binds a title string and an icon drawable, both declared in StoreLocalePopupBinding, to a label
 * text view and an image view. Each setter stores its value, sets its own dirty bit (0x1 for the
 * icon, 0x2 for the title), notifies observers and requests a rebind. invalidateAll sets 0x4,
 * which both views treat as dirty, and executeBindings writes only the views whose bits are set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemDrawableTextBinding extends StoreLocalePopupBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags = -1;

    public ItemDrawableTextBinding(DataBindingComponent bindingComponent, View root) {
        // There are three slots, and all of them are found by tag because sViewsWithIds is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setIcon(Drawable drawable) {
        // The field is stored before the bit is set, so the pass requested below reads the new
        // value.
        icon = drawable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        Drawable drawable;
        String string;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        drawable = this.icon;
        string = this.title;
        // Example: after only setTitle the flags are 0x2. Since 0x2 & 0x6 is non-zero the label is
        // rewritten, while 0x2 & 0x5 is 0 and the image is left alone.
        long dirtyLabelFlag = (dirtyFlags & 0x6L);
        long dirtyIconFlag = (dirtyFlags & 0x5L);


        if (dirtyLabelFlag != 0) {
            TextViewBindingAdapter.setText(this.label, string);
        }
        if (dirtyIconFlag != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, drawable);
        }
    }

    public ItemDrawableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        );
        this.container.setTag(null);
        this.label.setTag(null);
        this.image.setTag(null);
        setRootTag(root);
        // The constructor ends by marking everything dirty, so the first pass fills both views.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
