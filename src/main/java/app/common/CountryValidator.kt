/*
 * Looks up ISO country codes by their English (UK) display name, and checks an address object
 * against per-country required-field rules held in AppCache. validateAddressFields picks the
 * matching country entry and field-info entry, falling back to entries keyed "default". It then
 * turns the address into a map and tests each required property against its optional regex.
 */
package app.common

import app.core.AppCache
import java.io.Serializable
import java.util.Locale

class CountryValidator {

    companion object {
        fun findCountryCode(countryName: String): String? {
            for (code in Locale.getISOCountries()) {
                val locale = Locale("", code)
                // Matching is exact and case-sensitive, so a name that differs only in case
                // returns null.
                if (locale.getDisplayCountry(Locale.UK) == countryName) {
                    return locale.country
                }
            }
            return null
        }

        fun validateAddressFields(countryCode: String?, address: Serializable?): Boolean {
            val countries = AppCache.getCachedCountries()
            val country = (countries?.firstOrNull { it.countryCode == countryCode }) ?: countries?.firstOrNull { it.countryCode == "default" }
            val fieldInfoList = AppCache.getCachedCountryFieldInfos()
            val fieldInfo = (fieldInfoList?.firstOrNull { it.countryCodes.contains(countryCode ?: "default") }) ?: fieldInfoList?.firstOrNull { it.countryCodes.contains("default") }
            // A null or blank code fails even when default entries were found.
            if (countryCode.isNullOrBlank() || country == null || fieldInfo == null) return false

            return fieldInfo.fields.filter { it.isRequired }?.map {
                val value: String? = JsonMapper.toMap(address)?.get(it.propertyKey) as? String
                // A required property that is absent or not a String fails. One with no regex
                // passes as soon as it is present.
                value?.let { v -> it.regexValidation?.toRegex()?.matches(v) ?: true } ?: false
            }?.all { it } ?: false
        }
    }
}
