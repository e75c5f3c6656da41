/*
 * Keeps a single pin on a GoogleMap. Each showMarker call removes the previous marker stored under
 * key 0, then adds a new one at the given position using a pin icon built once at construction.
 */
package app.checkout.address

import android.content.Context
import app.checkout.clickcollect.ClickCollectUtils
import com.lanvetro.coast.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MapMarkerManager(private val googleMap: GoogleMap, private val context: Context) {

    private val markers = HashMap<Int, Marker>()
    private val pinIcon = ClickCollectUtils.createPinIcon(context, R.drawable.ic_pin_large)
    private lateinit var currentMarker: Marker

    fun showMarker(location: LatLng) {
        val options = MarkerOptions().position(LatLng(location.latitude, location.longitude))
        options.icon(pinIcon)

        // Only key 0 is ever used, so this takes the old pin off the map and out of the map of
        // markers before the new one replaces it.
        if (markers.size > 0) {
            markers[0]?.remove()
            markers.remove(0)
        }

        currentMarker = googleMap.addMarker(options)
        markers[0] = currentMarker
    }


}
