/*
 * Shows a star rating screen that saves the user's app rating, shows a matching message and sends
 * the user to the Play Store. On view creation, any rating saved in AppPrefs is restored. After
 * that, the rating bar listener turns each user change into a whole-star rating and stores it
 * through applyRating; four stars or more also opens RateUsDialog. Dismissing that dialog or
 * tapping the store button runs openAppStore. While the dialog is showing, further user changes
 * are reverted to the last accepted rating.
 */
package com.lanvetro.app.home.profile.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.core.AppPrefs
import app.help.content.RateUsDialog
import app.common.bindScrollElevation
import app.ui.base.BaseFragment
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.coast.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.ceil

class AppFeedbackFragment : BaseFragment() {

    /**
     * Built on first use, so the fragment must be attached by then; because of the onDismiss hook,
     * any dismissal of the dialog leads to the store.
     */
    private val rateUsOnStoreDialog: RateUsDialog by lazy {
        RateUsDialog(requireContext()).apply {
            onDismiss = {
                openAppStore()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_help_app_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.run { setToolbar(view.findViewById(R.id.toolbar)) }
        setupRatingBar()
        bindStoreButton()

        view.findViewById<NestedScrollView>(R.id.scroll_view).bindScrollElevation(
            view.findViewById<AppBarLayout>(R.id.app_bar),
        )
    }

    /**
     * The context check keeps a detached fragment from building the lazy dialog, and the isShowing
     * check stops a second show while it is open.
     */
    private fun showRateUsDialog() {
        if (context != null && !rateUsOnStoreDialog.isShowing) {
            rateUsOnStoreDialog.show()
        }
    }

    private fun bindStoreButton() {
        requireView().findViewById<AppCompatTextView>(R.id.rate_on_store_button).setOnClickListener { openAppStore() }
    }

    private fun setupRatingBar() {
        // Messages are picked by star count at index rating minus one, so this array needs at
        // least five entries.
        val ratingMessages = requireContext().resources.getStringArray(R.array.feedback_array)
        // Last rating accepted in this session. It stays null when only a saved rating was
        // restored, so the revert branch below does nothing until the user picks a rating.
        var lastRating: Float? = null
        val rating = AppPrefs.fromContext(requireContext())
            .appRating
        if (rating != null) {
            requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = rating.toFloat()
            // coerceIn keeps the index in 0..4: a stored 0 shows the first message and a stored 7
            // shows the fifth.
            applyRating(rating, ratingMessages[rating.coerceIn(1, 5) - 1])
        }

        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar)
            .setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                if (fromUser) {
                    // Round up to whole stars
                    val selected = ceil(rating)

                    // A touch at 3.5 becomes 4.0 here; setting the bar from code reports fromUser
                    // as false, so this does not re-enter the branch.
                    requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar)
                        .rating = selected

                    // While the dialog is open, the bar is held at the last accepted rating
                    when {
                        !rateUsOnStoreDialog.isShowing -> {
                            lastRating = selected
                            applyRating(
                                selected.toInt(),
                                ratingMessages[selected.coerceIn(
                                    1f,
                                    5f
                                ).toInt() - 1]
                            )

                            // Four or five stars open the rate-us dialog, and dismissing it opens
                            // the store; for example, 3 stars only saves and shows the third
                            // message.
                            if (selected >= 4) {
                                showRateUsDialog()
                            }
                        }
                        // The dialog is open, so the new selection already drawn above is undone:
                        // the bar and message go back to lastRating, which is saved again.
                        lastRating != null -> {
                            val lastRatingNonNull = lastRating!!
                            requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar)
                                .rating = lastRatingNonNull

                            applyRating(
                                lastRatingNonNull.toInt(),
                                ratingMessages[lastRatingNonNull.coerceIn(
                                    1f,
                                    5f
                                ).toInt() - 1]
                            )
                        }
                    }
                }
            }
    }

    private fun openAppStore() {
        val packageName = requireContext().packageName
        try {
            // The market: link is tried first; if no app handles it, ActivityNotFoundException
            // leads to the web Play Store page for the same package id.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (activityNotFoundException: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Saves the rating before setting the text, so the stored value and the shown message change
     * together for every accepted or restored rating.
     */
    private fun applyRating(rating: Int, message: String) {
        AppPrefs.fromContext(requireContext()).run {
            setAppRating(rating)
        }
        val textView = requireView().findViewById<AppCompatTextView>(R.id.rating_message)
        textView.text = message
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
