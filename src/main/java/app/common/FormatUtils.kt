/*
 * A singleton of string and resource helpers: converting HTML to text and wrapping text in colored
 * markup, tidying prices and whitespace, capitalizing words, formatting backend timestamps in the
 * app locale, looking up fonts and colors, and filtering input to letters and digits. The methods
 * do not depend on each other, and getLetterOnlyFilter returns one shared filter object that holds
 * no state.
 */
package app.common

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.InputFilter
import android.text.Spanned
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import java.text.ParseException
import java.text.SimpleDateFormat
import org.jsoup.Jsoup

object FormatUtils {

    /* Rich Text */

    fun stripHtml(html: String): String {
        // Jsoup's text() returns the visible text with the tags removed and the whitespace
        // normalized.
        return Jsoup.parse(html).text()
    }

    /**
     * Keeps the whole price when its integer part is positive, otherwise returns only what follows
     * the dot: 12.50 stays 12.50, 0.99 becomes 99, and 0 without a dot is returned unchanged. A
     * non-numeric integer part throws NumberFormatException.
     */
    fun formatPrice(price: String) : String {
        return if(price.substringBefore(".").toInt() > 0){
            price
        } else {
            price.substringAfter(".")
        }
    }

    fun removeWhitespace(str: String) : String {
        return str.replace("\\s+".toRegex(), "")
    }

    /* Date, Number */

    @JvmStatic
    @Throws(NullPointerException::class)
    fun formatBackendDate(context: Context?, dateStr: String): String {
        var returnValue = ""
        // A null context fails here with a NullPointerException before any parsing. An unparseable
        // string gives an empty result, and the output uses abbreviated month names in the app
        // locale.
        val locale = SettingsRepo(context!!).getLocale()

        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
        val outputDateFormat = SimpleDateFormat("dd MMM yyyy", locale)

        try {
            val date = inputDateFormat.parse(dateStr) ?: return returnValue
            returnValue = outputDateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return ""
        }
        return returnValue
    }


    /* Views, Resources */

    fun getAppFont(context: Context?): Typeface? {
        return ResourcesCompat.getFont(context!!, R.font.app_font)
    }

    @Suppress("DEPRECATION")
    fun getColorCompat(context: Context, @ColorRes color: Int): Int {
        // Below API 23 only Resources.getColor is available. Newer versions use Context.getColor,
        // which applies the context's theme.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            context.resources.getColor(color)
        else {
            context.getColor(color)
        }
    }

    fun getLetterOnlyFilter(): InputFilter {
        return LetterOnlyFilter
    }

    /**
     * Title-cases the first non-whitespace character of each word, and the rest become upper case
     * when capitalizeAll is set, lower case otherwise. So hELLO wORLD becomes Hello World, or
     * HELLO WORLD with capitalizeAll. Null input returns null.
     */
    fun capitalizeWords(text: String?, capitalizeAll: Boolean): String? {
        text ?: return null

        val builder = StringBuilder(text)
        val length = builder.length

        var isNewWord = true

        for (i in 0 until length) {
            val c = builder[i]

            if (isNewWord) {
                if (!Character.isWhitespace(c)) {
                    builder.setCharAt(i, Character.toTitleCase(c))
                    isNewWord = false
                }
            } else {
                if (Character.isWhitespace(c)) {
                    isNewWord = true
                } else if (capitalizeAll) builder.setCharAt(i, Character.toUpperCase(c))
                else builder.setCharAt(i, Character.toLowerCase(c))
            }
        }

        return builder.toString()
    }

    fun formatColoredText(context: Context, message: String, @ColorRes color: Int): String {
        return String.format(
            "<font color='%s'>%s</font>",
            getColorCompat(context, color),
            message
        )
    }

    /**
     * Returns the filtered text even when nothing was removed, so the typed characters are always
     * replaced. Spaces, punctuation and symbols are dropped, so ab-1 c becomes ab1c.
     */
    private object LetterOnlyFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {

            var filteredStringBuilder = ""

            for (i in start until end) {
                val currentChar = source[i]
                // 28 is Character.OTHER_SYMBOL
                val type = Character.getType(currentChar)

                if (Character.isLetterOrDigit(currentChar) && type != Character.OTHER_SYMBOL.toInt()) {
                    filteredStringBuilder += currentChar
                }
            }
            return filteredStringBuilder
        }
    }
}
