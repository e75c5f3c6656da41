// Stands in for the Google Maps SDK model classes (com.google.android.gms.maps.model, play-services-maps),
// which Maven Central does not serve: positions, bounds, marker options and markers, kept as plain values.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Values are kept as given, unlike the SDK's LatLng, which clamps latitude to -90..90 and wraps
 * longitude into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    class Builder {
        private val points = ArrayList<LatLng>()
        fun include(point: LatLng): Builder = apply { points.add(point) }
        /**
         * Longitudes here are a plain min and max, whereas the SDK's builder may span the 180th
         * meridian when that is the narrower way.
         */
        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set
    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(value: String?) = apply { title = value }
    fun snippet(value: String?) = apply { snippet = value }
    fun icon(value: BitmapDescriptor?) = apply { icon = value }
}

class Marker(options: MarkerOptions, private val onRemove: (Marker) -> Unit, private val onShowInfo: (Marker) -> Unit) {
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var title: String? = options.title
    var snippet: String? = options.snippet
    var tag: Any? = null
    fun remove() = onRemove(this)
    fun showInfoWindow() = onShowInfo(this)
}
