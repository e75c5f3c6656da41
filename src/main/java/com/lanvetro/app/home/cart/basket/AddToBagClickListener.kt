package com.lanvetro.app.home.cart.basket

import android.view.View

/** The add button of the add-to-bag sheet: adds, updates or subscribes, as the sheet is set up. */
class AddToBagClickListener(private val dialog: BooProductDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.onAddToBagClicked()
    }
}
