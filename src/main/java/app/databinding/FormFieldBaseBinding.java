/*
 * Abstract base for a form field binding that holds twelve final view references passed in by a
 * subclass and four public variables: titleText, required, item and hintText. The setters are
 * abstract, so each subclass decides how a new value reaches the views. Only titleText and
 * required have getters here, and those return the fields as stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.payment.PaymentCalculator;
import com.lanvetro.app.views.LanvetroButton;

public abstract class FormFieldBaseBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final AppCompatTextView titleView;
    public final LanvetroButton submitButton;
    public final AppCompatImageView iconView;
    public final AppCompatImageButton clearButton;
    public final AppCompatTextView labelView;
    public final AppCompatEditText inputField;
    public final AppCompatTextView errorView;
    public final AppCompatTextView helperView;
    public final View $divider;
    public final AppCompatTextView counterView;
    public final AppCompatTextView footerView;
    /**
     * The variables are public, mutable and start null, so a read before any setter call returns
     * null.
     */
    public String titleText;
    public Boolean required;
    public PaymentCalculator item;
    public String hintText;

    public FormFieldBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, AppCompatTextView titleView, LanvetroButton submitButton, AppCompatImageView iconView, AppCompatImageButton clearButton, AppCompatTextView labelView, AppCompatEditText inputField, AppCompatTextView errorView, AppCompatTextView helperView, View $divider, AppCompatTextView counterView, AppCompatTextView footerView) {
        // localFieldCount goes straight to ViewDataBinding, which uses it as the number of local
        // observable fields it tracks.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.submitButton = submitButton;
        this.iconView = iconView;
        this.clearButton = clearButton;
        this.labelView = labelView;
        this.inputField = inputField;
        this.errorView = errorView;
        this.helperView = helperView;
        this.$divider = $divider;
        this.counterView = counterView;
        this.footerView = footerView;
    }

    public abstract void setItem(PaymentCalculator item);

    public String getTitleText() {
        return titleText;
    }

    public abstract void setTitleText(String titleText);

    public abstract void setRequired(Boolean required);

    public abstract void setHintText(String hintText);

    public Boolean getRequired() {
        // This is a boxed Boolean, so the result can be null as well as true or false.
        return required;
    }


}
