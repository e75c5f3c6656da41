package com.lanvetro.app.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button whose label is drawn underlined, like a link.
 */
class UnderlineableTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        isClickable = true
        isFocusable = true
    }
}
