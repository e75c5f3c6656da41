/*
 * Shows a list of help content assets named by navigation arguments, using ContentAssetPresenter
 * to fetch them with this fragment as its ContentAssetView2 callback. onViewCreated hands the
 * helpItems strings to the presenter and sets up the RecyclerView with a ContentAssetAdapter2. The
 * presenter then reports back through showLoading, showContentAsset or showError. Each delivered
 * asset is appended to the adapter, and the toolbar title is set from the title argument on every
 * resume.
 */
package com.lanvetro.app.home.profile.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.help.content.ContentAssetAdapter2
import app.help.content.ContentAssetPresenter
import app.help.content.ContentAssetView2
import app.help.content.GenericHelpFragmentArgs
import app.common.ViewHelpers
import app.common.bindRecyclerElevation
import app.ui.base.BaseFragment
import app.error.ErrorDisplay
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.ZeroStateView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.google.android.material.appbar.AppBarLayout

class GenericHelpFragment : BaseFragment(), ContentAssetView2 {

    /**
     * Assigned in onViewCreated; showContentAsset must not run before that.
     */
    private lateinit var adapter : ContentAssetAdapter2
    /**
     * Created with this fragment as its view; the callbacks it invokes use requireView, so they
     * need the fragment's view to exist.
     */
    private val helpDialogHelper = ContentAssetPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_help_generic_holder, container, false)
    }

    /**
     * Runs on each resume, so the action bar shows this screen's title again whenever the user
     * comes back to it.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getTitle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.run { setToolbar(view.findViewById(R.id.toolbar)) }

        // With no context, nothing is loaded and the adapter is never assigned.
        context?.let { ctx ->
            helpDialogHelper.loadZalmeLin(ctx, getHelpItems())
            requireView().findViewById<RecyclerView>(R.id.help_list_recycler).apply {
                layoutManager = LinearLayoutManager(this@GenericHelpFragment.context, LinearLayoutManager.VERTICAL, false)

                this@GenericHelpFragment.adapter = ContentAssetAdapter2()
                requireView().findViewById<RecyclerView>(R.id.help_list_recycler).adapter = this@GenericHelpFragment.adapter
            }
            requireView().findViewById<RecyclerView>(R.id.help_list_recycler).bindRecyclerElevation(view.findViewById<AppBarLayout>(R.id.app_bar))
        }
    }

    override fun showLoading() {
        requireView().findViewById<ZeroStateView>(R.id.zero_state_view).showLoading()
    }

    override fun hideLoading() {
        requireView().findViewById<ZeroStateView>(R.id.zero_state_view).hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the loading state first so the zero-state view is not left spinning behind the error
     * dialog.
     */
    override fun showError(error: Throwable) {
        hideLoading()
        ErrorDisplay.showErrorDialog(context, error)
    }

    /**
     * Each call adds one more asset, so results for several help items build up the list one after
     * another.
     */
    override fun showContentAsset(asset: ContentAssetResult) {
        hideLoading()
        adapter.addAsset(asset)
    }

    /**
     * Null helpItems yields an empty list, so the presenter is given nothing to load.
     */
    private fun getHelpItems(): List<String> = args.helpItems?.asList() ?: emptyList()
    /**
     * The title argument may hold HTML; it is rendered and flattened to plain text, with a null
     * title treated as empty.
     */
    private fun getTitle(): String = ViewHelpers.fromHtml(args.title ?: "").toString()
    /**
     * Read lazily from the fragment's arguments on first use.
     */
    private val args by navArgs<GenericHelpFragmentArgs>()
}
