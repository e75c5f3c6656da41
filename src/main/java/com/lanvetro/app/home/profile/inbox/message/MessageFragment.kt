/*
 * Shows one inbox message passed as JSON. The message is parsed in onCreateView and handed to the
 * view model factory. onViewCreated hides the regular layout, registers the observers, then calls
 * start. From then on the view model drives everything: whether to go back or Home, whether to
 * show the regular layout, an asset collection or a Premier promo, and share or game links.
 * trackRead is called when the regular layout or a promo is shown.
 */
package com.lanvetro.app.home.profile.inbox.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.common.ViewHelpers
import app.core.AppPrefs
import app.core.RepositoryModule
import app.databinding.InboxFragmentBinding
import app.databinding.ViewPremierPromoMessageBinding
import app.home.profile.inbox.message.MessageFragmentArgs
import com.google.gson.Gson
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.landing.LandingPageFragment
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.inbox.Message

/**
 * One inbox message (fragment_message): a regular message, an asset collection or a Premier
 * promo, as MessageViewModel decides, with its CTA and share.
 */
class MessageFragment : Fragment() {

    private val args: MessageFragmentArgs by navArgs()
    private lateinit var binding: InboxFragmentBinding
    private lateinit var viewModel: MessageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false)
        // A missing argument gives a null message, which is passed to the factory as it is.
        val message = args.message?.let { Gson().fromJson(it, Message::class.java) }
        viewModel = ViewModelProvider(this, RepositoryModule.provideInboxInteractor(requireContext(), message))
            .get(MessageViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)
        // The regular layout stays hidden unless the view model posts SHOW_REGULAR_MESSAGE.
        binding.regularMessage.root.visibility = View.GONE
        observeViewModel()
        // start comes after the observers are registered.
        viewModel.start()
    }

    private fun observeViewModel() {
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // GO_BACK pops this screen off the back stack.
                MessageViewModel.ObservableState.GO_BACK -> findNavController().popBackStack()
                MessageViewModel.ObservableState.GO_HOME -> findNavController().navigate(R.id.nav_item_home)
                MessageViewModel.ObservableState.SHOW_REGULAR_MESSAGE -> {
                    binding.regularMessage.root.visibility = View.VISIBLE
                    viewModel.trackRead()
                }
                null -> {}
            }
        }
        viewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let { findNavController().navigate(it) }
        }
        viewModel.shareUrlEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let { url ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                // The URL is shared as plain text through the system chooser, with the Share_using
                // title.
                startActivity(Intent.createChooser(send, getString(R.string.Share_using)))
            }
        }
        // The event is destructured into the URL and a flag that says whether to add the customer
        // id.
        viewModel.gameUrlEvent.observe(viewLifecycleOwner) { (url, addCustomerId) ->
            val customerId = AppPrefs.fromContext(requireContext()).customerId
            // With the flag set and a stored id of 42, the URL gains the query parameter
            // customerId=42. A null or empty id leaves the URL unchanged.
            val link = if (addCustomerId && !customerId.isNullOrEmpty()) {
                Uri.parse(url).buildUpon().appendQueryParameter("customerId", customerId).build().toString()
            } else url
            ViewHelpers.openUrl(link, requireContext())
        }
        // replace swaps the child in inbox_collection, so a later emission does not stack a second
        // collection.
        viewModel.assetCollection.observe(viewLifecycleOwner) { assetIds ->
            childFragmentManager.beginTransaction()
                .replace(R.id.inbox_collection, LandingPageFragment.newInstanceWithAssetList(assetIds, null))
                .commit()
        }
        // Each emission inflates and adds another promo view to messageContainer; nothing is
        // removed first.
        viewModel.premierPromoBody.observe(viewLifecycleOwner) { promo ->
            val promoBinding = ViewPremierPromoMessageBinding.inflate(layoutInflater)
            binding.messageContainer.addView(promoBinding.root)
            promoBinding.setPromo(promo)
            promoBinding.setViewModel(viewModel)
            // The promo binding gets the view's lifecycle, so its LiveData stops updating once the
            // view is destroyed.
            promoBinding.lifecycleOwner = viewLifecycleOwner
            viewModel.trackRead()
        }
    }
}
