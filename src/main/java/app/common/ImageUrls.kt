/*
 * Builds product image addresses from the configured base address, a style code taken from the
 * product key, a colour name and a suffix. Both builders follow one pattern: base, then the
 * lowercased style code, then "_", the colour and the suffix. Spaces are encoded as %20 and an
 * optional "?w=" width query is added. buildImageUrl takes its suffix from getSizeSuffix, which
 * depends on the selected store, while buildThumbnailUrl always uses a fixed thumbnail suffix.
 * appendWidth replaces any existing query with a width query.
 */
package app.common

import android.content.Context
import app.lanbelix.LanbeLix
import app.core.AppCache
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import java.util.Locale

class ImageUrls {

    companion object {

        fun buildImageUrl(context: Context,
            productKey: String?,
            colourKey: String?,
            fallbackColourKey: String?,
            width: Int? = null,
            angle: String?) : String {

            // A null product key yields an empty string instead of an address.
            productKey?: return ""

            // Only the part before the first hyphen is used, so "AB12-34" gives style "AB12",
            // which is lowercased to "ab12". A key with no hyphen is used whole.
            val productCodeArray = (productKey ?: "").split("-")
            val styleCode = productCodeArray.first()

            val fallbackColour = fallbackColourKey ?: ""
            // When no colour name is found, the fallback key is used, or an empty string if that
            // is null too. That leaves the address with nothing between "ab12_" and the suffix.
            val colourCode = LanbeLix.getColourName(context, colourKey) ?: fallbackColour
            val styleCodeLower = styleCode.lowercase(Locale.getDefault())
            val angleParam = getSizeSuffix(context, angle)
            var locallyScaledImage = String.format("%s%s_%s%s",
                getBaseUrl(context),
                styleCodeLower.lowercase(Locale.getDefault()),
                colourCode,
                angleParam)


            locallyScaledImage = locallyScaledImage.replace(" ", "%20")
            // For example, base "img/", style "ab12", colour "red", suffix "_xl" and width 300
            // give "img/ab12_red_xl?w=300".
            width?.let {
                locallyScaledImage += String.format("?w=%d", width)
            }

            return locallyScaledImage
        }


        fun buildThumbnailUrl(context: Context,
                           productKey: String?,
                           colourKey: String?,
                           fallbackColourKey: String?,
                           width: Int?) : String {

            productKey?: return ""

            val productCodeArray = (productKey ?: "").split("-")
            val styleCode = productCodeArray.first()
            val colourCode = LanbeLix.getColourName(context, colourKey) ?: fallbackColourKey ?: ""
            val styleCodeLower = styleCode.lowercase(Locale.getDefault())
            var locallyScaledImage = String.format("%s%s_%s%s",
                getBaseUrl(context),
                styleCodeLower.lowercase(Locale.getDefault()),
                colourCode,
                "_xl_s.jpg")


            locallyScaledImage = locallyScaledImage.replace(" ", "%20")
            width?.let {
                locallyScaledImage += String.format("?w=%d", width)
            }

            return locallyScaledImage
        }



        /**
         * Cuts everything from the first "?" onward, so earlier query parameters are dropped. For
         * example, "a.jpg?x=1" with 200 becomes "a.jpg?w=200".
         */
        fun appendWidth(url: String, width: Int): String {
            var urlLocal = url
            if (urlLocal.contains("?")) {
                urlLocal = urlLocal.substring(0,
                urlLocal.indexOf("?"))
            }

             urlLocal += String.format("?w=%d", width)
            return urlLocal

        }


        /**
         * Adds a trailing slash when the configured base lacks one, so the style code is never
         * joined onto the last path segment.
         */
        private fun getBaseUrl(context: Context): String {
            val baseUrl = AppCache.getAppConfig(context).amplience_base_url
            return if (baseUrl.endsWith("/")) {
                baseUrl
            } else {
                "$baseUrl/"
            }
        }

        /**
         * Returns "_xl", or "_xl_<size>" (such as "_xl_2") when the store's isMENA() is true and a
         * size is given. Other stores ignore the size.
         */
        fun getSizeSuffix(context: Context, size: String?) : String {
            val currentStore = SettingsRepo(context).store
            val separatorStr = "_"
            val suffix = "xl"
            return if (currentStore.isMENA() && size != null) {
                String.format("%s%s_%s", separatorStr, suffix, size)
            } else {
                String.format("%s%s", separatorStr, suffix)
            }
        }
    }



}
