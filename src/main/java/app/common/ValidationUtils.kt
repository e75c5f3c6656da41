/*
 * String checks for reference codes and URL schemes.
 */
package app.common

class ValidationUtils {

    companion object {
        /**
         * Reads the first 8 characters and accepts them only as 3 ASCII letters followed by 5
         * digits. ABC12345XYZ gives ABC12345, while AB123456 or any string shorter than 8 gives
         * null.
         */
        fun extractReferenceCode(raf: String?): String? {
            if(raf == null || raf.length < 8) {
                return null
            }
            val code = if(raf.length > 8) {
                raf.substring(0, 8)
            } else {
                raf
            }

            return if(Regex("^[a-zA-Z]{3}\\d{5}$").matches(code)) {
                code
            } else {
                null
            }
        }

        fun httpToHttps(url: String?): String? {
            if(url != null && url.length > 5) {
                val prefix = url.substring(0, 5)
                return if(prefix.lowercase() == "http:") {
                    "https:" + url.substring(5)
                } else {
                    url
                }
            }
            return url
        }
    }
}
