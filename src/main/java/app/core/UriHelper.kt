/*
 * Provides null-tolerant Uri helpers: reading the first path segment or the authority, and
 * comparing a scheme with the app's R.string.scheme value. Missing input yields an empty string or
 * null instead of throwing.
 */
package app.core

import android.content.Context
import android.net.Uri
import com.lanvetro.coast.R

object UriHelper {
    @JvmStatic
    fun firstPathSegment(uri: Uri?): String = uri?.run {
        when (pathSegments.size > 0) {
            true -> pathSegments[0]
            else -> ""
        }
    } ?: ""

    fun authorityOf(uri: Uri?): String? = uri?.authority

    fun schemeString(context: Context?): String = context?.run {
        getString(R.string.scheme)
    } ?: ""

    fun matchesScheme(context: Context, uri: Uri): Boolean =
        schemeString(context) == uri.scheme

    /**
     * A null url compares null with a non-null string, so the result is false.
     */
    fun isSameScheme(context: Context?, url: String?) =
        schemeString(context) == url?.let { Uri.parse(it).scheme }
}
