/*
 * Small null-aware helpers: an ellipsis check for buttons, guards that run a block only when every
 * argument is non-null, and colour parsing with a fallback.
 */
package app.common

import android.content.Context
import android.graphics.Color
import android.widget.Button
import androidx.core.content.ContextCompat

/**
 * False before the button has a layout; otherwise only the last line's ellipsis count is checked.
 */
val Button.isTextEllipsized: Boolean
    get() {
        return this.layout != null &&
                this.layout.lineCount > 0 &&
                this.layout.getEllipsisCount(this.layout.lineCount-1) > 0
    }


/**
 * A null result can mean either that an argument was null or that the block itself returned null.
 */
fun <T1 : Any, T2 : Any, T3 : Any, R : Any> withNonNullThree(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

fun <T1 : Any, T2 : Any, R : Any> withNonNullPair(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

/**
 * On any parse failure, including a null string, returns the fallback colour resource when both it
 * and a context are given, and null otherwise.
 */
fun parseColorOr(colorString: String?, fallbackColor: Int? = null, context: Context? = null): Int? {
    return try {
        Color.parseColor(colorString)
    } catch (e: Exception) {
        fallbackColor?.let {
            context?.let {
                return ContextCompat.getColor(context, fallbackColor)
            }
        }
        return null
    }
}
