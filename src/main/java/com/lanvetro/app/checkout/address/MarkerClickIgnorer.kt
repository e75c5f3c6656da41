/*
 * Handles marker clicks by returning false, so the map's default behaviour still runs.
 */
package com.lanvetro.app.checkout.address

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal object MarkerClickIgnorer : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean = false
}
