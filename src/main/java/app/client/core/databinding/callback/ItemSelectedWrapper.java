package app.client.core.databinding.callback;

import android.view.View;
import android.widget.AdapterView;

/**
 * Holds two positions. position is the owning row, fixed at construction. selectedPosition is the
 * entry picked in the AdapterView.
 */
public final class ItemSelectedWrapper implements q.l.l.b_2.a_2 {
    public final ItemSelectedListener listener;
    public final int position;

    public interface ItemSelectedListener {
        void onPositionSelected(
                int position,
                AdapterView adapterView,
                View view,
                int selectedPosition,
                long id);
    }

    public ItemSelectedWrapper(ItemSelectedListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int selectedPosition, long id) {
        listener.onPositionSelected(position, adapterView, view, selectedPosition, id);
    }
}
