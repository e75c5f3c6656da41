/*
 * Reads, formats and sets the DPD delivery date, which is stored as a yyyy-MM-dd string on a
 * basket's shipment, and can push the changed shipment to the server. setDPDDeliveryDate writes
 * the string and, when asked, calls updateLiveShipment, which saves the returned basket in the
 * session store.
 */
package com.lanvetro.mobile.service.retro.model.basket

import android.annotation.SuppressLint
import android.content.Context

import app.evtelor.EvtelorFacadeHolder
import app.checkout.payment.AppSessionStore
import app.error.ErrorDisplay

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

// Delivery dates helper

class BasketPreciseDeliveryHelper {

    companion object {

        /**
         * Does nothing without a basket and a shipment; on error, the dialog's retry action calls
         * this method again with the same basket.
         */
        internal fun updateLiveShipment(context: Context, basket: Basket?) {
            if (basket != null && basket.shipment != null) {
                EvtelorFacadeHolder.facadeFor(context)
                        .updateShipmentInBasket(
                                context,
                                basket.basket_id,
                                basket.shipment!!.shipment_id,
                                basket.shipment!!
                        )
                        .subscribe(
                                { AppSessionStore.getInstance().saveBasket(context, it) },
                                { e ->
                                    ErrorDisplay.showErrorDialog(
                                            context,
                                            e
                                    ) { updateLiveShipment(context, basket) }
                                }
                        )
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun getDPDDeliveryDate(basket: Basket?): Date? {
            // A string that cannot be parsed is swallowed and gives null.
            try {
                basket?.shipment?.c_dpdDeliveryDate?.let {
                    return SimpleDateFormat("yyyy-MM-dd").parse(it)
                }
            } catch (e: ParseException) {}

            return null
        }

        @SuppressLint("SimpleDateFormat")
        fun getDPDDeliveryDateFormatted(basket: Basket?): String? {
            // Null when no date is set or when it fails to parse; otherwise gives the weekday,
            // day, full month name and year in the default locale.
            basket?.shipment?.c_dpdDeliveryDate?.let {
                return getDPDDeliveryDate(basket)?.let { date -> SimpleDateFormat("EEEE, d MMMM yyyy").format(date) }
            }

            return null
        }

        fun getDPDDeliveryString(basket: Basket?): String? {
            return basket?.shipment?.c_dpdDeliveryDate
        }

        @SuppressLint("SimpleDateFormat")
        fun setDPDDeliveryDate(context: Context, basket: Basket?, date: Date, updateLive: Boolean) {

            // Only the date part is kept; with a null basket or shipment nothing is stored, and
            // updateLiveShipment then returns early.
            basket?.shipment?.c_dpdDeliveryDate =
                    SimpleDateFormat("yyyy-MM-dd").format(date)
            if (updateLive) {
                updateLiveShipment(context, basket)
            }
        }
    }
}
