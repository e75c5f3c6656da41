/*
 * Renders address lookup suggestions as ArrayAdapter rows and bolds the parts of each suggestion's
 * text marked by its highlight ranges. getItem and getCount read the constructor list directly.
 * The filter hands back that same list for every query, so typing never narrows the rows. getView
 * fills a reused or freshly inflated row for each suggestion.
 */
package app.checkout.address.suggest

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.magic_address.MagicAddressSuggestion
import kotlin.math.min

class MagicAddressAdapter(context: Context, private val magicAddressSuggestions: List<MagicAddressSuggestion>) :
    ArrayAdapter<MagicAddressSuggestion>(context, 0, magicAddressSuggestions.toTypedArray<MagicAddressSuggestion>()) {

    override fun getItem(position: Int): MagicAddressSuggestion {
        return magicAddressSuggestions[position]
    }

    override fun getCount(): Int {
        return magicAddressSuggestions.size
    }

    override fun getFilter(): android.widget.Filter {
        return object : android.widget.Filter() {
            /**
             * The query is ignored: every call returns the full constructor list and its size.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = magicAddressSuggestions
                filterResults.count = magicAddressSuggestions.size
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // An empty result invalidates the data set instead of only refreshing it.
                if (filterResults.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is given; otherwise a new one is inflated without
        // attaching it to the parent.
        val viewHolder: View?
        viewHolder = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.view_magic_address_text,
            parent,
            false
        )

        getItem(position).let { magicAddressSuggestion ->
            if (magicAddressSuggestion.description.isNotEmpty()) {
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressDescriptionTV).visibility = View.VISIBLE
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressDescriptionTV).text = magicAddressSuggestion.description
            } else {
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressDescriptionTV).visibility = View.GONE
            }
            // The chevron shows only for suggestions whose isAddress() is false.
            if (magicAddressSuggestion.isAddress()) {
                viewHolder.findViewById<AppCompatImageView>(R.id.magicAddressesChevronIV).visibility = View.GONE
            } else {
                viewHolder.findViewById<AppCompatImageView>(R.id.magicAddressesChevronIV).visibility = View.VISIBLE
            }

            if (magicAddressSuggestion.text.isNotEmpty()) {
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressTextTV).visibility = View.VISIBLE
                val spannableString = SpannableString(magicAddressSuggestion.text)
                // Each range is bolded from first up to, but not including, last, with both
                // clipped to the text length. On an 11-character text, a range with first 2 and
                // last 5 bolds indices 2 to 4, and a range with last 20 runs to the end.
                magicAddressSuggestion.getHighlightRanges().forEach { range ->
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        min(range.first, spannableString.length),
                        min(range.last, spannableString.length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressTextTV).text = spannableString
            } else {
                viewHolder.findViewById<AppCompatTextView>(R.id.magicAddressTextTV).visibility = View.GONE
            }

        }
        return viewHolder
    }
}
