/*
 * Builds the custom info window that a Google Map shows for a click-and-collect marker. Each call
 * to getInfoWindow inflates a fresh layout, fills in the supplier name and a pin tinted with that
 * supplier's colour, and returns it as the whole window.
 */
package app.checkout.clickandcollect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.checkout.clickcollect.ClickCollectUtils
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ClickCollectInfoWindowAdapter(val context: Context) :
    GoogleMap.InfoWindowAdapter {

    /**
     * The map falls back to this method only when getInfoWindow returns null, which it never does
     * here.
     */
    override fun getInfoContents(marker: Marker) = null

    override fun getInfoWindow(marker: Marker): View? {
        // Every marker served by this adapter must carry a ClickCollectLocation as its tag; any
        // other tag, or none, makes this cast throw.
        val location = marker.tag as ClickCollectLocation
        val layoutFactory = LayoutInflater.from(context)
        val view = layoutFactory.inflate(R.layout.view_infowindow_click_and_collect, null, false)

        // bind the location to view.
        view.findViewById<AppCompatTextView>(R.id.supplier).apply {
            text = location.supplier
        }

        // Show the pin tinted with the supplier's colour
        view.findViewById<AppCompatImageView>(R.id.supplier_pin).apply {
            setImageResource(R.drawable.ic_pin)
            setColorFilter(
                ClickCollectUtils.getSupplierColor(
                    this@ClickCollectInfoWindowAdapter.context,
                    location.supplier
                )
            )
        }
        return view
    }

}
