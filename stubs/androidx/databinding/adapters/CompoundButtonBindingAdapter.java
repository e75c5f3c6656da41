// Stands in for androidx.databinding.adapters.CompoundButtonBindingAdapter of the databinding-adapters AAR (not
// on Maven Central): android:checked, one-way and two-way.
package androidx.databinding.adapters;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonBindingAdapter {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** Sets listener; with attrChange, the checked state is also written back after each change. */
    public static void setListeners(CompoundButton view, final OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                attrChange.onChange();
            });
        }
    }
}
