package com.lanvetro.app.zalmelin.models

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.common.parseColorOr
import com.google.gson.annotations.SerializedName
import com.lanvetro.coast.R
import java.io.Serializable
import java.util.Locale

/** One line of a live text banner: its text, size ("large", "medium", "small"), colour and flash colour. */
data class LiveTextLine(
    @SerializedName("text") val text: String?,
    @SerializedName("size") val size: String?,
    @SerializedName("color") val textColor: String?,
    @SerializedName("flash_color") val flashColor: String?
) : Serializable {

    fun getTextColour(context: Context): Int? = parseColorOr(textColor, R.color.text, context)

    fun getFlashColour(context: Context): Int? = parseColorOr(flashColor, R.color.text, context)

    /** Sizes the text by [size] ("large" is also bold) in the primary or the secondary font. */
    fun setTextSizeAndFont(context: Context, textView: TextView, useSecondaryFont: Boolean?) {
        val dimen = when (size?.lowercase(Locale.ROOT)) {
            "large" -> R.dimen.live_text_ultimate_banner_large
            "medium" -> R.dimen.live_text_ultimate_banner_medium
            "small" -> R.dimen.live_text_ultimate_banner_small
            else -> R.dimen.default_font_size
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(dimen))
        val style = if (size.equals("large", ignoreCase = true)) Typeface.BOLD else Typeface.NORMAL
        val font = if (useSecondaryFont == true) ResourcesCompat.getFont(context, R.font.category_tab_section_font) else textView.typeface
        textView.setTypeface(font, style)
    }
}
