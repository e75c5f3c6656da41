/*
 * Abstract base for the login prompt binding that holds five final view references and two public
 * variables, icon and label, with no setters of its own. DialogLoginPromptBinding reads icon and
 * label in executeBindings and writes them to iconView and titleView.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;

public abstract class LoginPromptBaseBinding extends ViewDataBinding {

    public final LanvetroButton primaryButton;
    public final AppCompatImageView iconView;
    public final LanvetroButton secondaryButton;
    public final AppCompatTextView titleView;
    public final LinearLayout contentLayout;
    /**
     * Both start null, and in that case the subclass passes null straight to the image and text
     * adapters.
     */
    public Drawable icon;
    public String label;

    public LoginPromptBaseBinding(Object bindingComponent, View root, int localFieldCount, LanvetroButton primaryButton, AppCompatImageView iconView, LanvetroButton secondaryButton, AppCompatTextView titleView, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.iconView = iconView;
        this.secondaryButton = secondaryButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
    }

}
