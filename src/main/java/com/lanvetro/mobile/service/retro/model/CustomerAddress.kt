/*
 * CustomerAddress holds one address as the API returns it, plus helpers that change or render it.
 * fromOrderAddress overwrites this instance from an OrderAddress. generateAddressId gives it a
 * lowercase id based on the city that does not clash with the ids in a given list.
 * addPostcodeForMena fills an empty postcode with the store padding value, and getPreviewParsed
 * leaves out a postcode equal to that same value. getPreviewParsed builds HTML preview text and
 * shows county, region and state codes by their display names from the cached country field infos.
 */
package com.lanvetro.mobile.service.retro.model

import android.content.Context
import app.core.AppCache
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.results.ApiResult
import java.io.Serializable
import java.util.Locale

class CustomerAddress : ApiResult(), Serializable {

    var address1: String? = null
    var address2: String? = null
    var suite: String? = null
    var preferred: Boolean = false
    var country_code: String? = null
    var city: String? = null
    var postal_code: String? = null
    var state_code: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var c_lat:String?=null
    var c_lng:String?=null

    var company_name: String? = null
    var phone: String? = null
    var job_title: String? = null
    var salutation: String? = null
    var suffix: String? = null
    var title: String? = null

    var c_county: String? = null
    var c_region: String? = null

    var c_pickupLocationId: String? = null

    var full_name: String? = null

    var address_id: String = ""
    var _resource_state: String? = null

    var c_dpdDeliveryDate: String? = null

    /**
     * Runs only when the flag is true and postal_code is null or empty, so a postcode that is
     * already set is never overwritten.
     */
    fun addPostcodeForMena(addPostcode: Boolean) {
        if (addPostcode) {
            if (postal_code.isNullOrEmpty()) {
                postal_code = SettingsRepo(LanvetroApp.instance).run {
                    SettingsRepo(LanvetroApp.instance).getStorePadding(store)
                }
                println("POSTCODE POSTCODE POSTCODE POSTCODE: $postal_code")
            }
        }
    }

    /**
     * Changes this instance and returns it. A null argument returns null and leaves every field as
     * it was. Every copied field is overwritten even when the source value is null, except the
     * coordinates.
     */
    fun fromOrderAddress(
        orderAddress: OrderAddress?
    ): CustomerAddress? {
        if (orderAddress == null) return null
        address_id = orderAddress.id
        address1 = orderAddress.address1
        address2 = orderAddress.address2
        city = orderAddress.city
        country_code = orderAddress.country_code
        first_name = orderAddress.first_name
        last_name = orderAddress.last_name
        phone = orderAddress.phone
        postal_code = orderAddress.postal_code
        c_county = orderAddress.c_county
        c_region = orderAddress.c_region
        state_code = orderAddress.state_code
        company_name = orderAddress.company_name
        c_pickupLocationId = orderAddress.c_pickupLocationId
        // Coordinates are copied only when they are non-null, so existing lat/lng values are kept
        // otherwise.
        orderAddress.c_lat?.let {this.c_lat = it}
        orderAddress.c_lng?.let {this.c_lng = it}
        return this
    }

    /**
     * Matching ignores case and counts both an exact city id and a city-suffix id. For example,
     * city "Paris" with ids "paris" and "paris-1" gives "paris-2". With only "paris-1" present and
     * no exact "paris", the result is "paris". A null city acts as an empty string.
     */
    fun generateAddressId(
        customerAddress: CustomerAddress,
        addressList: List<CustomerAddress>?
    ) {
        val city = customerAddress.city ?: ""
        val matchingList =
            addressList?.filter { it.address_id.equals(city, true) || it.address_id.substringBeforeLast("-").equals(city, true) }
                ?: listOf()
        if (matchingList.isNotEmpty()) {
            if (matchingList.any { it.address_id.equals(city, true) }) {
                var ind = 1
                // Counts up from 1 until the suffix is free among the matching ids.
                while (matchingList.any { it.address_id.equals("$city-$ind", true) }) ind++
                address_id = "${city.lowercase(Locale.getDefault())}-$ind"
                return
            }
        }
        address_id = city.lowercase(Locale.getDefault())
    }

    /**
     * Returns the non-blank lines joined with br tags.
     */
    fun getPreviewParsed(context: Context, hidePhoneNumber: Boolean): String {
        val countryList: List<Country>? = AppCache.getCachedCountries()
        val myCountry: Country? =
            countryList?.firstOrNull { it.countryCode == country_code }


        // The two literals always differ, so the name is always wrapped in strong tags.
        val newFirstName = if ("coast" == "nastygal")
            "$first_name $last_name"
        else
            "<strong>$first_name $last_name</strong>"

        // Dropdown codes are shown by their display name where the country's field info has one
        val district  = AppCache.getCachedCountryFieldInfos()?.filter { cfi ->
            cfi.countryCodes.map { it.lowercase(Locale.getDefault()) }
                .contains(country_code?.lowercase(Locale.getDefault()))
        }?.flatMap { cfi ->
            cfi.fields.filter { it.propertyKey == "c_county" }
        }?.firstOrNull { field ->
            field.dropDownValues?.any{it.code==this.c_county}?:false
        }?.dropDownValues?.firstOrNull{it.code==this.c_county}?.name ?: c_county

        val province  = AppCache.getCachedCountryFieldInfos()?.filter { cfi ->
            cfi.countryCodes.map { it.lowercase(Locale.getDefault()) }
                .contains(country_code?.lowercase(Locale.getDefault()))
        }?.flatMap { cfi ->
            cfi.fields.filter { it.propertyKey == "c_region" }
        }?.firstOrNull { field ->
            field.dropDownValues?.any{it.code==this.c_region}?:false
        }?.dropDownValues?.firstOrNull{it.code==this.c_region}?.name ?: c_region


        // As for district and province, the raw code is used when there is no cached info, no
        // matching country, or no dropdown entry with that code.
        val state  = AppCache.getCachedCountryFieldInfos()?.filter { cfi ->
            cfi.countryCodes.map { it.lowercase(Locale.getDefault()) }
                .contains(country_code?.lowercase(Locale.getDefault()))
        }?.flatMap { cfi ->
            cfi.fields.filter { it.propertyKey == "state_code" }
        }?.firstOrNull { field ->
            field.dropDownValues?.any{it.code==this.state_code}?:false
        }?.dropDownValues?.firstOrNull{it.code==this.state_code}?.name ?: state_code



        // A postcode equal to the store padding value becomes null, so a placeholder set by
        // addPostcodeForMena is not shown. The country name comes from the cached list, or the raw
        // code if there is none. A hidden or blank phone gives an empty string.
        val list: List<String?> = listOf(
            newFirstName,
            company_name,
            address1,
            address2,
            city,
            if (postal_code == SettingsRepo(LanvetroApp.instance).run {
                    SettingsRepo(LanvetroApp.instance).getStorePadding(store)
                }) null else postal_code,
            district,
            province,
            state,
            myCountry?.countryName ?: country_code,
            if (!hidePhoneNumber && !phone.isNullOrBlank()) "${context.getString(R.string.phone_prefix)} $phone" else ""
        )
        // Dropping null and blank entries keeps empty br lines out. For example, with address2
        // null the output goes straight from address1 to city.
        return list.filter { !it.isNullOrBlank() }.joinToString("<br/>")
    }
}
