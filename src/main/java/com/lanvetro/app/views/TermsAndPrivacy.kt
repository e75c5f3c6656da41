package com.lanvetro.app.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * The legal text under a form (the payment step's terms update, the contact preferences): the
 * CMS HTML it is given, with its links followable.
 */
class TermsAndPrivacy @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setLegalText(html: String?) {
        text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
