/*
 * Holds the two button views of a data-binding layout. Subclasses receive them in their
 * constructor, and the component, root view and i are passed on to ViewDataBinding unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;

public abstract class DualButtonBinding extends ViewDataBinding {
    @NonNull
    public final LanvetroButton firstButton;
    @NonNull
    public final LanvetroButton secondButton;

    public DualButtonBinding(Object obj, View view, int i, LanvetroButton lanvetroButton, LanvetroButton lanvetroButton2) {
        super(obj, view, i);
        this.firstButton = lanvetroButton;
        this.secondButton = lanvetroButton2;
    }
}
