/*
 * Shows a bottom sheet asking the user to log in, with an icon and a message chosen by the prompt
 * type. The login button starts the login screen and then closes the sheet, while the close button
 * only closes it. All views are looked up in the sheet's content view, so the layout must contain
 * the icon, text and both button ids.
 */
package com.lanvetro.app.views.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BottomSheetDialog
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.coast.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginPromptDialog {

    fun showLoginPrompt(promptType: PromptType, activity: Activity) {
        // A new sheet is built on each call and is not kept afterwards.
        val dialog = BottomSheetDialog(activity, R.layout.dialog_login_prompt, R.style.AppTheme)

        // Brand-specific copy; this build's brand is "coast".
        when (promptType) {
            // The wishlist and notify prompts choose between two strings by comparing brand names,
            // while the other prompts each use one fixed string.
            PromptType.WISHLIST -> {
                dialog.contentView.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_wishlist)
                if ("coast" == "nastygal") {
                    dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_crushes)
                } else {
                    dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_wishlist)
                }
            }
            PromptType.BAG -> {
                dialog.contentView.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_bag)
                dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_create_and_use_your_bag)
            }
            PromptType.PROFILE -> {
                dialog.contentView.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_profile)
                dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.Pleaselog_in_to_view_your_Profile)
            }
            PromptType.NOTIFY -> {
                dialog.contentView.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_notify_me)
                if ("coast" == "boohooman") {
                    dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.notify_notloggedin_prompt_drops)
                } else {
                    dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.notify_notloggedin_prompt_collections)
                }
            }
            PromptType.PEDOMETER -> {
                dialog.contentView.findViewById<ImageView>(R.id.dialog_login_prompt_icon).setImageResource(R.drawable.ic_exclamation)
                dialog.contentView.findViewById<TextView>(R.id.dialog_login_prompt_text).setText(R.string.step_challenge_login_to_join)
            }
        }
        // The login screen is started first and the sheet is hidden after it, both on a single
        // tap.
        dialog.contentView.findViewById<View>(R.id.dialog_login_prompt_login_button).onClick {
            LoginActivity.start(activity, 22)
            dialog.hideSheet()
        }
        dialog.contentView.findViewById<View>(R.id.dialog_login_prompt_close_button).onClick {
            dialog.hideSheet()
        }
        // Both listeners are set before the sheet is shown, so the buttons respond as soon as it
        // appears.
        dialog.show()
    }

    /**
     * Each constant selects one icon and message pair in showLoginPrompt. A new constant needs its
     * own branch there to get an icon and text.
     */
    enum class PromptType {
        WISHLIST,
        BAG,
        PROFILE,
        NOTIFY,
        PEDOMETER
    }

}
