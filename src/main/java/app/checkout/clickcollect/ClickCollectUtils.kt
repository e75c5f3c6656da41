/*
 * Provides helpers for click-and-collect screens: building map pin bitmaps tinted per supplier,
 * picking pin drawables and colours from supplier name strings, splitting shipping methods by
 * delivery type, opening directions in a maps app, and formatting distances. All functions live in
 * the companion object and keep no state. createPinIcon calls getSupplierColor only when a
 * supplier code is given. formatDistance reads the store setting to choose between miles and
 * kilometres.
 */
package app.checkout.clickcollect

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.core.AppCache
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderAddress
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

class ClickCollectUtils {
    companion object {

        fun createPinIcon(
            context: Context,
            @DrawableRes drawable: Int,
            supplierCode: String? = null
        ): BitmapDescriptor {
            val vectorDrawable: Drawable? = ContextCompat.getDrawable(context, drawable)
            // Tint the pin in the supplier's colour where supported
            if (supplierCode != null && Build.VERSION.SDK_INT >= 21 && vectorDrawable != null) {
                vectorDrawable.setTint(getSupplierColor(context, supplierCode))
            }
            // The bounds and the bitmap are both twice the intrinsic size, so the drawable fills
            // the whole bitmap; for example, a 24x32 drawable becomes a 48x64 pin. The !! throws
            // if the resource could not be loaded.
            vectorDrawable!!.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth * 2,
                vectorDrawable.intrinsicHeight * 2
            )

            val bm = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth * 2,
                vectorDrawable.intrinsicHeight * 2,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bm)
            // Transparent pixels outside the pin shape let the map show through around the icon.
            canvas.drawColor(Color.TRANSPARENT)

            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bm)
        }

        fun isMapsEnabled(context: Context): Boolean = context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION)

        fun filterShippingMethods(
            shippingMethods: List<ShippingMethod>,
            homeAddress: OrderAddress?,
            collectionLocation: ClickCollectLocation?

        ): List<ShippingMethod> {
            // A collection location takes priority: when both it and a home address are set, only
            // click-and-collect methods are returned, and with neither set the result is empty.
            return when {
                collectionLocation != null -> {
                    val clickCollectOptions = mutableListOf<ShippingMethod>()
                    shippingMethods.forEach {
                        if (it.isClickAndCollection()) clickCollectOptions.add(it)
                    }
                    clickCollectOptions
                }
                homeAddress != null -> {
                    val homeDeliveryOptions = mutableListOf<ShippingMethod>()
                    shippingMethods.forEach {
                        if (!it.isClickAndCollection()) homeDeliveryOptions.add(it)
                    }
                    homeDeliveryOptions
                }
                else -> emptyList()
            }
        }

        fun getSupplierColor(context: Context, supplier: String): Int {
            // Two supplier names share one colour resource, and any unmatched name falls back to
            // the unknown colour.
            val color = when (supplier) {
                "Hermes" -> R.color.clickAndCollectHermes
                "Parcel Collect" -> R.color.click_AndCollectParcelCollect
                "Inpost" -> R.color.clickAndCollectInpost
                "Mondial" -> R.color.click_AndCollectParcelCollect
                "UPS" -> R.color.clickAndCollectUPS
                "Asda" -> R.color.clickAndCollectASDA
                else -> R.color.clickAndCollectUnknown
            }
            return ContextCompat.getColor(context, color)
        }

        /**
         * Two names share one drawable, and unmatched names get the generic pin.
         */
        fun getSupplierPinRes(supplier: String): Int {
            return when (supplier) {
                "Hermes" -> R.drawable.ic_pin_myhermes
                "Parcel Collect" -> R.drawable.ic_pin_parcelconnect
                "Inpost" -> R.drawable.ic_pin_inpost
                "Mondial" -> R.drawable.ic_pin_parcelconnect
                "UPS" -> R.drawable.ic_pin_ups
                else -> R.drawable.ic_pin
            }
        }

        fun openDirections(context: Context, clickCollectLocation: ClickCollectLocation) {
            val data =
                "http://maps.google.com/maps?daddr=${clickCollectLocation.latitude},${clickCollectLocation.longitude}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            // First targets the maps app by package name. If it is not installed, the same URI is
            // retried without a package so any viewer can open it, and the toast appears only when
            // nothing can.
            intent.setPackage("com.google.android.apps.maps")
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
                } catch (ex: ActivityNotFoundException) {
                    Toast
                        .makeText(
                            context,
                            R.string.Error_maps_app_not_found,
                            Toast.LENGTH_LONG
                        )
                        .show()
                }
            }
        }

        fun formatDistance(context: Context, clickCollectLocation: ClickCollectLocation): String {
            // distance is treated as metres and converted to kilometres.
            val distanceInKM = clickCollectLocation.distance.toDouble() / 1000
            // UK and US stores get miles; for example, 3218 m gives 3.218 km, then 2.0 miles,
            // shown with plural quantity 2.
            return if (SettingsRepo(context).store == Store.UK || SettingsRepo(context).store == Store.US) {
                val distanceInMiles = distanceInKM / 1.609
                String.format("%.1f %s", distanceInMiles,
                    context.resources.getQuantityString(
                        R.plurals.mile_away, if (distanceInMiles == 1.0) 1 else 2
                    )
                )
            } else {
                String.format("%.1f %s", distanceInKM,
                    context.resources.getQuantityString(
                        R.plurals.km_away, if (distanceInKM == 1.0) 1 else 2
                    )
                )
            }
        }
    }
}
