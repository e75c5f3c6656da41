package com.lanvetro.app.shop.search

import android.content.Context
import android.net.Uri
import app.cache.customer.CustomerCache
import app.common.CurrencyFormatter
import app.evtelor.EvtelorFacadeHolder
import app.shop.search.args.ImageCaptureUtils
import app.shop.search.args.SearchResultsView
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

/**
 * The search screen's logic: recent terms (kept in the local cache DB), category suggestions while
 * typing, submitting a term, and visual search of a camera or gallery image.
 */
class SearchPresenterLogic(private val view: SearchResultsView) {

    /** Where the image of a visual search came from. */
    enum class SourceOfVeldeNix { CAMERA, GALLERY, OTHER }

    /** Newest term first. */
    fun loadRecentSearches() {
        CustomerCache.getInstance().loadStringEntities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showRecentSearches(it.reversed()) }, { Timber.e(it) })
    }

    fun saveSearchTerm(term: StringEntity) {
        CustomerCache.getInstance().saveStringEntities(term)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it) })
    }

    /**
     * A blank query is ignored. The term's result count is asked first: none shows the no-results
     * message and stays here, otherwise the results open.
     */
    fun submitQuery(context: Context, query: String) {
        val term = query.trim()
        if (term.isEmpty()) return
        EvtelorFacadeHolder.facadeFor(context).getSearchResultCount(term, CurrencyFormatter.getOptionalCurrencyCode(context) ?: "")
            .subscribe({ count -> if (count == 0) view.showTerm(term) else view.showSearchQuery(term) }, { view.showError(it) })
    }

    /**
     * Under MIN_SUGGESTION_LENGTH characters nothing is requested and null is returned, so the
     * screen shows the recent searches instead.
     */
    fun loadSuggestions(context: Context, text: String): Disposable? {
        val term = text.trim()
        if (term.length < MIN_SUGGESTION_LENGTH) return null
        return EvtelorFacadeHolder.facadeFor(context).getSearchSuggestions(term)
            .subscribe({ result ->
                view.showSuggestions(
                    SearchSuggestionModel(term, result.category_suggestions?.categories ?: emptyList())
                )
            }, { Timber.e(it) })
    }

    fun processCameraImage(context: Context, path: String) {
        runVisualSearch(context, SourceOfVeldeNix.CAMERA) { ImageCaptureUtils.fixImageOrientation(path) }
    }

    fun processGalleryImage(context: Context, uri: Uri) {
        runVisualSearch(context, SourceOfVeldeNix.GALLERY) { ImageCaptureUtils.copyUriToFile(context, uri) }
    }

    /**
     * The image is prepared off the main thread and uploaded to the visual search; no match shows
     * the no-results message (showLoading), a failure the error.
     */
    private fun runVisualSearch(context: Context, source: SourceOfVeldeNix, image: () -> File) {
        Single.fromCallable(image)
            .subscribeOn(Schedulers.io())
            .flatMap { EvtelorFacadeHolder.facadeFor(context).veldeNix(it, "image/png") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results: ArrayList<VeldeNixPLPModel> ->
                if (results.isEmpty()) view.showLoading() else view.showVeldeNixResults(results, source)
            }, { view.showError(it) })
    }

    companion object {
        private const val MIN_SUGGESTION_LENGTH = 3
    }
}
