/*
 * Suggestions arrive nested: category_suggestions wraps a Categories object whose categories list
 * holds the matches, and either level may be null.
 */
package com.lanvetro.mobile.service.retro.model.results

import com.lanvetro.mobile.service.retro.model.Category

/**
 * Search-as-you-type suggestions.
 */
class SearchSuggestionsResult : ApiResult() {
    var category_suggestions: Categories? = null

    class Categories : java.io.Serializable {
        var categories: ArrayList<Category>? = null
    }
}
