package com.lanvetro.app.shop.search

import com.lanvetro.mobile.service.retro.model.Category

/** The term being typed and the categories the API suggests for it. */
class SearchSuggestionModel(
    val searchTerm: String,
    val refinements: List<Category>
)
