/*
 * Abstract layout base for asset views that holds the image scale type and the load and link
 * listeners used by subclasses, plus a shared helper that opens an asset's link. openAssetUrl
 * ignores null or blank URLs. Links that match the app's scheme go to HomeActivity as deep links,
 * and all others open in ContentAssetWebViewActivity with the URL and a customer-details flag as
 * extras.
 */
package app.views.asset

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.common.ActivityUtils
import app.common.ViewHelpers
import app.core.UriHelper
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.ContentAssetWebViewActivity

abstract class AssetView protected constructor() : RelativeLayout(null) {
    /**
     * lateinit, so reading it before it is assigned throws.
     */
    lateinit var scaleTypeForImageAsset: ImageView.ScaleType
    var assetLoadListener: ((Boolean) -> Unit)? = null
    var htmlClickListener: ViewHelpers.OnLinkClickListener? = null

    companion object {

        fun openAssetUrl(
            context: Context,
            url: String?,
            category: Bundle? = null,
            addCustomerDetails: Boolean
        ) {
            if (!url.isNullOrBlank()) {
                val assetUrl = Uri.parse(url)
                if (UriHelper.matchesScheme(context, assetUrl)) {
                    // From any other activity, HomeActivity is started with the link and the
                    // current activity is finished. The cast below then gives null, so
                    // handleDeeplink runs only when the context is already a HomeActivity.
                    if (ActivityUtils.getActivity(context) !is HomeActivity) {
                        HomeActivity.start(ActivityUtils.getActivity(context), assetUrl, category)
                        ActivityUtils.getActivity(context).finish()
                    }
                    (ActivityUtils.getActivity(context) as? HomeActivity)?.handleDeeplink(assetUrl, category)
                } else {
                    // The extra holds the parsed Uri's string form, not the raw input string.
                    val intent = Intent(context, ContentAssetWebViewActivity::class.java)
                    intent.putExtra("assetWebViewUrl", assetUrl.toString())
                    intent.putExtra("ADD_CUSTOMER_DETAILS", addCustomerDetails)
                    context.startActivity(intent)
                }
            }
        }
    }
}
