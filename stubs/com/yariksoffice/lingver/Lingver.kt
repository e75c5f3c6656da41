// Stand-in for Lingver (com.github.YarikSOffice:lingver), which Maven Central does not serve.
// Only the members the app calls: it keeps the chosen locale as the default and applies it to the context's
// resources, as the library does.
package com.yariksoffice.lingver

import android.app.Application
import android.content.Context
import java.util.Locale

class Lingver private constructor(var locale: Locale) {

    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver {
            val created = Lingver(defaultLocale)
            instance = created
            return created
        }

        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver should be initialized first")
    }
}
