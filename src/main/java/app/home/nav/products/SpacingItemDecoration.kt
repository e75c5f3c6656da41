/*
 * Adds a right offset of half the default view padding after every item; the other sides stay
 * zero.
 */
package app.home.nav.products

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R

class SpacingItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = context.resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
    }
}
