/*
 * Renders OrderAddress rows for an ArrayAdapter. Each row shows the city as a secondary line and
 * bolds the first case-insensitive match of highlightedString inside address1. getItem and
 * getCount read the constructor list directly. The filter returns that list for any query, so rows
 * never narrow. A reused or freshly inflated view is filled per address.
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
import androidx.appcompat.widget.AppCompatTextView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderAddress

class OrderAddressAdapter(context: Context, private val orderAddresses: List<OrderAddress>, private val highlightedString: String) :
    ArrayAdapter<OrderAddress>(context, 0, orderAddresses.toTypedArray<OrderAddress>()) {

    override fun getItem(position: Int): OrderAddress {
        return orderAddresses[position]
    }

    override fun getCount(): Int {
        return orderAddresses.size
    }

    override fun getFilter(): android.widget.Filter {
        return object : android.widget.Filter() {
            /**
             * Any constraint yields the complete list, because the text to highlight is fixed at
             * construction as highlightedString.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = orderAddresses
                filterResults.count = orderAddresses.size
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                if (filterResults.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }

    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: View?
        viewHolder = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.view_order_address_text,
            parent,
            false
        )

        getItem(position).let { orderAddress ->
            if (!orderAddress.city.isNullOrEmpty()) {
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_description_text_view).visibility = View.VISIBLE
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_description_text_view).text = orderAddress.city
            } else {
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_description_text_view).visibility = View.GONE
            }

            // Bold is applied only when address1 contains the search text ignoring case; otherwise
            // address1 is set as plain text, even when it is null.
            if (!orderAddress.address1.isNullOrEmpty() && orderAddress.address1!!.contains(
                    highlightedString,
                    ignoreCase = true
                )
            ) {
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_text_view).visibility = View.VISIBLE
                // With highlightedString "high" and address1 "12 High Street", indexOf is 3 and
                // indices 3 to 6 are bolded. An empty highlightedString matches at 0 and gives a
                // zero-length span, so nothing is bold.
                val indexOf = orderAddress.address1!!.indexOf(highlightedString, ignoreCase = true)
                val spannableString = SpannableString(orderAddress.address1)
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    indexOf.coerceAtMost(spannableString.length),
                    (indexOf + highlightedString.length).coerceAtMost(spannableString.length),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_text_view).text = spannableString
            } else {
                viewHolder.findViewById<AppCompatTextView>(R.id.order_address_text_view).text = orderAddress.address1
            }

        }
        return viewHolder
    }
}
