/*
 * Adapter base that, once attached to a RecyclerView, installs an ItemTouchHelper whose swipe
 * callback calls removeItem. removeItem reports the item to the listener, then removes it from
 * dataSet and animates the removal.
 */
package app.dialog

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A base adapter that is able to get swipes and if attached
 * to [RecyclerView] allows to remove items given the callback.
 */
abstract class SwipeDeleteAdapter<VH : RecyclerView.ViewHolder, Item>(
    val dataSet: MutableList<Item>,
    val callback: ItemActionListener<Item>
) : RecyclerView.Adapter<VH>() {

    /**
     * Hold the most recently swiped item and the index it had.
     */
    private var removedItem: Item? = null
    private var removedPosition: Int = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val swipeCallback = SwipeToDeleteCallback(this)
        val touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper.attachToRecyclerView(recyclerView)
        // A DefaultItemAnimator makes notifyItemRemoved animate the row out.
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    fun removeItem(position: Int) {
        // position must be a valid index into dataSet, or this lookup throws.
        removedItem = dataSet[position]
        removedItem?.let {
            // The listener is told before the removal, so the item is still in dataSet when it
            // runs.
            callback.onItemSwiped(it)
        }
        removedPosition = position
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    interface ItemActionListener<Item> {

        fun onItemSwiped(item: Item)

        fun onItemRestored(item: Item)
    }
}
