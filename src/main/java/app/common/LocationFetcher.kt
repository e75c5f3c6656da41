/*
 * Fetches the device's last known location through the fused location client and passes it to a
 * LocationListener, starting the permission flow first when shouldRequestLocationPermission says
 * so. The fetcher passes itself as the BooleanCallback2 to the permission and denied-dialog
 * helpers. Its onChanged starts a new fetch on a false value, up to retryCount times.
 */
package app.common

import android.annotation.SuppressLint
import android.app.Activity
import com.lanvetro.app.utils.checkLocationPermission
import com.lanvetro.app.utils.shouldRequestLocationPermission
import com.lanvetro.app.utils.showLocationDeniedDialog
import com.google.android.gms.location.LocationServices

class LocationFetcher(
    val activity: Activity,
    private val locationCallback: LocationListener
): BooleanCallback2 {

    /**
     * Reset to 3 after each successful fix, so the limit counts only false results since the last
     * location.
     */
    private var retryCount: Int = 3

    override fun onChanged(value: Boolean) {
        if(!value && retryCount > 0) {
            retryCount--
            fetchLastLocation()
        }
    }

    fun checkPermissionAndFetch() {

        if (!shouldRequestLocationPermission(activity)) {
            fetchLastLocation()
        } else {
            requestPermission()
        }
    }

    fun requestPermission() {
        // The listener is told that no location is available before the permission check starts.
        locationCallback.onLocationUnavailable()
        checkLocationPermission(activity, this)
    }

    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (location == null) {
                    locationCallback.onLocationUnavailable()
                } else {
                    retryCount = 3
                    locationCallback.onLocationUpdate(location)
                }
            }
            .addOnFailureListener {
                showLocationDeniedDialog(activity, this)
            }
    }
}
