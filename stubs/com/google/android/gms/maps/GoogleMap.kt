// Stands in for the Google Maps SDK (com.google.android.gms.maps, play-services-maps), which Maven Central does
// not serve: the map keeps its markers, camera target and settings, draws no tiles, and reports clicks only
// when something calls the listeners it holds.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class CameraUpdate internal constructor(val target: LatLng?, val zoom: Float?, val bounds: LatLngBounds?)

object CameraUpdateFactory {
    @JvmStatic fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null, null)
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom, null)
    /**
     * The padding argument is ignored and no zoom is set here: the camera only moves to the
     * midpoint of the bounds, while the Maps SDK picks the zoom that fits the bounds inside that
     * padding.
     */
    @JvmStatic fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(
        LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
        null, bounds
    )
}

class UiSettings {
    private var myLocationButtonEnabled = true
    var isMapToolbarEnabled = true
    var isScrollGesturesEnabled = true
    fun setMyLocationButtonEnabled(enabled: Boolean) { myLocationButtonEnabled = enabled }
}

class GoogleMap internal constructor(val context: Context) {
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface OnMapLongClickListener { fun onMapLongClick(latLng: LatLng) }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    val markers = ArrayList<Marker>()
    var cameraTarget: LatLng? = null; private set
    var cameraZoom = 2f; private set
    var markerClickListener: OnMarkerClickListener? = null; private set
    var mapClickListener: OnMapClickListener? = null; private set
    var mapLongClickListener: OnMapLongClickListener? = null; private set
    var infoWindowClickListener: OnInfoWindowClickListener? = null; private set
    var infoWindowAdapter: InfoWindowAdapter? = null; private set
    var shownInfoWindow: View? = null; private set

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { mapLongClickListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }
    /**
     * Empty in this stub, whereas the Maps SDK insets its controls and shifts the camera centre by
     * this padding.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {}

    fun moveCamera(update: CameraUpdate) {
        update.target?.let { cameraTarget = it }
        update.zoom?.let { cameraZoom = it }
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /**
     * The move is instant and onFinish runs at once, before this returns; onCancel is never
     * called, while the SDK finishes or cancels only when the animation ends or is interrupted.
     */
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options, { markers.remove(it) }, { m ->
            shownInfoWindow = infoWindowAdapter?.let { it.getInfoWindow(m) ?: it.getInfoContents(m) }
        })
        markers.add(marker)
        return marker
    }

    fun clear() = markers.clear()
}

fun interface OnMapReadyCallback { fun onMapReady(map: GoogleMap) }

/** An empty map area; the map is handed out once the fragment is attached. */
open class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val pending = ArrayList<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val ready = GoogleMap(context).also { map = it }
        pending.forEach { it.onMapReady(ready) }
        pending.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val ready = map
        if (ready != null) callback.onMapReady(ready) else pending.add(callback)
    }

    companion object {
        @JvmStatic fun newInstance() = SupportMapFragment()
    }
}
