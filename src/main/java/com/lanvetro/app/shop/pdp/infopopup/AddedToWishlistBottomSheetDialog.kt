package com.lanvetro.app.shop.pdp.infopopup

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvetro.coast.R

/**
 * The sheet that confirms a product went to the wishlist: "<name> was moved to your Wishlist".
 * cancelable decides whether a tap outside closes it.
 */
class AddedToWishlistBottomSheetDialog(
    context: Context,
    productName: String,
    cancelable: Boolean
) : BottomSheetDialog(context) {

    init {
        val padding = context.resources.getDimensionPixelSize(R.dimen.default_view_padding)
        setContentView(AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            text = context.getString(R.string.s_nwas_moved_to_your_Wishlist, productName)
        })
        setCanceledOnTouchOutside(cancelable)
    }
}
