/*
 * Binds one row of the expandable help layout either as a content asset with clickable links or as
 * a section entry with an icon and a tap handler. Content rows route each link by its form:
 * app-scheme links go to the home screen's deeplink handling, size guide pages go to a dedicated
 * screen, and the rest go to the generic asset opener. Section rows hide the expand control and
 * the container and pick an icon from the section id.
 */
package app.help.content

import android.net.Uri
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.common.ActivityUtils
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.core.UriHelper
import app.databinding.ExpandableHelpBinding
import app.views.asset.AssetView
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList

class HelpViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

	/**
	 * Bound once per holder and reused across recycled rows.
	 */
	private var binding : ExpandableHelpBinding = ExpandableHelpBinding.bind(itemView)

	fun bindContentAsset(item : ContentAssetResult) {
		HelpSectionController(binding.root,
			binding.helpContainer,
			binding.expand,
			SingleOpenExpansionListener())
		val context = binding.root.context

		applyTitleStyle()
		binding.helpTitle.text = item.name

		binding.helpContentAsset.applyAssetNoRefresh(item, object : ViewHelpers.OnLinkClickListener {
			override fun onLinkClick(url : String) {
				val uri = Uri.parse(url)

				// A link in the app's own scheme is handled only when the row sits in a
				// HomeActivity; anywhere else it is dropped.
				if (UriHelper.isSameScheme(context, url)) {
					val activity = ActivityUtils.getActivity(context)
					if (activity is HomeActivity) {
						activity.handleDeeplink(uri, null)
					}
				} else if (uri.scheme != null && uri.scheme!!.contains("http") && url.contains("size-guide.html")) {
					// Reached for any scheme containing http, so both http and https pages whose
					// URL contains size-guide.html open here.
					SizeGuideWebViewActivity.start(context)
				} else {
					AssetView.openAssetUrl(binding.root.context, url, null, false)
				}
			}

		}, null)
	}

	fun bindSectionAsset(item : HelpAssetsList.HelpSectionAsset,
			listener : HelpSectionAdapter.SectionClickListener) {
		val context = binding.root.context

		applyTitleStyle()

		binding.helpTitle.text = item.label

		// INVISIBLE still reserves the expand control's space, whereas GONE removes the container
		// from the layout.
		binding.expand.visibility = View.INVISIBLE
		binding.helpContainer.visibility = View.GONE

		// First match wins, so the specific orders-delivery id is tested before the broader
		// "orders". A null id gets the default icon.
		item.id?.let { assetId ->
			binding.helpIcon.setImageDrawable(
					when {
						assetId.contains("mobile-help-top5") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_faq)
						assetId.contains("mobile-help-orders-delivery") -> AppCompatResources.getDrawable(
							context, R.drawable.ic_delivery)
						// Any remaining id containing orders also gets the delivery icon, for
						// example an id mobile-help-orders-history.
						assetId.contains("orders") -> AppCompatResources.getDrawable(context, R.drawable.ic_delivery)
						assetId.contains("mobile-help-refunds-returns") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_return)
						assetId.contains("mobile-help-payments-promotions") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_payment)
						assetId.contains("mobile-help-managing-my-account") -> AppCompatResources.getDrawable(
							context, R.drawable.ic_profile)
						assetId.contains("mobile-help-products") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_shop_products)
						assetId.contains("mobile-help-legal") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_legal_note)
						assetId.contains("app_feedback") -> AppCompatResources.getDrawable(context,
							R.drawable.ic_information)
						else -> AppCompatResources.getDrawable(context, R.drawable.ic_faq)
					}
			)
		} ?: binding.helpIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_faq))

		// Set on every bind, replacing the handler of whatever section this recycled row showed
		// before.
		itemView.setOnClickListener(HelpSectionClickHandler(listener, item))
	}

	/**
	 * Holds the listener and section captured at bind time, so a tap reports the section the row
	 * currently shows.
	 */
	private class HelpSectionClickHandler(private val listener : HelpSectionAdapter.SectionClickListener,
			private val asset : HelpAssetsList.HelpSectionAsset) : View.OnClickListener {

		override fun onClick(view : View) {
			listener.onAssetClick(asset)
		}

	}

	private fun applyTitleStyle() {
		binding.helpTitle.alignTextViewStart()
	}

}
