package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

/**
 * A file helper
 */
internal object AssetFileHelper {

    /**
     * Returns the [File] with the given [fileName]
     */
    internal fun getFile(fileName: String): File? {
        // Returns null until KlarnaMobileSDKCommon.application is set, so callers must handle
        // having no file.
        KlarnaMobileSDKCommon.application?.applicationContext?.let { applicationContext ->
            val directory = applicationContext.filesDir
            return File(directory, fileName)
        }
        return null
    }

    /**
     * Writes the given [content] to the file
     */
    @Synchronized
    internal fun writeContent(file: File?, content: String): Boolean {
        if (file != null) {
            // Synchronized so concurrent writes never interleave; writeText replaces the whole
            // file and can throw.
            file.writeText(content)
            return true
        } else {
            return false
        }
    }
}
