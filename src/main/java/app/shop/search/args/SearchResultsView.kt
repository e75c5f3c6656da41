/*
 * Declares what the search screen's view must render: query results, recent terms, suggestions,
 * errors, loading and VeldeNix results tagged with their source. It also receives page actions
 * through PageActionListener.
 */
package app.shop.search.args

import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.shop.search.SearchSuggestionModel
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VeldeNixPLPModel
import app.presenter.PageActionListener

/**
 * UI methods of the search screen
 */
interface SearchResultsView : PageActionListener {

    fun showQueryResult(queryResult: String)
    fun showRecentSearches(recentTerms: List<StringEntity>)
    fun showTerm(term: String)
    fun showSuggestions(suggestionModel: SearchSuggestionModel)
    fun showError(throwable: Throwable)
    fun showSearchQuery(searchQuery: String)
    fun showLoading()
    fun showVeldeNixResults(
            productsList: ArrayList<VeldeNixPLPModel>,
            source: SearchPresenterLogic.SourceOfVeldeNix)
}
