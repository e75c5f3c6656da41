/*
 * Callback contract for code that reports either a new Location or that no location can be
 * obtained.
 */
package app.common

import android.location.Location

interface LocationListener {
    fun onLocationUpdate(location: Location)
    fun onLocationUnavailable()
}
