/*
 * Item decoration for a grid with a fixed number of equal columns. It spreads one gap evenly
 * between neighbouring columns, leaves no outer gap on the first or last column, and adds the gap
 * above every row after the first.
 */
package app.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Represents a spacing item decoration for grid like RecyclerView that has
 * fixed number of columns.
 */
class ColumnSpacingDecoration(val columns: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // An item that is being removed can lack an adapter position, so the layout position is
        // used instead. If both are missing, the offsets stay as they are.
        val position = parent.getChildAdapterPosition(view)
            .takeIf { it != RecyclerView.NO_POSITION } ?: parent.getChildLayoutPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % columns

        // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right offsets of 0/20, 10/10
        // and 20/0. Each gap between neighbours adds up to 30, and every item gives up the same 20
        // of width.
        outRect.left = column * spacing / columns
        outRect.right = spacing - (column + 1) * spacing / columns

        if (position >= columns) {
            outRect.top = spacing
        }
    }
}
