package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

internal object FileHelper {

    /**
     * Null when there is no application, the file is not in filesDir, or anything throws.
     */
    fun getFile(fileName: String): File? {
        return try {
            val context = KlarnaMobileSDKCommon.application?.applicationContext
            val file = context?.run {
                val file = File(filesDir, fileName)
                if (file.exists()) {
                    file
                } else {
                    null
                }
            }
            file
        } catch (exception: Throwable) {
            null
        }
    }

    /**
     * Reads the contents of this file into a String.
     *
     * @return the content of this file as a String, or null if it can't be read.
     */
    @Synchronized
    fun readText(file: File) : String? {
        // Synchronized on FileHelper, so reads through it run one at a time; text is decoded as
        // UTF-8.
        return try {
            file.readText()
        } catch (e: Throwable) {
            null
        }
    }
}
