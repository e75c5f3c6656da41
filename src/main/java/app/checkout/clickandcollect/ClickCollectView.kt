/*
 * MVP view contract for the click-and-collect screen, driven by ClickCollectPresenter: it toggles
 * loading, shows either the location list on a given map or an empty state, reports messages and
 * errors, and tracks the selected location.
 */
package app.checkout.clickandcollect

import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.maps.GoogleMap
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ClickCollectView : MvpView {

    fun setLoading(isLoading: Boolean)

    fun showEmptyState()

    fun showLocations(
        locations: List<ClickCollectLocation>,
        storeId: String,
        googleMap: GoogleMap
    )

    fun showMessage(resId: Int)

    fun showError(throwable: Throwable)

    fun highlightLocation(location: ClickCollectLocation)

    fun showMoreInfo(location: ClickCollectLocation)

    fun getSelectedLocation(): ClickCollectLocation?

    fun setSelectedLocation(location: ClickCollectLocation?)

}
