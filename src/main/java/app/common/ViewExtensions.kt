/*
 * Extension helpers that align a text view's or a spinner's text to the view's start edge.
 */
package app.common

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner

fun TextView.alignTextViewStart() {
    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
}

fun AppCompatSpinner.alignSpinnerStart() {
    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
}
