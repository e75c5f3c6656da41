/*
 * Converts dates between the backend's string formats, display text in the app locale from
 * SettingsRepo, and Date or Calendar values, and does small day, minute and age arithmetic. Most
 * methods build a new SimpleDateFormat on each call, so no formatter state is shared between
 * calls. Parse failures are handled per method: some log and return an empty string, false or
 * null, while others let the exception propagate to the caller.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.google.gson.internal.bind.util.ISO8601Utils
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.logging.CrashReporter

class DateUtils {

    companion object {

        /**
         * The US locale puts the month first (month day year), and every other locale puts the day
         * first (day month year). The month is the full localized name, and the day is an int, so
         * it has no leading zero.
         */
        fun formatCalendarDate(cal: Calendar, context: Context): String {
            val locale = SettingsRepo(context).getLocale()
            val month = cal.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG_FORMAT,
                locale
            )
            val year = cal.get(Calendar.YEAR)
            val day = cal.get(Calendar.DAY_OF_MONTH)

            return if(locale == Locale.US) {
                "%s %s %s".format( month, day, year)
            } else {
                "%s %s %s".format( day, month, year)
            }
        }

        /**
         * A string with a dash is split by hand. The part before 'T' is read as year-month-day, so
         * a month field of 03 gives index 2, the third month name. The day keeps its text,
         * including any leading zero. The date part must hold three dash-separated fields, or the
         * indexing throws. A string without a dash goes to FormatUtils.formatBackendDate.
         */
        fun formatBackendDate(context: Context?, backendDate: String): String {
            return if(backendDate.contains("-")) {
                val datePart = backendDate.substringBefore('T')
                val day = datePart.split("-")[2]
                val month = datePart.split("-")[1]
                val year = datePart.split("-")[0]
                // month names are indexed from 0
                val monthName = getMonthName(context, month.toInt() - 1, false)

                "$day $monthName $year"
            } else {
                FormatUtils.formatBackendDate(context, backendDate)
            }
        }

        fun convertToIsoDate(context: Context?, backendDate: String?): String {
            // Input needs a space between parts. Month names are read in the app locale.
            // Unparseable text throws ParseException.
            if(context == null || backendDate.isNullOrBlank() || !backendDate.contains(" ")) {
                return ""
            }
            val appLocale = SettingsRepo(context).getLocale()
            val inputFormat = SimpleDateFormat(
                if(appLocale == Locale.US) {
                    "MMMM dd yyyy"
                } else {
                    "dd MMMM yyyy"
                }, appLocale)

            // The output has a fixed yyyy-MM-dd shape with English digits, whatever the app locale
            // is.
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return inputFormat.parse(backendDate)
                ?.let {
                    outputFormat.format(it)
                } ?: ""
        }

        fun formatDisplayDate(context: Context?, dateStr: String?): String {
            if(context == null || dateStr.isNullOrBlank()) {
                return ""
            }
            // The dash branch keeps the day and year text from the input and uses the parsed date
            // only to get the localized month name.
            if(dateStr.contains("-")) {
                val day = dateStr.split("-")[2]
                val month = dateStr.split("-")[1]
                val year = dateStr.split("-")[0]

                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val locale = SettingsRepo(context).getLocale()
                val outputFormat = SimpleDateFormat("MMMM", locale)

                return try {
                    val monthString = outputFormat.format(inputFormat.parse(dateStr) ?: "")
                    monthString?.let {
                        "$day $it $year"
                    } ?: ""
                } catch (ex: ParseException) {
                    CrashReporter.logException(ex)
                    ""
                }
            } else {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val locale = SettingsRepo(context).getLocale()
                val outputFormat = SimpleDateFormat("dd MMMM yyyy", locale)
                return try {
                    inputFormat.parse(dateStr)
                        ?.let {
                            outputFormat.format(it)
                        } ?: ""
                } catch (ex: ParseException) {
                    CrashReporter.logException(ex)
                    ""
                }
            }
        }

        /**
         * Non-lenient parsing rejects out-of-range fields, such as month 13, that lenient mode
         * would roll over. Only a ParseException counts as invalid.
         */
        fun isValidDate(date: String, pattern: String?): Boolean {
            val simpleDateFormat = SimpleDateFormat(pattern)
            simpleDateFormat.isLenient = false
            try {
                simpleDateFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return false
            }
            return true
        }

        /**
         * The gap is taken as an absolute value, so past and future times both give a positive
         * count. Integer division by 86,400,000 ms per day truncates, so 36 hours gives 1 and 23
         * hours gives 0.
         */
        fun daysSince(timeMillis: Long): Int {
            val diff = abs(timeMillis - Date().time)
            return (diff / 86400000).toInt()
        }

        /**
         * An empty end date returns null. Both strings use the dd-MM-yyyy HH:mm:ss pattern, a null
         * start means now, and unparseable text throws. Whole days are counted with truncation
         * toward zero, so a 47-hour gap gives 1, and an end before the start gives a negative
         * count.
         */
        fun daysUntil(endDate: String, startDate: String?): Int? {
            if (endDate != "") {
                // API 26 and later use java.time. Older versions subtract epoch milliseconds and
                // convert the difference to whole days.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ROOT)
                    val startDateTime =
                        if(startDate != null) {
                            LocalDateTime.parse(startDate, formatter)
                        } else {
                            LocalDateTime.now()
                        }
                    val endDateTime = LocalDateTime.parse(endDate, formatter)
                    ChronoUnit.DAYS.between(startDateTime, endDateTime).toInt()
                } else {
                    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ROOT)
                    val futureDate = sdf.parse(endDate)
                    val start = if(startDate != null) {
                        sdf.parse(startDate)
                    } else {
                        Date()
                    }
                    val diff = futureDate.time - start.time
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                }
            }
            return null
        }

        /**
         * A negative argument gives a time in the past.
         */
        fun minutesFromNow(minutes: Int): Date {
            val cal: Calendar = Calendar.getInstance()
            cal.add(Calendar.MINUTE, minutes)
            return cal.time
        }

        /**
         * For example, 90 minutes gives 5,400,000 ms.
         */
        fun minutesToMillis(minutes: Int): Long {
            // The product is computed in Long, so large minute values do not wrap.
            return minutes * 60L * 1000L
        }

        /**
         * monthNumber is 0-based, and values outside 0..11 return an empty string instead of
         * indexing the array. The locale comes from SettingsRepo when a context is given,
         * otherwise from the device default. short selects the abbreviated names.
         */
        fun getMonthName(context: Context?, monthNumber: Int, short: Boolean): String {
            val settings = DateFormatSymbols(context?.let { SettingsRepo(it).getLocale() } ?: Locale.getDefault())
            val months = if(short) settings.shortMonths else settings.months
            return if (monthNumber < 0 || monthNumber > 11) {
                ""
            } else {
                months[monthNumber]
            }
        }

        /**
         * Formats in UTC with milliseconds and a literal Z suffix, so the result does not depend
         * on the device time zone.
         */
        fun toIsoString(dateMilli: Long): String {
            val stdDate = Date(dateMilli)
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(stdDate)
        }

        /**
         * Delegates to Gson's ISO 8601 parser from position 0, which also accepts time-zone
         * offsets. Any exception is printed and turned into null.
         */
        fun parseIso8601(stringDate: String): Date? {
            return try {
                ISO8601Utils.parse(stringDate, ParsePosition(0))
            } catch (e: Exception) {
                println(e)
                null
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun parseIsoDate(stringDate: String): Date? {
            return try {
                val utcIsoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                utcIsoDateFormat.parse(stringDate)
            } catch (e: Exception) {
                CrashReporter.logException(e)
                null
            }
        }

        /**
         * Subtracts the given years from now and reports whether dob is later than that cutoff.
         * With years 18, a birth 17 years and 11 months ago gives true, and a dob exactly on the
         * cutoff instant gives false.
         */
        fun isYoungerThanYears(dob: Calendar, years: Int): Boolean {
            val minDate: Calendar = Calendar.getInstance()
            minDate.add(Calendar.YEAR, -years)
            return minDate < dob
        }

        /**
         * Null, empty or unparseable strings give false.
         */
        fun isFutureDate(dateStr: String?): Boolean {
            if(dateStr.isNullOrEmpty()) return false
            return parseIsoDate(dateStr)?.after(Date()) ?: false
        }
    }

}
