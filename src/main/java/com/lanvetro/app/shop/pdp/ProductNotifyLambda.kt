/*
 * Handles a notify-me tap from the similar-products list. A logged-in user's request goes straight
 * to the view model. Otherwise the request is parked on the activity as a LoginSuccessLambda,
 * which runs it after login, and a login prompt is shown. Only the product argument is read, and a
 * null product does nothing.
 */
package com.lanvetro.app.shop.pdp

import app.common.SessionManager
import app.pricing.BaseProduct
import app.startup.CallbackHolder
import com.lanvetro.app.views.dialog.LoginPromptDialog

class ProductNotifyLambda(val fragment: PDPFragment) : Function3<BaseProduct?, Boolean?, Int?, Unit> {
    override fun invoke(p1: BaseProduct?, p2: Boolean?, p3: Int?) = onSimilarProductClicked(p1, p2, p3)

    private fun onSimilarProductClicked(
        product: BaseProduct?,
        isFromFullBag: Boolean?,
        pos: Int?
    ) {
        product?.let {
            // If the user is logged in notify them else show Login prompt & defer action
            if (SessionManager.getInstance().isLoggedIn(fragment.activity)) fragment.viewModel.notifyMeWhenInStock(it)
            else {
                // With no attached activity nothing happens. If the activity is not a
                // CallbackHolder, the prompt still shows but no action is deferred.
                fragment.activity?.let { activity ->
                    if (activity is CallbackHolder) {
                        activity.setPendingCallback(LoginSuccessLambda(this, it))
                    }
                    LoginPromptDialog().showLoginPrompt(LoginPromptDialog.PromptType.NOTIFY, activity)
                }
            }
        }
    }
}
