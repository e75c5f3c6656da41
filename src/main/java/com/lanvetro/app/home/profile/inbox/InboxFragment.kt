/*
 * Lists inbox messages from InboxViewModel and reacts to what it posts. onCreateView creates the
 * binding and the view model. onViewCreated sets the toolbar and the screen name, registers the
 * observers, and loads the list. Each loaded list replaces the adapter. The view model's state
 * picks the empty, error or go-home case. Message, URL and deep-link events are consumed once
 * each, so returning to the screen does not replay them.
 */
package com.lanvetro.app.home.profile.inbox

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ViewHelpers
import app.core.RepositoryModule
import app.databinding.InboxBinding
import app.error.ErrorDisplay
import app.home.profile.inbox.InboxFragmentDirections
import app.home.profile.inbox.InboxViewModel
import com.google.gson.Gson
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.coast.R

/**
 * The inbox list (fragment_inbox): messages with unread dots and times, swipe to delete, and a
 * tap that opens the message, its link or Home, as InboxViewModel decides.
 */
class InboxFragment : Fragment() {

    private lateinit var binding: InboxBinding
    private lateinit var viewModel: InboxViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inbox, container, false)
        // The view model is scoped to this fragment and built by the RepositoryModule factory, so
        // it outlives a recreated view.
        viewModel = ViewModelProvider(this, RepositoryModule.provideBannerInteractor(requireContext()))
            .get(InboxViewModel::class.java)
        binding.setState(viewModel)
        // Without a lifecycle owner, the LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setToolbar(binding.appBar.toolbar)
        Analytics.setScreen(ScreenValue.INBOX)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The observers are registered before the first load is started.
        observeViewModel()
        loadMessages()
    }

    private fun loadMessages() {
        binding.zeroState.showLoading()
        // Each call observes whatever loadMessages returns for the view's lifecycle; the error
        // retry calls this again.
        viewModel.loadMessages().observe(viewLifecycleOwner) { messages ->
            binding.zeroState.hide()
            // Every emission installs a new adapter over a mutable copy of the list, rather than
            // updating the old adapter.
            binding.recyclerView.adapter = InboxAdapter(messages.toMutableList(), viewModel)
            viewModel.trackLoaded(messages)
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                ObservableState.SHOW_NO_MESSAGES ->
                    binding.zeroState.showError(getString(R.string.inbox_no_messages), null, onButtonAction = null)
                ObservableState.SHOW_ERROR ->
                    binding.zeroState.showError(ErrorDisplay.getErrorMessage(context, null)) { loadMessages() }
                ObservableState.GO_HOME -> {
                    // The state is cleared before navigating, so coming back to the inbox does not
                    // send the user Home again.
                    viewModel.state.value = null
                    findNavController().navigate(R.id.nav_item_home)
                }
                null -> {}
            }
        }
        // The events are consumed (set back to null), so coming back to the inbox doesn't open them again.
        viewModel.messageEvent.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            viewModel.messageEvent.value = null
            // The message travels as Gson JSON in the navigation argument; MessageFragment parses
            // it back.
            findNavController().navigate(InboxFragmentDirections.toMessage().setMessage(Gson().toJson(message)))
        }
        viewModel.openUrl.observe(viewLifecycleOwner) { url ->
            url ?: return@observe
            viewModel.openUrl.value = null
            ViewHelpers.openUrl(url, requireContext())
        }
        // take() yields the link at most once; a null result does nothing, and so does a host
        // other than HomeActivity.
        viewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            event.take()?.let { link -> (activity as? HomeActivity)?.handleDeeplink(Uri.parse(link), null) }
        }
    }
}
