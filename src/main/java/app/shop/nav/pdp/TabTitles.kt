/*
 * Fixed tab title string resources: a full set, and a short set without details.
 */
package app.shop.nav.pdp

import com.lanvetro.coast.R

object TabTitles {

	val titles = arrayOf(
		R.string.details,
		R.string.Delivery,
		R.string.returns_app
	)

	val shortTitles = arrayOf(

		R.string.Delivery,
		R.string.returns_app
	)
}
