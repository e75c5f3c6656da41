/*
 * Holds build-wide constants: supported locales and a Swedish and an English subset, the brand
 * string, a group-brand flag, the bottom-navigation destination ids and a list of retry delays.
 */
package app.core

import com.lanvetro.coast.R
import java.util.Locale

val supportedLocales = arrayOf(
    Locale.UK,
    Locale.US,
    Locale.GERMANY,
    Locale("sv", "SE"),
    Locale("en", "AU"),
    Locale.FRANCE
)

val swedishLocales =
    arrayOf(Locale("sv", "SE"))

private val englishLocales =
    arrayOf(Locale.UK, Locale.US, Locale("en","AU"))

val brand = "acmevip"

// Whether this build's brand belongs to the listed group of brands
val isGroupBrand = "acme" in setOf(
    "alpha",
    "bravo",
    "charlie",
    "delta"
)

val navItemIds = setOf(
    R.id.nav_item_home,
    R.id.nav_item_shop,
    R.id.nav_item_bag,
    R.id.nav_item_wishlist,
    R.id.nav_item_profile
)

val retryDelays = intArrayOf(1, 3, 5, 10)
