/*
 * A MaterialButton that sends every text update through setText. It capitalizes words with
 * FormatUtils only when the comparison of brand literals holds; otherwise the text passes through
 * unchanged.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import app.common.FormatUtils
import com.google.android.material.button.MaterialButton

class LanvetroButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialButton(context, attrs, defStyle) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        if ("brandfour" == "brandthree" || "brandfour" == "brandeight") {
            super.setText(FormatUtils.capitalizeWords(text?.toString() ?: "", false), type)
        } else {
            super.setText(text, type)
        }
    }
}
