/*
 * Shows a pedometer leaderboard screen: it inflates a data-bound layout, gets a PedometerViewModel
 * from a factory supplied by RepositoryModule, and renders whatever the ViewModel's LiveData
 * emits. Setup in onViewCreated must come after onCreateView, because the observers write into the
 * binding. Customer updates fill the header and the days-left title. Leaderboard updates rebuild
 * the list and its count text. An error state replaces the content with a message whose button
 * leaves the screen.
 */
package com.lanvetro.app.home.profile.pedometer.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.core.navItemIds
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.RepositoryModule
import app.common.DateUtils
import app.common.withNonNullPair
import app.home.profile.leaderboard.LeaderBoardAdapter
import app.home.profile.leaderboard.LeaderBoardFragmentArgs
import app.databinding.LeaderBoardBinding
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.pedometer.PedometerViewModel
import com.lanvetro.app.home.profile.pedometer.State
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer

class LeaderBoardFragment : Fragment() {

    /**
     * Assigned in onCreateView and read by every observer callback, so it must not be touched
     * before the view exists.
     */
    private lateinit var binding: LeaderBoardBinding
    private lateinit var viewModel: PedometerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_leader_board, container, false)
        return binding.root
    }


    /**
     * All setup runs only when the fragment is attached; with a null context, no ViewModel is
     * created and nothing is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        context?.let {
            val factory = RepositoryModule.provideStepCounterInteractor(it)
            viewModel =
                ViewModelProvider(this, factory).get(PedometerViewModel::class.java)

            // Observing starts before the toolbar is wired, so the asset id is set before any
            // LiveData delivers values.
            observeViewModel()
            val toolbar = binding.includedHeader.toolbar
            val navController = findNavController()
            // Destinations from navItemIds count as top level and show no up
            // arrow; the fallback returning false means up does nothing more there.
            val appBarConfiguration = AppBarConfiguration.Builder(navItemIds)
                .setFallbackOnNavigateUpListener { false }
                .build()
            toolbar.setupWithNavController(navController, appBarConfiguration)

            (activity as? HomeActivity)?.setToolbar(binding.includedHeader.toolbar)
            (activity as? AppCompatActivity)?.supportActionBar
                ?.setTitle(getString(R.string.leader_board_title))
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun observeViewModel() {
        // The asset id from the navigation arguments is applied only when the ViewModel holds no
        // non-blank id, so an existing id is kept rather than overwritten.
        if (viewModel.storedAssetId.isNullOrBlank()) {
            viewModel.setAssetId(args.contentAssetId)
        }
        viewModel.customer.observe(viewLifecycleOwner, {
            showCustomer(it)
        })

        viewModel.leaderBoard.observe(viewLifecycleOwner, {
            populateTheLeaderboard(it)
        })

        viewModel.state.observe(viewLifecycleOwner, {
            // The state value is read through take() rather than directly, and only SHOW_ERROR
            // gets a reaction; every other state is ignored here.
            when (it.take()) {
                State.SHOW_ERROR -> showError()
                else -> {}
            }
        })
    }

    /**
     * Read lazily from the navigation arguments, first when observeViewModel needs the content
     * asset id.
     */
    private val args: LeaderBoardFragmentArgs by navArgs()

    private fun showCustomer(customer: LeaderBoardCustomer) {
        // Without an end date for the challenge period the title shows "0"
        if (viewModel.period.value?.end.isNullOrEmpty()) {
            binding.setTitle("0")
        } else {
            viewModel.period.value?.end?.let {
                // The title is the number DateUtils.daysUntil returns for the period's end date,
                // turned into text.
                binding.setTitle(DateUtils.daysUntil(it, null).toString())
            }
        }

        binding.setCustomer(customer)
    }


    private fun populateTheLeaderboard(leaderBoard: LeaderBoard) {
        // The block gets the list and the rank as non-null parameters, so it needs both values
        // from the leaderboard.
        withNonNullPair(
            leaderBoard.customerList, leaderBoard.currentCustomerRank,
            block = { dataSet: Array<LeaderBoardCustomer>, currentCustomerRank: Int ->
                with(binding.recyclerView) {
                    // Each emission builds a new adapter from the current list and the caller's
                    // rank.
                    adapter = LeaderBoardAdapter(
                        dataSet,
                        currentCustomerRank
                    )
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    // The count text combines the raw list size with the leaderboard's roundedSize
                    // value.
                    binding.valueText.text = requireContext().getString(
                        R.string.leader_board_count,
                        "${leaderBoard.customerList?.size}",
                        leaderBoard.roundedSize(requireContext())
                    )
                }
            }
        )
    }

    private fun showError() {
        // The zero-state view is hidden before its error content is shown; confirming pops this
        // screen off the back stack.
        binding.zeroState.hide()
        binding.zeroState.showError(
            context?.getString(R.string.Somethingwent_wrong_Please_try_again_later),
            context?.getString(R.string.generic_dialog_btn_ok)
        ) { findNavController().popBackStack() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
