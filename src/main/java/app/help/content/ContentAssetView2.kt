/*
 * Callbacks for loading content assets: loading on, each loaded asset, then loading off or an
 * error.
 */
package app.help.content

import app.ui.base.Visibility
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

interface ContentAssetView2 : Visibility{

	fun showContentAsset(asset : ContentAssetResult)
	fun showError(throwable : Throwable)
	fun hideLoading()
	fun showLoading()
}
