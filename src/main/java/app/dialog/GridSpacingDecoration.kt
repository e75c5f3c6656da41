/*
 * Spacing decoration for a grid whose first headerCount adapter positions are headers. Headers get
 * no offsets. Every other item gets spacing below it, plus left and right offsets chosen by its
 * column and swapped in right-to-left layouts.
 */
package app.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Represents a spacing item decoration for grid like RecyclerView.
 */
class GridSpacingDecoration(
    private val spacing: Int,
    private val columns: Int,
    private val headerCount: Int
) : RecyclerView.ItemDecoration() {

    /**
     * One third and two thirds of spacing, used by grids with more than two columns.
     */
    private val adjacentSpacing = (spacing * 0.33333334f)
    private val initialSpacing = (spacing * 0.66666667f)

    /**
     * Sets margins to the grid items, skipping the leading header items.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes outRect, so headers and items without a position end up with no
        // offsets.
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        // A view with no adapter position (-1) also gives a negative value and returns early.
        val position = adapterPosition - headerCount

        if (position < 0) return

        outRect.bottom = spacing
        // In RTL the first column sits on the right, so the full outer spacing moves to the right
        // side.
        val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

        if (columns == 2) {
            // left, right spacing
            if (position % 2 == 0) {
                // With two columns and spacing 30, each item gets 30 on its outer side and 15 on
                // its inner side, so the middle gap is 30.
                outRect.left = if (isRtl) (spacing * 0.5).toInt() else spacing
                outRect.right = if (isRtl) spacing else (spacing * 0.5).toInt()
            } else {
                outRect.left = if (isRtl) spacing else (spacing * 0.5).toInt()
                outRect.right = if (isRtl) (spacing * 0.5).toInt() else spacing
            }
        } else {
            if (position % columns == 0) {
                // With three columns and spacing 30, the first column gets 30 outside and 10
                // inside, the middle column 20 on each side, and the last 10 inside and 30
                // outside. Each gap is then 30.
                outRect.left = if (isRtl) adjacentSpacing.toInt() else spacing
                outRect.right = if (isRtl) spacing else adjacentSpacing.toInt()
            } else if (position % columns == columns - 1) {
                outRect.left = if (isRtl) spacing else adjacentSpacing.toInt()
                outRect.right = if (isRtl) adjacentSpacing.toInt() else spacing
            } else {
                outRect.left = initialSpacing.toInt()
                outRect.right = initialSpacing.toInt()
            }
        }
    }
}
