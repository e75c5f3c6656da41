/*
 * Drives a list of single-text rows in one of two modes: category refinements for a search term,
 * or plain recent-search strings. Each setter clears the other mode and rebinds everything. When a
 * suggestion model is set, it wins in both counting and binding. Tapping a refinement reports the
 * term, category name and id, while tapping a recent term hands its text to textChangeListener.
 */
package app.shop.search.args

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.FormatUtils
import app.dialog.SimpleViewHolder
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.shop.search.SearchSuggestionModel
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.Category

/**
 * Shows recent searches or category suggestions for the current search term
 */
class SearchSuggestionAdapter(val categoryClickListener: ((String, String, String) -> Unit)?,
                              private val textChangeListener: ((CharSequence) -> Unit)?,
                                ) : RecyclerView.Adapter<SimpleViewHolder<*>>() {

    private var searchSuggestionModel: SearchSuggestionModel? = null
    private var recentSearches: List<String>? = null

    /**
     * Counts refinements when a model is set, otherwise recent searches, and returns 0 until
     * either setter has run.
     */
    override fun getItemCount(): Int = (searchSuggestionModel?.refinements ?: recentSearches)?.size ?: 0

    override fun onBindViewHolder(holder: SimpleViewHolder<*>, position: Int) {
        val textView = holder.itemView as AppCompatTextView

        // let returns Unit whenever a model is set, so the recent-search branch runs only when the
        // model is null.
        searchSuggestionModel?.let {
            bindModelSuggestion(textView, it, position)
        } ?: recentSearches?.run {
            bindPlainSuggestion(textView, this[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            SimpleViewHolder<*> {
        val textView = LayoutInflater.from(parent.context).inflate(R.layout.row_search_suggestion,
                parent, false) as AppCompatTextView

        return SimpleViewHolder(textView)
    }

    private fun bindPlainSuggestion(textView: AppCompatTextView, term: String) {
        textView.text = term
        textView.setOnClickListener {
            textChangeListener?.invoke(term)
        }
    }

    private fun buildHighlightedTitle(context: Context,
                                      originalText: String,
                                      suggestion: Category): Spannable {
        val title = context.getString(R.string.search_term_in_category_zero).format(
                originalText,
                suggestion.name)

        val spannable: Spannable = SpannableString(title)
        val appFont = FormatUtils.getAppFont(context)

        // Only the first originalText.length characters get the app font, so the formatted title
        // must begin with the term; for the term "boots" that covers characters 0 to 5.
        spannable.setSpan(appFont, 0, originalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    /**
     * Sets the probable suggestions locally
     */
    fun setRecentSearches(history: List<StringEntity>) {
        // clear the current category suggestions
        searchSuggestionModel = null

        // Only the string of each entry is kept, in a list presized to the history's length.
        recentSearches = ArrayList<String>(history.size).also { newList ->
            history.forEach { newList.add(it.string) }
        }

        // Switching mode changes every row, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Binds a category suggestion for the search term
     */
    private fun bindModelSuggestion(textView: AppCompatTextView, suggestion: SearchSuggestionModel, position: Int) {
        val context = textView.context

        textView.text = buildHighlightedTitle(context, suggestion.searchTerm, suggestion.refinements[position])
        textView.setOnClickListener {
            // The screen is tracked before the listener runs.
            Analytics.trackScreen(ScreenValue.PLP_SEARCH_RESULTS)
            // Reads the refinement from the model bound here; a missing name or id is sent as an
            // empty string.
            categoryClickListener?.invoke(
                    suggestion.searchTerm,
                    suggestion.refinements[position].name ?: "",
                    (suggestion.refinements[position]).id ?: "")
        }
    }

    /**
     * Sets the category suggestions
     * @param suggestionModel the search term and its suggested categories
     */
    fun setSuggestionModel(suggestionModel: SearchSuggestionModel) {
        this.recentSearches = null // clear the recent searches

        this.searchSuggestionModel = suggestionModel

        notifyDataSetChanged()
    }
}
