/*
 * Adapts CompoundButton check changes into CheckedChangeListener calls that also carry the
 * position fixed at construction, so one listener can serve several buttons and tell them apart.
 */
package app.client.core.databinding.callback;

import android.widget.CompoundButton;

public final class CheckedChangeWrapper implements CompoundButton.OnCheckedChangeListener {
    public final CheckedChangeListener listener;
    public final int position;

    public CheckedChangeWrapper(CheckedChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Forwards the button and its new state unchanged, prefixed by the stored position.
        listener.onPositionChecked(position, compoundButton, isChecked);
    }

    public interface CheckedChangeListener {
        void onPositionChecked(int position, CompoundButton compoundButton, boolean isChecked);
    }
}
