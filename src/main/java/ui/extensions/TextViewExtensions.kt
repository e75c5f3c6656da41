package ui.extensions

import android.widget.TextView
import androidx.annotation.ColorInt

/** Sets the text colour of this view. */
fun TextView.applyTextColour(@ColorInt colour: Int) = setTextColor(colour)

/** Sets the background colour of this view. */
fun TextView.applyBackgroundColour(@ColorInt colour: Int) = setBackgroundColor(colour)
