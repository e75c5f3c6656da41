/*
 * Binds one delivery option row. The model's title, price and description go through
 * ViewHelpers.setHtmlLinks into their text views, and the title is then start-aligned and bolded.
 * The price-details view gets its text only when showPriceDetails is true. When the model has
 * price details, that view also gets a click listener that calls the option click callback. Views
 * are looked up by id on every bind, so nothing is cached between rows.
 */
package app.shop.products.adapter.delivery

import com.lanvetro.coast.R
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelpers
import app.common.alignTextViewStart
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryOptionsModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter

class DeliveryOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

	fun bind(
		deliveryOptionsModel: DeliveryOptionsModel,
		onOptionClickListener: DeliveryAdapter
		.OptionCallbacks
		.OptionClickListener?,
		showPriceDetails: Boolean
	) {
		ViewHelpers.setHtmlLinks(
			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionTitleTV),
			deliveryOptionsModel.title
		)

		ViewHelpers.setHtmlLinks(
			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceTV),
			deliveryOptionsModel.price
		)

		ViewHelpers.setHtmlLinks(
			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionDescriptionTV),
			deliveryOptionsModel.description
		)

		itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionTitleTV).alignTextViewStart()

		// Passing the current typeface keeps its family and only adds bold.
		itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionTitleTV)
			.setTypeface(itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionTitleTV).typeface, Typeface.BOLD)

		// Brand-specific styling: the build's brand is compared with the brands that use it
		if ("brand_a" == "brand_b" || "brand_a" == "brand_c" || "brand_a" == "brand_d") {
			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
				.setTypeface(itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV).typeface, Typeface.BOLD)
			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
				.paintFlags = Paint.UNDERLINE_TEXT_FLAG
		}
		// When showPriceDetails is false, this bind does not write to the price-details text.
		if(showPriceDetails) {
			ViewHelpers.setHtmlLinks(
				itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV),
				deliveryOptionsModel.priceDetails
			)
		}
		// This does not depend on showPriceDetails: the listener is attached whenever priceDetails
		// is non-empty. If onOptionClickListener is null, a tap does nothing.
		if (deliveryOptionsModel.priceDetails.isNotEmpty()) {
			if ("brand_a" == "brand_e") {
				// The or keeps the view's existing paint flags and adds the underline.
				itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
					.paintFlags = itemView
					.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
					.paintFlags or Paint.UNDERLINE_TEXT_FLAG

				itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
					.setTypeface(itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV).typeface, Typeface.BOLD)
			}

			itemView.findViewById<AppCompatTextView>(R.id.deliveryOptionPriceDetailsTV)
				.setOnClickListener {
					onOptionClickListener?.onOptionClick()
				}
		}
	}
}
