/*
 * A map step that keeps only address suggestions with a non-empty id and at least a text or a
 * description to show.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Function
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestionsResponse

object ValidSuggestionFilter : Function<MagicAddressSuggestionsResponse, List<MagicAddressSuggestion>> {

  override fun apply(response: MagicAddressSuggestionsResponse): List<MagicAddressSuggestion> {
    val items = response.items
    // For example, an entry with an id and only a description is kept. An entry with an id but
    // neither text nor description is dropped.
    return items.filter { suggestion ->
      return@filter suggestion.id.isNotEmpty() && (suggestion.text.isNotEmpty() || suggestion.description.isNotEmpty())
    }
  }
}
