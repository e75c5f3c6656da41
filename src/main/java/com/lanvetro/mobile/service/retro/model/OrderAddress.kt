/*
 * Holds a serializable order address and fills it in place from one of three sources: a geocoding
 * result, a saved customer address, or a click-and-collect pickup location. Each from method
 * overwrites fields on the receiver and returns that same instance, so it can be chained onto a
 * constructor call. The lateinit id must be assigned, for example by one of these methods, before
 * it is read, or Kotlin throws. getPreviewParsed then renders the filled fields as an HTML
 * snippet, turning country, county, region and state codes into names through cached lookups.
 */
package com.lanvetro.mobile.service.retro.model

import android.content.Context
import app.core.AppCache
import app.geocode.GeoResult
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import java.io.Serializable

data class OrderAddress(
        var address1: String? = null,
        var address2: String? = null,
        var city: String? = null,
        var company_name: String? = null,
        var country_code: String? = null,
        var first_name: String? = null,
        var last_name: String? = null,
        var phone: String? = null,
        var post_box: String? = null,
        var postal_code: String? = null,
        var title: String? = null,
        var state_code: String? = null,
        var c_region: String? = null,
        var c_county: String? = null,
        var c_pickupLocationId: String? = null,
        var c_lat: String? = null,
        var c_lng: String? = null
) : Serializable {

    lateinit var id: String

    fun fromMapResult(result: GeoResult) : OrderAddress {
        // Geocoding results supply no id here, so an empty string initializes the lateinit
        // property.
        this.id = ""
        // GET ADDRESS DATA FROM RESULT
        val street_address = result.getComponents("street_address")
        val street_number = result.getComponents("street_number")
        // Street name then number: "High Street" and "12" give "High Street 12". A number alone
        // gives "12", and a street alone keeps a trailing space.
        this.address1 = if (street_address.isNotEmpty()) "${street_address[0].long_name} " else ""
        if (street_number.isNotEmpty()) {
            this.address1 += street_number[0].long_name
        }
        // Only when both components are missing does the full formatted address replace address1.
        if (street_address.isEmpty() && street_number.isEmpty()) {
            this.address1 = result.formatted_address
        }
        val locality = result.getComponents("locality")
        if (locality.isNotEmpty()) this.city = locality[0].long_name
        // The first-level administrative area is stored as the county.
        val county = result.getComponents("administrative_area_level_1")
        if (county.isNotEmpty()) this.c_county = county[0].long_name
        val postal_code = result.getComponents("postal_code")
        if (postal_code.isNotEmpty()) this.postal_code = postal_code[0].long_name
        val country = result.getComponents("country")
        // The short name is kept because getPreviewParsed compares country_code against cached
        // country codes.
        if (country.isNotEmpty()) this.country_code = country[0].short_name

        // Coordinates are stored as strings, matching the types of the c_lat and c_lng fields.
        this.c_lat = result.geometry.location.lat.toString()
        this.c_lng = result.geometry.location.lng.toString()

        return this
    }

    fun fromCustomerAddress(customerAddress: CustomerAddress): OrderAddress {
        this.id = customerAddress.address_id
        this.address1 = customerAddress.address1
        this.address2 = customerAddress.address2
        this.city = customerAddress.city
        this.country_code = customerAddress.country_code
        this.first_name = customerAddress.first_name
        this.last_name = customerAddress.last_name
        this.phone = customerAddress.phone
        this.postal_code = customerAddress.postal_code
        this.c_region = customerAddress.c_region
        this.c_county = customerAddress.c_county
        this.state_code = customerAddress.state_code
        this.company_name = customerAddress.company_name
        this.c_pickupLocationId = customerAddress.c_pickupLocationId
        // Only non-null coordinates overwrite, so existing lat/lng values survive when the
        // customer address has none.
        customerAddress.c_lng?.let { this.c_lng = it }
        customerAddress.c_lat?.let { this.c_lat = it }
        return this
    }

    fun fromClickAndCollectLocation(customer: Customer, clickAndCollectLocation: ClickCollectLocation, phoneNumber: String?): OrderAddress {
        this.id = clickAndCollectLocation.supplier
        this.address1 = clickAndCollectLocation.description
        this.address2 = clickAndCollectLocation.address?.street
        this.city = clickAndCollectLocation.address?.city
        this.country_code = clickAndCollectLocation.address?.countryCode
        this.first_name = customer.first_name
        this.last_name = customer.last_name
        this.postal_code = clickAndCollectLocation.address?.postCode
        this.c_pickupLocationId = clickAndCollectLocation.pudoLocationId
        this.c_county = clickAndCollectLocation.address?.county
        // A missing phone number is stored as an empty string rather than null.
        this.phone = phoneNumber ?: ""
        this.state_code = clickAndCollectLocation.address?.stateCode
        return this
    }

    fun getPreviewParsed(context: Context): String {
        var result = ArrayList<String?>()
        val country = AppCache.getCachedCountries()?.firstOrNull { it.countryCode == this.country_code }

        // This entry always contains the tags, so the blank filter at the end never drops it.
        result.add("<strong>${this.first_name} ${this.last_name}</strong>")
        result.add(this.company_name)
        result.add(this.address1)
        result.add(this.address2)
        result.add(this.city)
        // The postal code is left out when it equals the store padding value read from settings.
        if (this.postal_code != SettingsRepo(LanvetroApp.instance).getStorePadding(SettingsRepo(LanvetroApp.instance).store)) {
            result.add(this.postal_code)
        }
        val code = this.country_code?.lowercase()
        // Keeps field infos whose country codes match case-insensitively, finds the c_county field
        // whose dropdown contains the stored code, and uses that option's name. If anything along
        // the chain is missing, the raw c_county is used instead.
        result.add(AppCache.getCachedCountryFieldInfos()?.filter { it.countryCodes!!.any { codeSet -> codeSet!!.lowercase() == code } }?.flatMap { it.fields }?.filter { it.propertyKey == "c_county" }?.firstOrNull { field -> field.dropDownValues?.any { it.code == this.c_county } == true }?.dropDownValues?.firstOrNull { it.code == this.c_county }?.name ?: this.c_county)
        // Same lookup as the county line, applied to c_region.
        result.add(AppCache.getCachedCountryFieldInfos()?.filter { it.countryCodes!!.any { codeSet -> codeSet!!.lowercase() == code } }?.flatMap { it.fields }?.filter { it.propertyKey == "c_region" }?.firstOrNull { field -> field.dropDownValues?.any { it.code == this.c_region } == true }?.dropDownValues?.firstOrNull { it.code == this.c_region }?.name ?: this.c_region)
        // Same lookup again, applied to state_code.
        result.add(AppCache.getCachedCountryFieldInfos()?.filter { it.countryCodes!!.any { codeSet -> codeSet!!.lowercase() == code } }?.flatMap { it.fields }?.filter { it.propertyKey == "state_code" }?.firstOrNull { field -> field.dropDownValues?.any { it.code == this.state_code } == true }?.dropDownValues?.firstOrNull { it.code == this.state_code }?.name ?: this.state_code)
        result.add(country?.countryName ?: this.country_code)
        // Null and blank entries are dropped. A name, city and country therefore join as
        // "<strong>A B</strong><br/>City<br/>Country".
        return result.filter { !it.isNullOrBlank() }.joinToString("<br/>")
    }
}
