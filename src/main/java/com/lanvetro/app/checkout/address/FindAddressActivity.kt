/*
 * Lets the user choose an OrderAddress on a map or from typed search suggestions, and returns it
 * to the calling activity with RESULT_OK under the ADDRESS extra. AddressViewModel does the
 * searching: its LiveData drive the loading view, the suggestion dropdown and the selected
 * address, while this activity calls searchAddresses, searchNearbyAddresses or
 * searchRegionAddresses from typed text, map long presses and location callbacks. Location comes
 * in through the settings check in enableLocationUpdates, through LocationFetcher's
 * checkPermissionAndFetch, and through the map's last known location. The search listeners and the
 * marker are set up only once the map is ready, and only addresses in the country code passed in
 * the launch intent can be confirmed.
 */
package com.lanvetro.app.checkout.address

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers

import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.utils.saveLocationConsent
import com.lanvetro.app.utils.shouldRequestLocationPermission
import com.lanvetro.app.utils.showPermanentlyDeniedDialog
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.app.views.LanvetroValidationEditText
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import app.core.AppCache
import app.core.RepositoryModule
import app.checkout.address.AddressViewModel
import app.checkout.address.MapMarkerManager
import app.checkout.address.suggest.OrderAddressAdapter
import app.common.LocationFetcher
import app.common.LocationListener
import app.common.ViewHelpers
import app.common.alignTextViewStart
import app.common.withNonNullPair
import app.error.DisposableManager
import app.geocode.GeoResult

import pub.devrel.easypermissions.EasyPermissions
import com.jakewharton.rxbinding2.widget.RxTextView
import app.viewmodel.factory.SimpleViewModelFactory
import timber.log.Timber

import java.util.concurrent.TimeUnit

/**
 * Implements LocationListener so it can be handed to LocationFetcher as its listener. It also
 * takes the EasyPermissions callbacks, so permission results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
class FindAddressActivity : AppCompatActivity(), LocationListener, EasyPermissions.PermissionCallbacks {
    /**
     * Read from the launch intent in onCreate. Typed and region searches are limited to this code,
     * and showAddressDetails accepts only addresses whose country_code equals it.
     */
    private lateinit var selectedCountryCode: String

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var viewModel: AddressViewModel

    private lateinit var googleMap: GoogleMap
    private lateinit var marker: MapMarkerManager
    /**
     * Holds the last location seen from either the fused last-location fetch or onLocationUpdate.
     * It may be null, and then onLocateMePressed skips the nearby search.
     */
    private var lastKnownLocation: Location? = null
    /**
     * Set only by showAddressDetails, and only for an address in selectedCountryCode.
     * onConfirmAddressPressed returns it and does nothing while it is null.
     */
    private var selectedAddress: OrderAddress? = null

    // Set once the location settings resolution dialog has been shown
    private var resolutionRequested = false
    /**
     * Receives this activity both as its context and as its LocationListener.
     * checkPermissionAndFetch is called on resume, after the settings check succeeds, when the
     * settings dialog returns, and from the locate button.
     */
    private val locationHelper = LocationFetcher(this, this)

    /**
     * Records consent and re-runs configureMap so the my-location layer can turn on if the map
     * already exists; before the map is ready, onMapReady configures it instead. Then the location
     * settings check starts.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        saveLocationConsent(this, true)
        if (::googleMap.isInitialized) {
            configureMap(googleMap)
        }
        enableLocationUpdates()
    }

    private fun setupSearchEditorActions() {
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only hides the keyboard on Done. Returning false leaves the action
                    // unhandled, so the view's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ViewHelpers.hideKeyboard(
                            this@FindAddressActivity,
                            findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text)
                        )
                    }
                    return false
                }
            })
    }

    private fun setupSearchFocusListener() {
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text)
            .threshold = resources.getInteger(R.integer.threshold_autocomplete_address_suggestions)
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // While the field has focus, text changes are debounced by 300 ms, and
                        // skip(1) drops the text already present when the subscription starts, so
                        // only real edits trigger a search. debounce emits on RxJava's computation
                        // scheduler, so searchAddresses runs there, and observeOn moves the button
                        // update back to the main thread. Results arrive through
                        // viewModel.addresses, not through this stream.
                        DisposableManager.getInstance().add(
                            RxTextView.textChanges(
                                findViewById<LanvetroValidationEditText>(
                                    R.id.fa_lookup_edit_text
                                )
                            ).debounce(300, TimeUnit.MILLISECONDS).skip(1)
                                .map { query ->
                                    viewModel.searchAddresses(query, selectedCountryCode)
                                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                                    // The clear button shows from two characters up: with "ab" it
                                    // is visible, with "a" or an empty field it is gone.
                                    findViewById<ImageButton>(R.id.fa_clear_search_button).visibility =
                                        if (findViewById<LanvetroValidationEditText>(
                                                R.id.fa_lookup_edit_text
                                            ).text.toString().length < 2
                                        )
                                            View.GONE
                                        else
                                            View.VISIBLE
                                }, SearchErrorLogger.instance
                            ),
                            "TAG_FIND_ADDRESS"
                        )
                    } else {
                        // On focus loss, the subscription registered under the tag is removed so
                        // typing no longer searches. The adapter is also detached so no stale
                        // dropdown remains.
                        DisposableManager.getInstance().remove("TAG_FIND_ADDRESS")
                        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).setAdapter(
                            null
                        )
                    }
                }
            }
    }

    /**
     * Both branches disable the confirm button, so it becomes enabled again only when
     * showAddressDetails accepts an address.
     */
    private fun showLoading(show: Boolean) {
        findViewById<RelativeLayout>(R.id.fa_loading_view).visibility =
            if (show) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.fa_information_locations_text_view).apply {
            visibility = View.VISIBLE
            text = getString(
                if (show) R.string.Loading else R.string.Address_map_search_description
            )
        }

        findViewById<LanvetroButton>(R.id.fa_selected_location_button).isEnabled = false
    }

    @SuppressLint("MissingPermission")
    private fun configureMap(map: GoogleMap) {
        // The fused client is created here, so fetchLastLocation depends on configureMap having
        // run first.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // The my-location layer is on only when fine location is granted and
        // shouldRequestLocationPermission reports nothing left to ask. fetchLastLocation checks
        // this flag before it reads the location.
        map.isMyLocationEnabled =
            EasyPermissions.hasPermissions(
                baseContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) && !shouldRequestLocationPermission(this)
        // The built-in locate button and the map toolbar are hidden; onLocateMePressed provides
        // the locate action instead.
        map.uiSettings.setMyLocationButtonEnabled(false)
        map.uiSettings.isMapToolbarEnabled = false
        map.setOnMarkerClickListener(MarkerClickIgnorer)
    }

    override fun onLocationUnavailable() {
        // With no location available, the search falls back to the whole selected country.
        viewModel.searchRegionAddresses(selectedCountryCode)
    }

    override fun onLocationUpdate(location: Location) {
        // Every location update triggers a nearby search and replaces lastKnownLocation.
        viewModel.searchNearbyAddresses(LatLng(location.latitude, location.longitude))
        lastKnownLocation = location
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        try {
            // Does nothing unless configureMap enabled the my-location layer.
            if (googleMap.isMyLocationEnabled) {
                fusedLocationProviderClient.lastLocation.addOnCompleteListener(this,
                    object : OnCompleteListener<Location> {
                        override fun onComplete(task: Task<Location>) {
                            if (task.isSuccessful) {
                                // A successful task can still yield null when no location is
                                // cached. In that case the camera stays where it is, but
                                // lastKnownLocation is still overwritten with null.
                                val location = task.result
                                if (location != null) {
                                    googleMap.moveCamera(
                                        CameraUpdateFactory.newLatLngZoom(
                                            LatLng(location.latitude, location.longitude),
                                            18f
                                        )
                                    )
                                }
                                lastKnownLocation = location
                            } else {
                                // On failure the camera moves to latitude 0, longitude 0 at zoom
                                // 14.
                                Timber.e("Could not acquire location...")
                                googleMap.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        LatLng(0.0, 0.0),
                                        14f
                                    )
                                )
                            }
                        }
                    }
                )
            }
        } catch (e: SecurityException) {
            Timber.e("Exception: %s", e.message)
        }
    }

    /**
     * Back always reports RESULT_CANCELED to the caller.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Does nothing until showAddressDetails has stored an accepted address.
     */
    fun onConfirmAddressPressed(view: View) {
        selectedAddress?.let { returnAddressResult(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.setScreen(ScreenValue.FIND_ADDRESS)
        setContentView(R.layout.activity_find_address)
        viewModel =
            ViewModelProvider(this, SimpleViewModelFactory())
                .get(AddressViewModel::class.java)
        viewModel.findAddressState.observe(this,
            object : Observer<FindAddressState> {
                override fun onChanged(state: FindAddressState) {
                    applyState(state)
                }
            }
        )
        viewModel.addresses.observe(this,
            object : Observer<List<OrderAddress>> {
                override fun onChanged(addresses: List<OrderAddress>) {
                    showSuggestions(addresses)
                }
            }
        )

        viewModel.selectedAddress.observe(this,
            object : Observer<Pair<GeoResult.Location?, OrderAddress>> {
                override fun onChanged(addressPair: Pair<GeoResult.Location?, OrderAddress>) {
                    showSelectedAddress(addressPair)
                }
            }
        )

        // The launch intent must carry a String under ADDRESS_FILTER. If that extra is missing or
        // is not a String, this cast throws and onCreate fails.
        selectedCountryCode = intent?.extras?.get(ADDRESS_FILTER) as String

        setupActionBar()
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).alignTextViewStart()

        // The loading view stays visible until onMapReady hides it.
        showLoading(true)

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map_fragment) as? SupportMapFragment

        // Everything that touches the map or its marker, including the search listeners, is wired
        // only here, once the map exists.
        mapFragment?.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                googleMap = map
                marker = MapMarkerManager(googleMap, this@FindAddressActivity)
                showLoading(false)
                configureMap(map)
                setupSearchEditorActions()
                setupSearchFocusListener()

                map.setOnMapLongClickListener(object : GoogleMap.OnMapLongClickListener {
                    override fun onMapLongClick(latLng: LatLng) {
                        // A long press searches for addresses around the pressed point.
                        viewModel.searchNearbyAddresses(LatLng(latLng.latitude, latLng.longitude))
                    }
                })
            }
        })

        // Starts the location settings check at creation; onResume separately asks LocationFetcher
        // for a location.
        enableLocationUpdates()
    }

    fun onLocateMePressed(view: View) {
        // If the GPS provider is off, the system location settings open, but the rest of the
        // method still runs.
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        // When permission is already settled, the last location is fetched for the camera, the
        // hint and focus are cleared, and a nearby search runs. The fetch completes later, so the
        // search uses the location stored before this press and is skipped while that value is
        // null.
        if (!shouldRequestLocationPermission(this)) {
            fetchLastLocation()
            findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).hint = null
            findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).clearFocus()
            ViewHelpers.hideKeyboard(this, view)
            withNonNullPair(lastKnownLocation?.latitude, lastKnownLocation?.longitude) { lat, lng ->
                viewModel.searchNearbyAddresses(LatLng(lat, lng))
            }
        } else {
            // While permission is still needed, LocationFetcher handles asking for it and
            // fetching.
            locationHelper.checkPermissionAndFetch()
        }
    }

    @SuppressLint("MissingPermission")
    private fun enableLocationUpdates() {
        // Skipped while permission must still be requested; onPermissionsGranted calls this again
        // after a grant.
        if (!shouldRequestLocationPermission(applicationContext)) {
            val locationRequest: LocationRequest? =
                LocationRequest.create()?.apply {
                    // Uses a ten-second interval (10 * 1000 ms) at balanced power accuracy. The
                    // whole request feeds the settings check, and its priority is reused for the
                    // one-off current-location call.
                    interval = 10 * 1000
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                }

            locationRequest?.let { request ->
                val builder = LocationSettingsRequest.Builder().addLocationRequest(request)

                val client = LocationServices.getSettingsClient(this)
                val task = client.checkLocationSettings(builder.build())
                task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse?> {
                    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                        // When the settings satisfy the request, one current location is
                        // requested. When it arrives, its value is ignored and LocationFetcher is
                        // asked to fetch instead.
                        LocationServices.getFusedLocationProviderClient(this@FindAddressActivity)
                            .getCurrentLocation(request.priority, null)
                            .addOnSuccessListener(object : OnSuccessListener<Location?> {
                                override fun onSuccess(location: Location?) {
                                    locationHelper.checkPermissionAndFetch()
                                }
                            })
                    }
                })
                task.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // Ask the user to turn location on, but only once
                        if ((e is ResolvableApiException) && !resolutionRequested) {
                            try {
                                e.startResolutionForResult(
                                    this@FindAddressActivity,
                                    REQUEST_CODE_LOCATION_SETTING_RESOLUTION
                                )
                                // Set only after the dialog has launched, so a SendIntentException
                                // leaves the flag false and a later failure can try again.
                                resolutionRequested = true
                            } catch (sendEx: IntentSender.SendIntentException) {
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Whatever the user chose in the settings dialog, LocationFetcher is asked to try again.
        if (requestCode == REQUEST_CODE_LOCATION_SETTING_RESOLUTION) {
            locationHelper.checkPermissionAndFetch()
        } else {
            super.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    /**
     * Hides the clear button, empties the field and drops focus. Losing focus also removes the
     * search subscription through the focus listener.
     */
    fun onClearSearchPressed(v: View) {
        v.visibility = View.GONE
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).text.clear()
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).setText(null)
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).clearFocus()
    }

    /**
     * Every menu item, including the Up arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // EasyPermissions turns the result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial shows a dialog; an ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermanentlyDeniedDialog(this)
        }
    }

    override fun onDestroy() {
        // Removes the search subscription in case the field still had focus.
        DisposableManager.getInstance().remove("TAG_FIND_ADDRESS")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A location is requested on every resume, including after returning from the settings
        // screen opened by onLocateMePressed.
        locationHelper.checkPermissionAndFetch()
    }

    private fun showSelectedAddress(addressPair: Pair<GeoResult.Location?, OrderAddress>) {
        ViewHelpers.hideKeyboard(this, findViewById<RecyclerView>(R.id.fa_list_recycler_view))
        val address = addressPair.second
        showAddressDetails(address)
        // The details are shown either way, but the camera and the marker move only when both
        // coordinates are present.
        withNonNullPair(address.c_lat, address.c_lng) { lat, lng ->
            val latLng = LatLng(lat.toDouble(), lng.toDouble())
            // Area results get a wide zoom, exact addresses a close one
            if (addressPair.first != null) {
                // For example, a pair from the view model with a GeoResult.Location in first zooms
                // to 7. Suggestion picks pass null, so they zoom to 18.
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        7f
                    )
                )
            } else {
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        18f
                    )
                )
            }
            marker.showMarker(latLng)
        }
    }

    private fun returnAddressResult(address: OrderAddress) {
        address.id = ""
        // The address goes back under ADDRESS with RESULT_OK, and the activity closes.
        val resultIntent = Intent().putExtra(ADDRESS, address)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun applyState(state: FindAddressState) {
        when (state) {
            // LOADING shows the loading view. Every other state hides it.
            FindAddressState.LOADING -> showLoading(true)
            else -> showLoading(false)
        }
    }

    private fun showSuggestions(addresses: List<OrderAddress>) {
        // Each new result list gets a fresh adapter built with the current query text.
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).setAdapter(
            OrderAddressAdapter(
                this,
                addresses,
                findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).text.toString()
            )
        )
        Timber.d("Found: %s", addresses.toString())
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is used as an index into the list given here, so this relies on
                    // the adapter keeping that order.
                    val address = addresses[position]
                    // Passing null as first marks the pick as an exact address, which gives the
                    // close zoom.
                    showSelectedAddress(Pair(null, address))
                    findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).setText(
                        address.address1
                    )
                    // Clearing focus ends the search subscription after the field has been filled.
                    findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).clearFocus()
                }
            }
        // Opens the dropdown right away, without waiting for more typing.
        findViewById<LanvetroValidationEditText>(R.id.fa_lookup_edit_text).showDropDown()
    }

    private fun showAddressDetails(address: OrderAddress) {
        // Only addresses in the selected country are accepted. For any other country the button is
        // disabled, the error row is shown, and selectedAddress keeps any address accepted
        // earlier.
        if (address.country_code == selectedCountryCode) {
            selectedAddress = address
            findViewById<AppCompatTextView>(R.id.fa_information_locations_text_view).text = address.address1
            findViewById<LanvetroButton>(R.id.fa_selected_location_button).apply {
                isEnabled = true
            }
            findViewById<LinearLayout>(R.id.fa_location_error).visibility = View.GONE
        } else {
            findViewById<LanvetroButton>(R.id.fa_selected_location_button).apply {
                isEnabled = false
            }
            findViewById<LinearLayout>(R.id.fa_location_error).visibility = View.VISIBLE
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        /**
         * Extra key under which the chosen OrderAddress is returned.
         */
        const val ADDRESS = "com.lanvetro.app.checkout.address.FindAddressActivity.ADDRESS"
        /**
         * Key for the country code read in onCreate.
         */
        private const val ADDRESS_FILTER =
            "com.lanvetro.app.checkout.address.FindAddressActivity.COUNTRY_CODE"
        /**
         * Request code that links the settings resolution dialog to onActivityResult.
         */
        private const val REQUEST_CODE_LOCATION_SETTING_RESOLUTION = 6300
    }
}
