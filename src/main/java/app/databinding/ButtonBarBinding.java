package app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final LanvetroButton primaryButton;

    @NonNull
    public final LanvetroButton secondaryButton;

    @NonNull
    public final Space spacer;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final MaterialTextView title;

    /**
     * Arguments are positional and pair up by type: primary and secondary are both LanvetroButton,
     * and title and subtitle are both MaterialTextView. Swapping either pair compiles but binds
     * the wrong view.
     */
    public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Space spacer, LanvetroButton primaryButton, MaterialTextView title,
            LanvetroButton secondaryButton, MaterialTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.primaryButton = primaryButton;
        this.title = title;
        this.secondaryButton = secondaryButton;
        this.subtitle = subtitle;
    }
}
