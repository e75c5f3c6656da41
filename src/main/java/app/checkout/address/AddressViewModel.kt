/*
 * Turns map coordinates, free-text queries and region codes into OrderAddress values through
 * asynchronous geocoding requests, and publishes them through LiveData for observers. Each search
 * method builds a request, attaches an anonymous GeocodeCallback and executes it. Success handlers
 * convert results with fromMapResult and publish them with postValue, which can be called from a
 * background callback thread. Failures are only logged. Nearby and region searches both feed
 * selectedAddress, while free-text searches feed addresses.
 */
package app.checkout.address

import app.common.CountryValidator
import app.geocode.GeocodeCallback
import app.geocode.GeocodeRequest
import app.geocode.GeocodeResponse
import app.geocode.GeoResult
import app.geocode.ReverseGeocodeRequest
import app.retry.DisposingViewModel
import com.lanvetro.app.checkout.address.FindAddressState
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.google.android.gms.maps.model.LatLng
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import java.io.IOException

class AddressViewModel : DisposingViewModel() {

    val findAddressState = MutableLiveData<FindAddressState>()
    val addresses = MutableLiveData<List<OrderAddress>>()
    /**
     * The Location half is null when the pair comes from a reverse lookup, and holds the result's
     * geometry location for region searches.
     */
    val selectedAddress = MutableLiveData<Pair<GeoResult.Location?, OrderAddress>>()

    fun searchNearbyAddresses(location: LatLng) {
        val geocodeCallback = object : GeocodeCallback {
            override fun onSuccess(geocodeResponse: GeocodeResponse) {
                // Only the first result is used; a null or empty result list posts nothing, so
                // observers keep their previous selection.
                if (geocodeResponse.results?.isNotEmpty() == true) {
                    selectedAddress.postValue(
                        Pair(
                            null,
                            OrderAddress().fromMapResult(geocodeResponse.results[0]).apply {
                                // Stores the requested coordinates as strings on the address,
                                // whatever position the geocoder returned for the first result.
                                c_lng = location.longitude.toString()
                                c_lat = location.latitude.toString()
                            }
                        )
                    )
                }
            }

            override fun onFailure(geocodeResponse: GeocodeResponse, ioe: IOException) {
                Timber.e(geocodeResponse?.errorMessage)
            }
        }
        ReverseGeocodeRequest(LatLng(location.latitude, location.longitude))
            .execute(geocodeCallback)
    }

    fun searchAddresses(query: CharSequence, countryCode: String) {
        val request = GeocodeRequest(query.toString())
        // A blank country code adds no component, so the search is not limited to one country.
        countryCode.takeIf { it.isNotBlank() }?.let {
            request.addComponent("country", it)
        }
        val geocodeCallback = object : GeocodeCallback {
            override fun onSuccess(geocodeResponse: GeocodeResponse) {

                // A null results list still posts an empty list, which clears earlier suggestions.
                val list = arrayListOf<OrderAddress>()
                geocodeResponse.results?.forEach {
                    list.add(OrderAddress().fromMapResult(it))
                }
                addresses.postValue(list)
            }

            override fun onFailure(geocodeResponse: GeocodeResponse, ioe: IOException) {
                Timber.e(geocodeResponse?.errorMessage)
            }
        }
        request.execute(geocodeCallback)
    }

    fun searchRegionAddresses(region: String) {
        val request = GeocodeRequest(region)
        request.setRegion(region)
        val geocodeCallback = object : GeocodeCallback {
            override fun onSuccess(geocodeResponse: GeocodeResponse) {
                geocodeResponse.results?.forEach {
                    // Keeps only results whose first country component short name equals the
                    // region string. Each match posts a value, and postValue keeps only the latest
                    // pending value, so with several matches observers may see just the last.
                    if (it.getComponents("country").isNotEmpty() && it.getComponents("country")[0].short_name == region) {
                        selectedAddress.postValue(Pair(it.geometry.location, OrderAddress().fromMapResult(it)))
                    }
                }
            }

            override fun onFailure(geocodeResponse: GeocodeResponse, e: IOException) {
                Timber.e(geocodeResponse?.errorMessage)
            }
        }
        request.execute(geocodeCallback)
    }
}
