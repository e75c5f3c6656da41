/*
 * Shows a delivery address or collection point as one text block above an inflated layout that
 * holds the phone field. bindAddress stores the address id and fills the text, and it fills the
 * phone only while the field is empty. A tap on the text sends the stored id to the listener set
 * through setChangeListener, and phoneNumber reads whatever the field holds.
 */
package com.lanvetro.app.checkout.delivery.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import com.lanvetro.mobile.service.retro.model.basket.Basket

/**
 * The chosen delivery address (or collection point) on the delivery step, with the phone number field.
 * Tapping it asks the listener to change the address.
 */
class AddressOverviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface AddressChangeListener {
        fun onAddressSelected(addressId: String)
    }

    private val summary = AppCompatTextView(context)
    private var listener: AddressChangeListener? = null
    /**
     * Stays empty until bindAddress runs, so an earlier tap reports an empty id.
     */
    private var addressId = ""

    init {
        orientation = VERTICAL
        // Added before the layout is inflated into this view, so the summary sits above the phone
        // field.
        addView(summary)
        inflate(context, R.layout.view_address_overview, this)
        // Taps are ignored while no listener is set.
        summary.setOnClickListener { listener?.onAddressSelected(addressId) }
    }

    /**
     * Returns an empty string when the field has no text.
     */
    val phoneNumber: String
        get() = findViewById<EditText>(R.id.basic_address_phone_edit).text?.toString().orEmpty()

    fun setChangeListener(listener: AddressChangeListener) {
        this.listener = listener
    }

    fun bindAddress(address: CustomerAddress, basket: Basket?, customer: Customer?, isCollect: Boolean, supplier: String?) {
        addressId = address.address_id
        // Null name parts are skipped, so an address with only a first name gives just that name.
        val name = listOfNotNull(address.first_name, address.last_name).joinToString(" ")
        // For a collection point the supplier replaces the person's name. Blank or null lines are
        // dropped, and the rest are joined with line breaks.
        summary.text = listOfNotNull(
            if (isCollect) supplier else name,
            address.address1, address.address2, address.city, address.postal_code, address.country_code
        ).filter { it.isNotBlank() }.joinToString("\n")
        // The address's own phone comes first and the basket's shipping phone is the fallback.
        val phone = address.phone ?: basket?.getPhoneFromShippingAddress()
        // The phone is written only when the field is still empty, so rebinding never overwrites a
        // number the user typed.
        if (phoneNumber.isEmpty() && !phone.isNullOrEmpty()) findViewById<EditText>(R.id.basic_address_phone_edit).setText(phone)
    }
}
