/*
 * Swipe handler paired with SwipeDeleteAdapter. Dragging is off, and a left or right swipe removes
 * the item at the holder's adapter position. While the row moves, a delete-coloured background and
 * a delete icon are drawn beneath it, with the icon on the side the swipe uncovers.
 */
package app.dialog

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R

/**
 * A [ItemTouchHelper.SimpleCallback] to provide swipe gesture for the given
 * [RecyclerView].
 */
class SwipeToDeleteCallback(private val adapter: SwipeDeleteAdapter<*, *>) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false turns down every drag-to-reorder; only swipes do anything.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.removeItem(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
        dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val itemHeight = itemView.height
        // Resolved again on every frame. The !! throws if the drawable resource can't be loaded.
        val icon = ContextCompat.getDrawable(recyclerView.context, R.drawable.ic_delete)!!
        val intrinsicWidth = icon.intrinsicWidth
        val intrinsicHeight = icon.intrinsicHeight
        val background = ColorDrawable().apply {
            color = ContextCompat.getColor(recyclerView.context, R.color.bg_delete)
            // itemView.left and right leave out the swipe translation, so the background covers
            // the row's resting bounds and stays in place while the row slides over it.
            setBounds(itemView.left, itemView.top, itemView.right, itemView.bottom)
        }
        background.draw(canvas)

        // Centres the icon vertically. With a row height of 120 and an icon of 48, the top is the
        // row top plus 36 and the bottom is the top plus 48.
        val iconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        val iconBottom = iconTop + intrinsicHeight
        var iconLeft = 0
        var iconRight = 0
        // The side inset equals the vertical gap, so the icon sits the same distance from the edge
        // as from the top and bottom (36 in the example above).
        val padding = (itemHeight - intrinsicHeight) / 2

        when {
            // A rightward swipe (dX > 0) uncovers the left edge, so the icon goes there. Leftward
            // swipes and dX of exactly 0 put it at the right edge.
            dX > 0 -> {
                iconLeft = itemView.left + padding
                iconRight = itemView.left + padding + intrinsicWidth
            }
            else -> {
                iconLeft = itemView.right - padding - intrinsicWidth
                iconRight = itemView.right - padding
            }
        }

        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        icon.draw(canvas)
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
