/*
 * Lets the user pick a click-and-collect location from a map tab or a list tab and hands the
 * choice back to the fragment that started it. Once the map is ready, location settings are
 * checked and a chain of listener classes runs: fresh fix, then last known location with retries,
 * then geocoding to a postcode, then presenter.loadLocations. The presenter answers through the
 * view callbacks, which draw markers and the list and update loading state. A manual postcode
 * search feeds the same lookup path. The selection, the marker list, the map and the retry and
 * resolution flags are shared across all these callbacks.
 */
package com.lanvetro.app.checkout.clickAndCollect.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.utils.shouldRequestLocationPermission
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.android.synthetic.main.activity_click_and_collect.*
import app.clickcollect.presenter.ClickCollectPresenter
import app.checkout.clickandcollect.ClickCollectInfoWindowAdapter
import app.checkout.clickandcollect.ClickCollectView
import app.checkout.clickcollect.ClickCollectUtils
import app.common.BaseMvpActivity
import app.common.FormatUtils
import app.common.ViewHelpers
import app.core.AppCache
import app.error.ErrorDisplay
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements ClickCollectView so the presenter can push locations, messages, errors and loading
 * state back into this screen.
 */
class ClickAndCollectActivity : BaseMvpActivity<ClickCollectView, ClickCollectPresenter>(), ClickCollectView {
    companion object {

        // 3113 is the request code used to pick a collection location
        fun startForResult(fragment: Fragment) {
            // The result arrives in the fragment's onActivityResult, and its three arguments
            // should be passed straight to parseResult.
            fragment.startActivityForResult(Intent(fragment.context, ClickAndCollectActivity::class.java), 3113)
        }

        /**
         * Returns a location only when the request code matches, the result is RESULT_OK and data
         * is present; a back press yields RESULT_CANCELED and so null, and the safe cast also
         * gives null if the extra holds another type.
         */
        fun parseResult(requestCode:Int, resultCode:Int, data:Intent?):ClickCollectLocation? {
            if (3113 == requestCode && Activity.RESULT_OK == resultCode && data != null) return data.getSerializableExtra("CLICK_AND_COLLECT_EXTRA") as? ClickCollectLocation
            return null
        }
    }


    /**
     * The presenter is created through the base MVP activity.
     */
    override fun createPresenter() = ClickCollectPresenter()


    /**
     * The currently chosen location, set by highlightLocation or by the presenter; tab switches
     * and the list's idle scroll state read it to restore the panel, and marker tags are matched
     * against it by equality.
     */
    private var selectedLocation: ClickCollectLocation? = null
    /**
     * Holds the most recent non-null fix from the last-location lookup, stored before that fix is
     * geocoded.
     */
    private var currentLocation: Location? = null
    /**
     * Stays null until the getMapAsync callback runs, so onResume does nothing until then.
     */
    private var map: GoogleMap? = null
    /**
     * Becomes true once the system settings dialog has been launched and is not reset in this
     * class, so later resolvable failures show the manual-postcode warning instead of prompting
     * again.
     */
    private var resolutionStarted = false
    /**
     * Mirrors the markers added in showMarkers, each tagged with its location, so showMapOrList
     * can find the marker for the selection; it is cleared together with the map.
     */
    private val markers: ArrayList<Marker> = ArrayList()


    /**
     * Budget of extra requests when the last known location comes back null; with 3, a first null
     * answer allows three more requests, four in total, before the warning, and any non-null fix
     * resets it to 3.
     */
    private var retryCount = 3

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Hides the keyboard and finishes with RESULT_CANCELED and an empty Intent, so parseResult
     * returns null for this path.
     */
    override fun onBackPressed() {
        ViewHelpers.hideKeyboard(this, findViewById(android.R.id.content))
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Every menu item, including the toolbar up arrow, is handled as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem):Boolean {
        onBackPressed(); return super.onOptionsItemSelected(item)
    }


    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(ScreenValue.CHECKOUT_COLLECTION)
        setContentView(R.layout.activity_click_and_collect)
        setupToolbar()

        // The loading state stays on until the map callback in initMap turns it off.
        setLoading(true)

        // The settings check runs only when shouldRequestLocationPermission returns false.
        if (!shouldRequestLocationPermission(applicationContext)) {
            val mLocationRequest = LocationRequest.create()
            // Ten seconds in milliseconds, at balanced power accuracy.
            mLocationRequest?.interval = 10000
            mLocationRequest?.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            mLocationRequest?.let {locationRequest ->
                val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                LocationServices.getSettingsClient(this)
                    .checkLocationSettings(builder.build())
                    .addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
                        @SuppressLint("MissingPermission")
                        override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                            // Requests a fresh fix at the request's priority with no cancellation
                            // token; the postcode lookup itself is driven by
                            // requestLocationSettings once the map is ready.
                            LocationServices.getFusedLocationProviderClient(this@ClickAndCollectActivity)
                                    .getCurrentLocation(locationRequest.priority, null)
                        }
                    })
                    .addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            // Failures that cannot be resolved fall through with no change to the
                            // screen.
                            if (e is ResolvableApiException) {
                                if (!resolutionStarted) {
                                    try {
                                        // 6300 is the request code for the location settings resolution
                                        e.startResolutionForResult(this@ClickAndCollectActivity, 6300)
                                        // Set only after the dialog launched; if
                                        // SendIntentException is thrown, the flag stays false and
                                        // the next failure tries again.
                                        resolutionStarted = true
                                    } catch (ignored: IntentSender.SendIntentException) {
                                    }

                                } else {
                                    // A second resolvable failure asks the user to type a postcode
                                    // instead.
                                    showLocationDisabledWarning()
                                }
                            }
                        }
                    })
            }
        }

        // The map is set up whether or not location permission is available.
        initMap()

    }

    override fun onResume() {
        super.onResume()
        // Re-checks settings when the user returns, for example from system settings; this is a
        // no-op before the map exists.
        map?.let { requestLocationSettings(it) }
    }

    override fun onStop() {
        super.onStop()
        // Presenter subscriptions are released whenever the activity leaves the foreground.
        presenter.clearDisposables()
    }

    /**
     * Can run again after the settings dialog returns through onActivityResult, which repeats the
     * whole setup below on the map it receives.
     */
    private fun initMap() {
        (supportFragmentManager.findFragmentById(R.id.click_collect_map) as? SupportMapFragment)?.getMapAsync { map ->
            this@ClickAndCollectActivity.map = map
            // The map is stored before the location request so onResume can reuse it, and
            // listeners are attached before any markers can be added.
            setLoading(false)
            setupMapListeners(map)
            setupTabs(click_collect_tabs, map)

            requestLocationSettings(map)
            setupSearchListeners(map)
        }
    }


    @SuppressLint("MissingPermission")
    private fun setupMapListeners(map: GoogleMap) {
        // The my-location layer is enabled only when fine location permission is held.
        map.isMyLocationEnabled = EasyPermissions.hasPermissions(this.baseContext, "android.permission.ACCESS_FINE_LOCATION")
        map.setInfoWindowAdapter(ClickCollectInfoWindowAdapter(this))
        map.setOnInfoWindowClickListener {
            // Every marker gets a ClickCollectLocation tag in showMarkers, which is what makes
            // these casts hold.
            showMoreInfo(it.tag as ClickCollectLocation)
        }

        map.setOnMarkerClickListener {
            highlightLocation(it.tag as ClickCollectLocation)
            // Returning false keeps the map's default marker behaviour, so the info window opens
            // and the camera moves.
            false
        }


    }

    private fun lookupPostCode(postCode: String?, map: GoogleMap) {
        // postCode is null when geocoding failed, and may be empty from the search box; the
        // presenter decides what to load in those cases.
        presenter.loadLocations(this, postCode, map)
    }

    private fun updateSelectedDetails(location: ClickCollectLocation) {
        locations_information.visibility = View.GONE
        // Details are shown only on the map tab at position 0; on the list tab the panel is
        // hidden.
        if (click_collect_tabs.selectedTabPosition == 0) {
            selected_details_view.visibility = View.VISIBLE
            collection_details_buttton.setOnClickListener { _ -> ClickCollectUtils.openDirections(this, location) }
            selected_distance.text = ClickCollectUtils.formatDistance(this, location)
            selected_store_name.text = location.supplier
            // The address line is built from a list joined with ", ", and only the street is added
            // at present.
            val infoList = arrayListOf<String?>()
            infoList.add(location.address?.street)
            selected_store_address.text = infoList.joinToString(", ")
        } else {
            selected_details_view.visibility = View.GONE
        }
    }

    /**
     * Reached from CurrentLocationListener and again from LastLocationListener on each retry.
     */
    private fun requestLastLocation(map: GoogleMap) {
        LocationServices
                .getFusedLocationProviderClient(this)
                .lastLocation
                .addOnSuccessListener(LastLocationListener(this, map))
    }

    /**
     * The geocoder lookup runs on the thread the caller subscribes on. Up to five
     * addresses are checked and the first with a postcode wins. If none has one, the Single
     * errors.
     */
    private fun retrievePostCodeFromLocation(location: Location): Single<String> {
        return Single.create(SingleOnSubscribe<String> { emitter ->
            if (emitter.isDisposed) return@SingleOnSubscribe
            // getFromLocation blocks on I/O, which is why LastLocationListener subscribes on
            // Schedulers.io().
            val geocoder = Geocoder(this, Locale.getDefault())
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 5)
            val postalCode = addresses?.firstOrNull {
                it.postalCode != null
            }?.postalCode

            if (postalCode != null) {
                emitter.onSuccess(postalCode)
            } else {
                emitter.onError(LanvetroClientException(null, "null postalCode"))
            }
        })
    }


    /**
     * Resets the bottom panel to the few-collection-points prompt and keeps continue disabled
     * until highlightLocation enables it.
     */
    fun showNoLocationSelected() {
        selected_info_view.visibility = View.VISIBLE
        selected_info_view.isClickable = true
        locations_information.text = getString(R.string.few_collection_points_in_your_area)
        click_collect_select_continue_button.isEnabled = false
        locations_information.visibility = View.VISIBLE
        selected_details_view.visibility = View.GONE

    }

    private fun setupList(locations: List<ClickCollectLocation>) {

        // These guards make repeat calls for new results reuse the layout manager and add the
        // divider only once.
        if (click_collect_list_recycler.layoutManager == null) click_collect_list_recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        if (click_collect_list_recycler.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(this, R.drawable.delivery_section_divider)?.let { tDrawable ->
                divider.setDrawable(tDrawable)
            }

            click_collect_list_recycler.addItemDecoration(divider)
        }

        // Clearing first stops scroll listeners from stacking up with each new result set.
        click_collect_list_recycler.clearOnScrollListeners()

        click_collect_list_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, the panel is restored for
                // the selection, or hidden if none.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (selectedLocation != null) {
                        selected_info_view.clearAnimation()
                        highlightLocation(selectedLocation!!)
                    } else {
                        hideSelectedInfo()
                    }
                }
            }
        })

        // A fresh adapter is bound for each result set.
        click_collect_list_recycler.adapter = ClickAndCollectAdapter(locations, this)

        // Pad the bottom of the list by the height of the continue view
        selected_info_view.post(object : Runnable {
            override fun run() {
                // Deferred with post so continue_view has been laid out, since its height reads 0
                // before layout.
                click_collect_list_recycler.setPadding(0, 0, 0, continue_view.height)
            }
        })
    }

    private fun setupSearchListeners(map: GoogleMap) {
        // The AllCaps filter makes typed postcodes uppercase before they reach the lookup.
        lookup_edit_text.filters = arrayOf<InputFilter>(InputFilter.AllCaps())


        go_to_button.setOnClickListener { searchPostCodeFromInput(map) }
        lookup_edit_text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchPostCodeFromInput(map)
            }
            // Returning false lets the default editor action still run after the search.
            false
        }
    }

    /**
     * Clears the hint and focus, hides the keyboard and any alert, then sends the raw text, which
     * may be empty.
     */
    private fun searchPostCodeFromInput(map: GoogleMap) {
        lookup_edit_text.hint = null
        lookup_edit_text.clearFocus()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(go_to_button.windowToken, 0)
        val postCode: String = lookup_edit_text.text.toString()
        hideAlert()
        lookupPostCode(postCode, map)
    }

    /**
     * Tab 0 shows the map and tab 1 the list, as showMapOrList and updateListCount assume.
     */
    private fun setupTabs(tabLayout: TabLayout, map: GoogleMap) {


        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // A reselected tab is bolded again through both the helper and the custom view's
                // title.
                ViewHelpers.setTabTypeface(tabLayout, tab, true)
                val relativeLayout = tabLayout.getTabAt(tab.position)?.customView
                val selectedTv = if (relativeLayout != null) {
                    relativeLayout!!.findViewById<View>(R.id.tab_title) as TextView
                } else {
                    null
                }
                if (selectedTv != null) {
                    selectedTv!!.setTypeface(ResourcesCompat.getFont(tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                ViewHelpers.setTabTypeface(tabLayout, tab, false)
                val relativeLayout = tabLayout.getTabAt(tab.position)?.customView
                val unselectedTv = if (relativeLayout != null) {
                    relativeLayout!!.findViewById<View>(R.id.tab_title) as TextView
                } else {
                    null
                }
                if (unselectedTv != null) {
                    unselectedTv!!.setTypeface(ResourcesCompat.getFont(tabLayout.context, R.font.category_tab_section_font), Typeface.NORMAL)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                showMapOrList(tabLayout.selectedTabPosition, map)
                (click_collect_list_recycler.adapter as? ClickAndCollectAdapter)?.notifyDataSetChanged()
                selectedLocation?.let{
                    (click_collect_list_recycler.adapter as? ClickAndCollectAdapter)?.getPosition(it)?.let {
                        click_collect_list_recycler.smoothScrollToPosition(it)
                    }
                }
                ViewHelpers.setTabTypeface(tabLayout, tab, true)
                // Reselects the current tab and reapplies bold to it after the switch.
                val selectedTab = tabLayout.getTabAt(tabLayout.selectedTabPosition)
                selectedTab?.let {
                    it.select()
                    ViewHelpers.setTabTypeface(tabLayout, it, true)
                }

                // The tab title is compared case-insensitively with the MAP string to choose the
                // analytics screen; anything else counts as the list.
                if (tab.text.toString().lowercase() == this@ClickAndCollectActivity.resources.getString(R.string.MAP).lowercase()) {
                    Analytics.trackScreen(ScreenValue.CHECKOUT_CC_MAP)
                } else {
                    Analytics.trackScreen(ScreenValue.CHECKOUT_CC_LIST)
                }
            }

        })

        // Records the screen for whichever tab is preselected when the tabs are first set up.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.let { selectedTab ->
                selectedTab.select()

                if (selectedTab.text.toString().lowercase() == resources.getString(R.string.MAP).lowercase()) {
                    Analytics.trackScreen(ScreenValue.CHECKOUT_CC_MAP)
                } else {
                    Analytics.trackScreen(ScreenValue.CHECKOUT_CC_LIST)
                }
            }
        }

        // Each tab gets an inflated custom view; the first is bold with its divider hidden, and
        // the title is copied from the tab's own text.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val relativeLayout = LayoutInflater.from(this).inflate(R.layout.custom_tab_layout, tabLayout, false) as RelativeLayout
            val tabTv = relativeLayout.findViewById<View>(R.id.tab_title) as TextView

            if (i == 0) {
                val divider = relativeLayout.findViewById<View>(R.id.divider)
                divider.visibility = View.GONE
                tabTv.setTypeface(ResourcesCompat.getFont(tabLayout.context, R.font.category_tab_section_font), Typeface.BOLD)
            }

            // Brand-specific tab title formatting
            when ("storefront") {
                "partner" -> tabTv.text = FormatUtils.capitalizeWords(tab!!.text.toString(), false)
                else -> tabTv.text = tab!!.text
            }
            tab!!.customView = relativeLayout
        }
    }

    private fun showMapOrList(tabPosition: Int, map: GoogleMap) {
        // Position 0 shows the map fragment, and any other position shows the list.
        click_collect_map.view?.visibility = if (tabPosition == 0) View.VISIBLE else View.GONE
        click_collect_list_recycler.visibility = if (tabPosition == 0) View.GONE else View.VISIBLE

        selectedLocation?.let {
            var selectedMarker: Marker? = null
            // Re-highlighting refreshes the panel for the current tab before the marker lookup.
            highlightLocation(it)
            if (tabPosition == 0) {
                for (marker in markers) {
                    if (marker.tag == selectedLocation) {
                        selectedMarker = marker
                        break
                    }
                }
                selectedMarker?.showInfoWindow()

                // Pans to the selection without changing the zoom.
                map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(selectedLocation!!.latitude.toDouble(), selectedLocation!!.longitude.toDouble())))

            }
        }
        if (tabPosition == 1) {
            // The list tab never shows the information text.
            locations_information.visibility = View.GONE
        }
    }

    /**
     * Lets the presenter read and replace the selection held in the field above.
     */
    override fun getSelectedLocation(): ClickCollectLocation? {
        return selectedLocation
    }

    override fun setSelectedLocation(location: ClickCollectLocation?) {
        selectedLocation = location
    }

    private fun showMarkers(locations: List<ClickCollectLocation>, map: GoogleMap) {
        // Both the map and the list are cleared, so each new result set replaces the previous
        // markers.
        map.clear()
        markers.clear()
        val boundsBuilder = LatLngBounds.Builder()
        for (location in locations) {
            val marker = map.addMarker(MarkerOptions()
                    .position(LatLng(location.latitude.toDouble(), location.longitude.toDouble()))
                    .title(location.supplier)
                    .snippet(location.description)
                    .icon(ClickCollectUtils.createPinIcon(this, ClickCollectUtils.getSupplierPinRes(location.supplier)))
            )
            marker.tag = location

            // Only locations within four times the first entry's distance widen the camera bounds;
            // if the first is 0.5, entries up to 2.0 are included and one at 3.0 is still marked
            // but left out of the framing. For a non-negative distance the first entry always
            // qualifies.
            if (location.distance <= locations[0].distance * 4) boundsBuilder.include(marker.position)
            markers.add(marker)
        }

        // Each new result set shows the no-selection prompt.
        showNoLocationSelected()

        // Offset top and left padding by 48dp
        val offset = ViewHelpers.dpToPixelsFloat(48f, this).toInt()
        map.setPadding(offset, offset, 0, 0)

        // Fits the bounds with no extra padding, then onFinish pans to the first marker at the
        // resulting zoom; a cancelled animation skips that pan.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0), object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                val marker = markers.firstOrNull()
                if (marker != null) map.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
            }

            override fun onCancel() {
            }
        })
    }

    private fun updateListCount(count: Int) {
        // Tab 1's title becomes the List_with_count string filled with the count, with its words
        // capitalized.
        click_collect_tabs.getTabAt(1)?.setText(FormatUtils.capitalizeWords(String.format(getString(R.string.List_with_count), count.toString()), true))
    }

    override fun showError(exception: Throwable) {
        ErrorDisplay.showErrorDialog(this, exception)
    }

    override fun showMoreInfo(clickToCollectLocation: ClickCollectLocation) {
        // Choosing the location in the dialog returns it and closes the screen.
        ClickAndCollectDialogInfo(this, clickToCollectLocation) { location -> setResultAndFinish(location) }
                .show()
    }

    override fun setLoading(isLoading: Boolean) {
        // Any alert is hidden on every call; the loading text and disabled continue button apply
        // only to the map tab while loading.
        hideAlert()
        click_collect_loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (click_collect_tabs.selectedTabPosition == 0 && isLoading) {
            locations_information.visibility = View.VISIBLE
            locations_information.text = getString(R.string.Loading)
            click_collect_select_continue_button.isEnabled = false
            selected_details_view.visibility = View.GONE
        }
    }

    override fun showLocations(locations: List<ClickCollectLocation>, postCode: String, googleMap: GoogleMap) {
        // Order matters: the markers reset the panel, the list gets a new adapter, showMapOrList
        // then restores any existing selection, and loading ends last.
        showMarkers(locations, googleMap)
        setupList(locations)
        showMapOrList(click_collect_tabs.selectedTabPosition, googleMap)
        updateListCount(locations.size)
        setLoading(false)
    }

    private fun hideAlert() {
        map_alert_text.visibility = View.GONE
    }

    override fun showMessage(messageId: Int) {
        setLoading(false)
        // The alert replaces the information text, and loading is switched off first.
        map_alert_text.visibility = View.VISIBLE
        map_alert_text.setText(messageId)
        locations_information.visibility = View.GONE
    }

    override fun showEmptyState() {
        // Removing the adapter empties the list, while any markers already on the map stay as they
        // are.
        click_collect_list_recycler.adapter = null
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationSettings(c: GoogleMap) {
        // Without permission, the user is asked for a postcode straight away and no settings check
        // runs.
        if (shouldRequestLocationPermission(applicationContext)) {
            showLocationDisabledWarning()
        } else {
            LocationRequest.create()?.apply {
                interval = 10000
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }?.let { locationRequest ->
                val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                val client = LocationServices.getSettingsClient(this)
                client.checkLocationSettings(builder.build())
                        .addOnSuccessListener(SettingsSuccessListener(this, locationRequest, c))
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(exc: Exception) {
                                if (exc is ResolvableApiException) {
                                    if (!resolutionStarted) {
                                        try {
                                            exc.startResolutionForResult(this@ClickAndCollectActivity, 6300)
                                            resolutionStarted = true
                                        } catch (ignored: IntentSender.SendIntentException) {
                                        }

                                    } else {
                                        showLocationDisabledWarning()
                                    }
                                }
                            }
                        })
            }

        }
    }

    private fun showLocationDisabledWarning() {
        // Moves focus to the postcode field so the user can type one.
        lookup_edit_text.isFocusableInTouchMode = true
        lookup_edit_text.requestFocus()
        showMessage(R.string.Location_not_enabled_please_type_poscode_warning)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The settings dialog result restarts map setup whatever the result code, and that setup
        // then checks settings again.
        if (requestCode == 6300) {
            setLoading(true)
            initMap()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun highlightLocation(clickToCollectLocation: ClickCollectLocation) {
        // Selecting a location stores it, shows the panel and binds continue to return exactly
        // this location.
        selectedLocation = clickToCollectLocation
        selected_info_view.visibility = View.VISIBLE
        selected_info_view.isClickable = true

        updateSelectedDetails(clickToCollectLocation)
        click_collect_select_continue_button.isEnabled = true
        click_collect_select_continue_button.setOnClickListener { setResultAndFinish(clickToCollectLocation) }
    }

    private fun setResultAndFinish(location: ClickCollectLocation) {
        // The extra key must match the one parseResult reads.
        setResult(RESULT_OK,
                Intent()
                .putExtra("CLICK_AND_COLLECT_EXTRA", location))
        finish()
    }

    fun hideSelectedInfo() {
        selected_info_view.visibility = View.GONE
        selected_info_view.isClickable = false
    }

    /**
     * Carries the activity, request and map along the chain, so the later listeners can reach
     * them.
     */
    class SettingsSuccessListener(val activity:ClickAndCollectActivity, val request: LocationRequest, val map: GoogleMap):OnSuccessListener<LocationSettingsResponse> {
        @SuppressLint("MissingPermission")
        override fun onSuccess(response: LocationSettingsResponse?) {
            LocationServices
                .getFusedLocationProviderClient(activity)
                .getCurrentLocation(request.priority, null)
                .addOnSuccessListener(CurrentLocationListener(this))
        }
    }

    /**
     * The fix itself is not read; finishing the current-location request triggers a read of the
     * last known location.
     */
    class CurrentLocationListener(private val settings:SettingsSuccessListener):OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            settings.activity.requestLastLocation(settings.map)
        }
    }

    class LastLocationListener(val activity: ClickAndCollectActivity, val map: GoogleMap):OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            if (location == null) {
                // A null last location uses up one retry, and the warning appears once none
                // remain.
                if (activity.retryCount > 0) {
                    activity.retryCount = activity.retryCount-1
                    activity.requestLastLocation(map)
                } else {
                    activity.showLocationDisabledWarning()
                }
            } else {
                activity.retryCount = 3
                activity.currentLocation = location
                // Geocoding runs on the I/O scheduler and the result is delivered on the main
                // thread, where the views are updated.
                activity.retrievePostCodeFromLocation(location)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PostCodeSuccessListener(this), PostCodeErrorListener(this))

            }
        }
    }

    class PostCodeSuccessListener(private val listener: LastLocationListener):Consumer<String?> {
        override fun accept(t: String?) {
            // A found postcode is sent to the presenter lookup.
            listener.activity.lookupPostCode(t, listener.map)
        }
    }

    class PostCodeErrorListener(private val listener: LastLocationListener):Consumer<Throwable?>{
        override fun accept(t: Throwable?) {
            // When geocoding fails, the lookup still runs, with a null postcode.
            listener.activity.lookupPostCode(null, listener.map)
        }
    }

}
