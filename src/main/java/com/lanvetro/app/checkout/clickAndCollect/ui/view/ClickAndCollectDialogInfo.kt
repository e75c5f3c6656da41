/*
 * Shows a dialog describing one click-and-collect location: a title, the address, weekly opening
 * times, a map with a pin, a logo, and whether the store is open now. onCreate inflates the layout
 * and sizes the window. It then runs each bind step once against the shared binding, which must be
 * assigned before any of them. The map fragment is looked up by id in the hosting activity's
 * support fragment manager, not the dialog's own views, and onStop removes it there. Choosing the
 * location hands it to the caller's callback.
 */
package com.lanvetro.app.checkout.clickAndCollect.ui.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectOpeningHours
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.checkout.clickcollect.ClickCollectUtils
import app.common.ActivityUtils
import app.databinding.ViewClickAndCollectLocationInfoBinding
import app.evtelor.RequestManagers
import com.bumptech.glide.request.RequestOptions
import java.util.Calendar
import java.util.Locale

class ClickAndCollectDialogInfo(
    context: Context,
    private val location: ClickCollectLocation,
    private val onLocationChosen: (location: ClickCollectLocation) -> Unit
) : Dialog(context) {
    /**
     * Drives the status label; UNKNOWN hides the label instead of showing text.
     */
    private enum class StoreState {
        CLOSED,
        CLOSES_SOON,
        OPEN,
        UNKNOWN
    }

    /**
     * Assigned in onCreate. Every bind helper reads it, so calling one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewClickAndCollectLocationInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ViewClickAndCollectLocationInfoBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Width is 95% of the screen width, e.g. 1080 px gives 1026 px; height follows the
        // content.
        window?.setLayout((0.95f * context.resources.displayMetrics.widthPixels).toInt(), LayoutParams.WRAP_CONTENT)
        setSupplierTitle(location.supplier)
        updateOpeningStatus(location)
        bindDirections(location)
        bindAddress(location)
        bindOpeningTimes(location)
        initMap(location)
        loadLogo(location)
        // Hidden when the list is null or empty; bindOpeningTimes has still filled the text either
        // way.
        setOpeningTimesVisible(location.openingHours?.isNotEmpty() == true)
        setClickListeners()
    }

    override fun onStop() {
        super.onStop()
        val mapFragment = getMapFragment()
        if (mapFragment != null) {
            // The fragment belongs to the activity's fragment manager, so it outlives the dialog
            // unless removed here. commit queues the removal rather than running it at once.
            getFragmentManager()?.beginTransaction()?.remove(mapFragment)?.commit()
        }
    }

    private fun setOpeningTimesVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.hoursTitle.visibility = visibility
        binding.days.visibility = visibility
        binding.openingTimes.visibility = visibility
    }

    @SuppressLint("SetTextI18n")
    private fun setSupplierTitle(supplier: String?) {
        // Supplier, a space, then the localized label.
        binding.title.text =
            "$supplier " + context.getString(R.string.click_amp_collect)
    }

    private fun initMap(location: ClickCollectLocation) {
        val mapFragment = getMapFragment()
        // The callback runs later, once the map is ready. If no SupportMapFragment is found, the
        // map is silently left unset.
        mapFragment?.getMapAsync(OnMapReadyCallback { map ->
            map.uiSettings.isScrollGesturesEnabled = false
            // Scrolling is disabled, so the map stays centred on the pin; a tap opens directions
            // instead.
            map.setOnMapClickListener {
                ClickCollectUtils.openDirections(context, this.location)
            }

            val lat = location.latitude.toDouble()
            val lon = location.longitude.toDouble()
            // Camera and marker share the same point, at zoom level 16.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), 16f))
            map.addMarker(
                MarkerOptions()
                    .position(LatLng(lat, lon))
                    .icon(
                        ClickCollectUtils.createPinIcon(
                            context,
                            ClickCollectUtils.getSupplierPinRes(location.supplier)
                        )
                    )
            )
        })
    }

    private fun setStoreState(storeState: StoreState) {
        // Returning early here means the text and colour lookups below only handle CLOSED, OPEN
        // and CLOSES_SOON.
        if (storeState == StoreState.UNKNOWN) {
            binding.storeState.visibility = View.GONE
            return
        }
        binding.storeState.visibility = View.VISIBLE

        binding.storeState.setText(
            when (storeState) {
                StoreState.CLOSED -> R.string.Closed_now
                StoreState.OPEN -> R.string.Open_now
                StoreState.CLOSES_SOON -> R.string.Closes_soon
                else -> R.string.Closed_now
            }
        )

        binding.storeState.setTextColor(
            ContextCompat.getColor(
                context,
                when (storeState) {
                    StoreState.CLOSED, StoreState.UNKNOWN -> R.color.clickAndCollectClosed
                    StoreState.CLOSES_SOON -> R.color.clickAndCollectClosesSoon
                    StoreState.OPEN -> R.color.clickAndCollectOpen
                }
            )
        )
    }

    private fun loadLogo(location: ClickCollectLocation) {
        // Skipping the memory cache means each dialog fetches the logo again instead of reusing an
        // in-memory copy.
        RequestManagers.with(context)
            .applyDefaultRequestOptions(
                RequestOptions()
                    .skipMemoryCache(true)
            )
            .load(location.logoUrl)
            .into(binding.logo)
    }

    private fun bindOpeningTimes(location: ClickCollectLocation) {
        val daysOfWeek = listOf(
            ClickCollectOpeningHours.MONDAY,
            ClickCollectOpeningHours.TUESDAY,
            ClickCollectOpeningHours.WEDNESDAY,
            ClickCollectOpeningHours.THURSDAY,
            ClickCollectOpeningHours.FRIDAY,
            ClickCollectOpeningHours.SATURDAY,
            ClickCollectOpeningHours.SUNDAY
        )

        // Builds one entry per weekday, Monday first. A missing day gives null, the first match
        // wins on duplicates, and a null list element throws at !!.
        val dayHours = daysOfWeek.map { day -> location.openingHours?.firstOrNull { it!!.dayOfWeek == day } }

        // Zero-pads each time, e.g. 9:05 to 17:30 gives "09:05 - 17:30". A day with no entry
        // becomes an empty string.
        val daysText = dayHours.map {
            it?.let {
                String.format(
                    "%02d:%02d - %02d:%02d",
                    it.from?.hour, it.from?.minute, it.to?.hour, it.to?.minute
                )
            } ?: ""
        }

        // Always seven lines, empty ones included, so the n-th line stays beside the n-th weekday
        // row.
        binding.openingTimes.text = daysText.joinToString("\n")
    }

    private fun bindAddress(location: ClickCollectLocation) {
        val address = location.address
        // The phone line appears only when a number exists, and is preceded by the localized
        // prefix.
        val phone =
            if (address?.telephoneNumber != null) "${context.getString(R.string.phone_prefix)} ${location.address?.telephoneNumber}" else null
        val desc = location.description?.capitalize(Locale.getDefault())
        // Absent parts are dropped, e.g. no description and no phone leaves street, city and
        // postcode on three lines.
        val composed = listOfNotNull(
            desc,
            address?.street,
            address?.city,
            address?.postCode,
            phone
        )

        // Either part may be absent; with neither, the name is empty.
        binding.name.text = listOfNotNull(location.supplier, address?.street).joinToString(" ")
        binding.address.text = composed.joinToString("\n")
    }

    private fun setClickListeners() {
        binding.closeButton.setOnClickListener {
            this.dismiss()
        }

        binding.selectLocationButton.setOnClickListener {
            // The dialog does not dismiss itself here; the callback decides.
            onLocationChosen(location)
        }
    }

    private fun getMapFragment(): SupportMapFragment? {
        // Null when there is no fragment manager, no fragment with that id, or the fragment is
        // another type.
        return getFragmentManager()?.findFragmentById(R.id.map) as? SupportMapFragment
    }

    private fun getFragmentManager(): FragmentManager? {
        // Null unless the context resolves to a FragmentActivity.
        return (ActivityUtils.getActivity(context) as? FragmentActivity)?.supportFragmentManager
    }

    private fun bindDirections(location: ClickCollectLocation) {
        binding.directionsButton.setOnClickListener {
            ClickCollectUtils.openDirections(context, location)
        }
    }

    private fun updateOpeningStatus(location: ClickCollectLocation) {
        val calendar = Calendar.getInstance()
        // Calendar and the model number days differently, so the when below pairs them by name.
        val day = calendar.get(Calendar.DAY_OF_WEEK)

        val dayHours: ClickCollectOpeningHours? = when (day) {
            Calendar.MONDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.MONDAY }
            Calendar.TUESDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.TUESDAY }
            Calendar.WEDNESDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.WEDNESDAY }
            Calendar.THURSDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.THURSDAY }
            Calendar.FRIDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.FRIDAY }
            Calendar.SATURDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.SATURDAY }
            Calendar.SUNDAY -> location.openingHours?.firstOrNull { it!!.dayOfWeek == ClickCollectOpeningHours.SUNDAY }
            else -> null
        }

        // With no hours for today, the status label is hidden.
        if (dayHours == null) {
            setStoreState(StoreState.UNKNOWN)
            return
        }

        // Today's date with the opening hour and minute; seconds and milliseconds stay as they are
        // now. A missing time falls back to 00:00.
        val openingTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, dayHours.from?.hour ?: 0)
            set(Calendar.MINUTE, dayHours.from?.minute ?: 0)
        }

        val closingTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, dayHours.to?.hour ?: 0)
            set(Calendar.MINUTE, dayHours.to?.minute ?: 0)
            // Handles closing past midnight, e.g. opening 22:00 and closing 02:00 moves closing to
            // 02:00 tomorrow.
            if (before(openingTime)) {
                add(Calendar.DAY_OF_YEAR, 1)
            }
        }

        // One hour before closing, e.g. a close at 18:00 gives 17:00.
        val closingTimeSoon = Calendar.getInstance().apply {
            timeInMillis = closingTime.timeInMillis
            add(Calendar.HOUR_OF_DAY, -1)
        }

        // With hours 09:00–18:00: at 08:00 or 18:30 the store is CLOSED, at 12:00 OPEN, and at
        // 17:30 CLOSES_SOON.
        if (calendar.before(openingTime) || calendar.after(closingTime)) {
            setStoreState(StoreState.CLOSED)
        } else if (calendar.after(openingTime)) {
            if (calendar.before(closingTimeSoon)) {
                setStoreState(StoreState.OPEN)
            } else if (calendar.before(closingTime)) {
                setStoreState(StoreState.CLOSES_SOON)
            } else {
                setStoreState(StoreState.CLOSED)
            }
        }
    }
}
