/*
 * Declares the typed handle for a confirmation bottom sheet layout. It has eleven views fixed by
 * the constructor and three bound variables: a title, a message and the bottom sheet object. Each
 * variable has a concrete getter that returns its public field and an abstract setter left to a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet;
import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class NotifyConfirmationBottomSheetBinding extends ViewDataBinding {
    public final AppCompatImageView closeIcon;
    public final ConstraintLayout container;
    public final AppCompatTextView bodyView;
    public final LinearLayout buttonsLayout;
    public final AppCompatImageView icon;
    public final LanvetroButton confirmButton;
    public final View divider;
    public final MaterialCheckBox checkBox;
    public final LanvetroButton cancelButton;
    public final AppCompatTextView headingView;
    public final AppCompatTextView captionView;
    /**
     * These stay null until assigned; the getters below return them as they are, with no default.
     */
    public String title;
    public String message;
    public NotifyConfirmationBottomSheet bottomSheet;

    /**
     * Arguments are stored by position. Views of the same type (three text views, two buttons, two
     * image views) must be passed in the declared order, because a swap still compiles but binds
     * the wrong view.
     */
    public NotifyConfirmationBottomSheetBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, AppCompatImageView closeIcon,
                                                ConstraintLayout container, AppCompatTextView bodyView,
                                                LinearLayout buttonsLayout, AppCompatImageView icon,
                                                LanvetroButton confirmButton, View divider,
                                                MaterialCheckBox checkBox, LanvetroButton cancelButton,
                                                AppCompatTextView headingView, AppCompatTextView captionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.container = container;
        this.bodyView = bodyView;
        this.buttonsLayout = buttonsLayout;
        this.icon = icon;
        this.confirmButton = confirmButton;
        this.divider = divider;
        this.checkBox = checkBox;
        this.cancelButton = cancelButton;
        this.headingView = headingView;
        this.captionView = captionView;
    }

    /**
     * A subclass decides how the sheet reaches the layout. getBottomSheet reads only the field, so
     * it reflects a new value only if the setter stores it there.
     */
    public abstract void setBottomSheet(NotifyConfirmationBottomSheet bottomSheet);

    public NotifyConfirmationBottomSheet getBottomSheet() {
        return bottomSheet;
    }

    public abstract void setTitle(String title);

    public String getTitle() {
        return title;
    }

    public abstract void setMessage(String message);

    public String getMessage() {
        return message;
    }
}
