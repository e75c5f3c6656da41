/*
 * Adapts View clicks into ClickListener calls tagged with the position fixed at construction,
 * letting one listener tell apart the views it is attached to.
 */
package app.client.core.databinding.callback;

import android.view.View;

public final class ClickWrapper implements View.OnClickListener {
    public final ClickListener listener;
    public final int position;

    public ClickWrapper(ClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onPositionClicked(position, view);
    }

    public interface ClickListener {
        void onPositionClicked(int position, View view);
    }
}
