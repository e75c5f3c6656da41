/*
 * Callbacks for help asset lists, for a whole list or one numbered page, plus an error that
 * carries a retry action.
 */
package app.help.content

import app.ui.base.Visibility
import com.lanvetro.mobile.service.retro.model.HelpAssetsList

interface HelpAssetsView : Visibility{

	fun showHelpAssets(helpAssets : HelpAssetsList)
	fun showHelpAssetsPage(page : Int, helpAssets : HelpAssetsList)
	fun showErrorWithRetry(throwable : Throwable, retry : () -> Unit)
}
