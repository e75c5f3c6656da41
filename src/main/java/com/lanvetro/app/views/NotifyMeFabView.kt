/*
 * Shows a notify-me button only for coming-soon products. Its icon reflects whether
 * ScarcityNotifications reports the product's selected swatch variant as subscribed for memberId.
 * bindProduct sets both the flag and the icon, while setInNotifyMeList changes only the flag, so
 * the icon stays as it is until the next bindProduct.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.zalmelin.ScarcityNotifications
import app.pricing.BaseProduct
import com.lanvetro.coast.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class NotifyMeFabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FloatingActionButton(
    context,
    attrs,
    defStyleAttr
) {

    private var inNotifyMeList = false

    fun setInNotifyMeList(inList: Boolean) {
        inNotifyMeList = inList
    }

    fun isInNotifyMeList(): Boolean = inNotifyMeList

    /**
     * Background and icon tints come from color state lists.
     */
    init {
        backgroundTintList = ContextCompat.getColorStateList(
            context,
            R.color.fabBg
        )
        imageTintList = ContextCompat.getColorStateList(context, R.color.fabIcon)
    }

    fun bindProduct(
        product: BaseProduct?,
        memberId: String?
    ) {
        // A null product leaves the visibility, flag and icon unchanged.
        product ?: return
        if (!product.isComingSoon()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        inNotifyMeList = ScarcityNotifications.isSkuSubscribed(product.productSwatchSelectedVariantId, memberId)
        setImageResource(
            if (inNotifyMeList) {
                R.drawable.ic_notify_me_enabled
            } else {
                R.drawable.ic_notify_me
            }
        )
    }
}
