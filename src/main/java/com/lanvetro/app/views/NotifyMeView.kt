/*
 * An image view that stays hidden unless the product is coming soon. When shown, it picks one of
 * two icons depending on whether the selected swatch variant is subscribed for memberId.
 */
package com.lanvetro.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.zalmelin.ScarcityNotifications
import app.pricing.BaseProduct
import com.lanvetro.coast.R

class NotifyMeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var inNotifyMeList = false

    /**
     * Unlike the button version, this method takes a non-null product.
     */
    fun bindProduct(product: BaseProduct, memberId: String?) {
        if (!product.isComingSoon()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        inNotifyMeList =
            ScarcityNotifications.isSkuSubscribed(product.productSwatchSelectedVariantId, memberId)

        if (inNotifyMeList) {
            setImageResource(R.drawable.ic_notification_semi_enabled)
        } else {
            setImageResource(R.drawable.ic_notification_semi)
        }
    }

    /**
     * Only updates the flag; the icon changes only on the next bindProduct.
     */
    fun setInNotifyMeList(inList: Boolean) {
        inNotifyMeList = inList
    }
}
