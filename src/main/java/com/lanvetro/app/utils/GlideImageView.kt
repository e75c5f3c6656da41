/*
 * An AppCompatImageView that only offers attribute-set constructors. Its static loadUrl loads an
 * image URL into the view through RequestManagers.with(view).
 */
package com.lanvetro.app.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.evtelor.RequestManagers

class GlideImageView: AppCompatImageView {

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyleAttribute: Int): super(context, attributeSet, defaultStyleAttribute)

    companion object {
        @JvmStatic
        fun loadUrl(view: GlideImageView?, imageUrl: String?) {
            // A null view or URL does nothing, and the view keeps its current image.
            if (view != null && imageUrl != null) {
                RequestManagers.with(view)
                        .load(imageUrl)
                        .into(view)
            }
        }
    }
}
