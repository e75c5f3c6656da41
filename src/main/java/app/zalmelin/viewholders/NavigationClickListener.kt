/*
 * On click, casts its asset to a live text banner and passes the banner's navigation, its name and
 * the asset's addCustomerDetails to subscribeSku. With a null listener nothing happens.
 */
package app.zalmelin.viewholders

import android.view.View
import app.zalmelin.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner

class NavigationClickListener(
  private val listener: ContentAssetListener?,
  private val asset: ContentAsset
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val banner = asset as ContentAssetLiveTextBanner
    listener?.subscribeSku(banner.navigation, banner.name, asset.addCustomerDetails)
  }
}
