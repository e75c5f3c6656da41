/*
 * Loads click-and-collect locations for a store and pushes them to the attached ClickCollectView.
 * loadLocations marks the view as loading, clears any selection, fetches through the facade and
 * cuts the result to at most 20 entries. It then shows the list on the given map, a message plus
 * the empty state, or the error. Each subscription stays in disposables until clearDisposables
 * disposes them all.
 */
package app.clickcollect.presenter

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.checkout.clickandcollect.ClickCollectView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.maps.GoogleMap
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ClickCollectPresenter : MvpBasePresenter<ClickCollectView>() {

    val disposables = CompositeDisposable()

    fun clearDisposables() {
        // Disposing the CompositeDisposable is final: any subscription added by a later
        // loadLocations call is disposed as soon as it is added.
        disposables.dispose()
    }

    fun loadLocations(context: Context, storeId: String?, googleMap: GoogleMap) {
        // Do we need to load?
        if (storeId == null) return

        // Show loading and clear the selected location
        view?.setLoading(true)
        view?.setSelectedLocation(null)

        // view is read when each callback runs, so the ?. calls skip updates while no view is
        // attached.
        val disposable = EvtelorFacadeHolder.facadeFor(context)
            .getClickCollectLocations(storeId)
            .map(LocationLimiter)
            .subscribe({ locations ->
                if (locations.isEmpty()) {
                    view?.showMessage(R.string.No_locations_found)
                    view?.showEmptyState()
                } else {
                    view?.showLocations(locations, storeId, googleMap)
                }
            }, { throwable ->
                view?.showError(throwable)
            })

        disposables.add(disposable)
    }

    // Helper object to limit items in the list
    private object LocationLimiter : Function<List<ClickCollectLocation>, List<ClickCollectLocation>> {

        // Limit number of items to 20
        override fun apply(locations: List<ClickCollectLocation>): List<ClickCollectLocation> {
            if (locations.isEmpty()) return locations
            // For example, 35 locations give the first 20, while 7 locations are returned whole.
            var limit = 20
            if (locations.size < limit) limit = locations.size
            return locations.subList(0, limit)
        }
    }

}
