/*
 * View contract that receives each details screen state as a DetailsRenderModel.
 */
package app.home.profile.details

import app.ui.base.Visibility
import com.lanvetro.app.home.profile.details.DetailsRenderModel

interface DetailsView : Visibility {

    fun showDetails(detailsRenderModel: DetailsRenderModel)
}
