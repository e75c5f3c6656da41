/*
 * Shows the customer's four contact toggles and saves them from a footer button. onViewCreated
 * sets up the toolbar and footer, then asks the presenter to load the customer. The presenter
 * answers through renderPrefs, whose render-model state chooses what to do: fill the boxes,
 * confirm a save, show an error, or toggle the loader. The boxes are read when saving and written
 * back from the customer the presenter returns.
 */
package com.lanvetro.app.home.profile.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.dialog.FloatingFooter
import app.dialog.SimpleDialog
import app.error.ErrorDisplay
import app.home.profile.contact.ContactPrefsPresenter
import app.home.profile.contact.ContactPrefsView
import app.ui.base.BaseMvpFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R

/**
 * Contact preferences (fragment_profile_contact_preferences): the email, SMS, post and
 * third-party toggles of the customer, saved to the account with the footer button.
 */
class ContactPrefsFragment : BaseMvpFragment<ContactPrefsView, ContactPrefsPresenter>(), ContactPrefsView {

    override fun createPresenter(): ContactPrefsPresenter = ContactPrefsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_contact_preferences, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setToolbar(view.findViewById<Toolbar>(R.id.toolbar))
        // The footer is built in code and added to frame_layout below, so the layout file holds no
        // save button.
        val footer = FloatingFooter(requireContext())
        footer.setButtonText(getString(R.string.Save_changes))
        footer.setOnActionClicked(View.OnClickListener {
            // The boxes are read at tap time and passed in a fixed order: email, SMS, post, third
            // parties.
            presenter.initPrefs(
                requireContext(),
                checkBox(R.id.offers_notify_email).isChecked,
                checkBox(R.id.offers_notify_sms).isChecked,
                checkBox(R.id.offers_notify_post).isChecked,
                checkBox(R.id.notify_third_parties).isChecked
            )
        })
        view.findViewById<FrameLayout>(R.id.frame_layout).addView(footer)
        // The load starts only after the footer is attached; its loader and results come back
        // through renderPrefs.
        presenter.refreshCustomer(requireContext())
    }

    /**
     * Looked up on every call through requireView, which throws when the fragment has no view.
     */
    private fun checkBox(id: Int): MaterialCheckBox = requireView().findViewById(id)

    private fun zeroState(): ZeroStateView = requireView().findViewById(R.id.zero_state)

    override fun renderPrefs(renderModel: ContactPrefsRenderModel) {
        // Returns early unless isViewReady holds, because checkBox and zeroState would otherwise
        // reach requireView without a view.
        if (!isViewReady()) return
        when (renderModel.state) {
            ContactPrefsRenderModel.State.customerLoaded, ContactPrefsRenderModel.State.savePrefsComplete -> {
                // A null customer leaves the boxes unchanged. After a save, the boxes are reset
                // from the customer the presenter returned.
                renderModel.customer?.let { customer ->
                    checkBox(R.id.offers_notify_email).isChecked = customer.c_isEmailSubscribed
                    checkBox(R.id.offers_notify_sms).isChecked = customer.c_isSMSSubscribed
                    checkBox(R.id.offers_notify_post).isChecked = customer.c_isPostalSubscribed
                    checkBox(R.id.notify_third_parties).isChecked = customer.c_is3rdPartySubscribed
                }
                // Both the load and the save state reach this branch, but only a completed save
                // shows the "done" dialog.
                if (renderModel.state == ContactPrefsRenderModel.State.savePrefsComplete) {
                    SimpleDialog(requireContext()).setMessage(R.string.profile_details_saved)
                        .setTitle(R.string.generic_dialog_title_done).show()
                }
            }
            ContactPrefsRenderModel.State.savePrefsError -> {
                // The loader is hidden first, so it does not stay up behind the error dialog.
                zeroState().hide()
                // The dialog's retry runs the render model's retryAction if there is one; if it is
                // null, the retry does nothing.
                ErrorDisplay.showErrorDialog(context, renderModel.error, { renderModel.retryAction?.run() })
            }
            ContactPrefsRenderModel.State.loaderToggleOn -> zeroState().showLoading()
            ContactPrefsRenderModel.State.loaderToggleOff -> zeroState().hide()
            // A render model without a state changes nothing.
            null -> {}
        }
    }
}
