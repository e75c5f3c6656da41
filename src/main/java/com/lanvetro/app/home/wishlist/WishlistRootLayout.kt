/*
 * Lets a listener react to touches that land outside the wishlist footer. Each intercepted event
 * is tested against the footer's bounds mapped into this layout's coordinates.
 */
package com.lanvetro.app.home.wishlist

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanvetro.coast.R

class WishlistRootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * While this is null, no touch is intercepted.
     */
    var onTouch: (() -> Unit)? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        onTouch?.let { touchListener ->
            val outRect = Rect()
            findViewById<WishlistFooter>(R.id.wishlist_footer_container).getDrawingRect(outRect)
            // getDrawingRect is in the footer's own coordinates, and this converts it into this
            // layout's coordinates to match event.x and event.y. For example, a footer at top 1500
            // with height 300 maps to the range 1500 to 1800.
            offsetDescendantRectToMyCoords(findViewById<WishlistFooter>(R.id.wishlist_footer_container), outRect)
            val xInt: Int? = event?.x?.toInt()
            val yInt: Int? = event?.y?.toInt()

            // Touches outside the footer are consumed and reported
            if (xInt != null && yInt != null && !outRect.contains(xInt, yInt)) {
                touchListener.invoke()
                // Returning true takes the gesture from the children, so later events of it go to
                // this layout.
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
