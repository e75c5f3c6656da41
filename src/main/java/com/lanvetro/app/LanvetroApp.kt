/*
 * Sets up the application process. onCreate applies stored preferences, starts third-party SDKs,
 * clears caches, decrypts the configuration bundled in assets, and then starts the services that
 * read that configuration. The companion object holds the process-wide instance, the remote flags
 * and the decrypted config, and only this class writes them.
 */
package com.lanvetro.app

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import app.basket.sync.AppConfigLocal
import app.cache.customer.CustomerCache
import app.common.RemoteConfigFlags
import app.common.withNonNullThree
import app.core.AppPrefs
import app.error.ErrorDisplay
import app.aldabex.AldabexTracker
import com.exponea.sdk.Exponea
import com.exponea.sdk.models.ExponeaConfiguration
import com.facebook.FacebookSdk
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.Gson
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.yariksoffice.lingver.Lingver
import io.branch.referral.Branch
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.jetbrains.anko.doAsync
import com.bumptech.glide.Glide
import android.provider.Settings
import timber.log.Timber

class LanvetroApp : MultiDexApplication() {

    /**
     * Glide's disk-cache clearing and the pager-position reset run on a background thread through
     * doAsync, so they may finish after this returns. The payment option setting is cleared at
     * once on the calling thread. onCreate calls this on every process start.
     */
    fun clearCache() {
        doAsync {
            Glide.get(applicationContext).clearDiskCache()
            AppPrefs.fromContext(applicationContext).setLastViewPagerPosition(0)
        }
        AppPrefs.fromContext(applicationContext).clearPaymentOptionSetting()
    }

    fun loadAppConfig() {
        // The whole asset is read into memory, and use closes the stream. A missing asset throws
        // IOException out of onCreate.
        val encryptedData = assets.open("app-config.dat").use { it.readBytes() }
        // appConfig is lateinit, so this must run before anything reads it, including
        // AldabexTracker and initExponea in onCreate.
        appConfig =
            Gson().fromJson(decrypt(encryptedData), AppConfigLocal::class.java)
    }

    // AES/CBC decryption of the bundled config; key and IV use the same 16 bytes.
    fun decrypt(encryptedData: ByteArray): String {
        // copyOfRange(0, 16) keeps the first 16 bytes, which gives a 128-bit AES key; a source
        // shorter than 16 bytes throws IndexOutOfBoundsException.
        val keyBytes = "AES_KEY_16_CHARS".toByteArray(Charsets.UTF_8).copyOfRange(0, 16)
        val iv = "AES_KEY_16_CHARS".toByteArray(Charsets.UTF_8).copyOfRange(0, 16)
        // With PKCS5 padding, doFinal strips the padding and throws BadPaddingException when it is
        // invalid, as with a corrupted asset, and that failure propagates out of onCreate.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv)
        )
        // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android,
        // before Gson parses the JSON.
        return String(cipher.doFinal(encryptedData))
    }

    fun initExponea() {
        // Exponea is configured only inside the withNonNullThree block, from the three exponea
        // fields of appConfig.
        withNonNullThree(
            appConfig.exponeaProjectToken,
            appConfig.exponeaAuthToken,
            appConfig.exponeaBaseUrl
        ) { projectToken, authToken, baseUrl ->
            val exponeaConfiguration = ExponeaConfiguration()
            // The auth token gets a "Token " prefix, so an authToken of abc is sent as "Token
            // abc".
            exponeaConfiguration.authorization = "Token $authToken"
            exponeaConfiguration.projectToken = projectToken
            exponeaConfiguration.baseURL = baseUrl
            Exponea.init(this, exponeaConfiguration)
        }
    }

    override fun onCreate() {

        // remoteConfig and the default night mode are set before super.onCreate, so both are in
        // place ahead of every later step.
        remoteConfig = RemoteConfigFlags()
        AppCompatDelegate.setDefaultNightMode(AppPrefs.fromContext(applicationContext).getDarkMode())
        super.onCreate()

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        Branch.getAutoInstance(applicationContext)

        setKlarnaLogLevel()
        clearCache()
        // instance is assigned only after the SDK setup and clearCache, so code run by those steps
        // cannot read LanvetroApp.instance.
        instance = this

        loadAppConfig()

        // The tree is planted after loadAppConfig and the SDK setup, so CrashReportingTree does
        // not forward errors logged by those earlier steps.
        Timber.plant(CrashReportingTree())

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        try {
            // Failures are swallowed and logged at debug level, which CrashReportingTree does not
            // forward. Startup then continues without the provider update.
            ProviderInstaller.installIfNeeded(this)
        } catch (e: Exception) {
            Timber.d(e)
            e.printStackTrace()
        }
        WebView.setWebContentsDebuggingEnabled(false)

        CustomerCache.getInstance().init(this)

        Lingver.init(this, Locale.getDefault())

        // The flag is reset on every process start, so it covers only the current process.
        AppPrefs.fromContext(applicationContext).emptiedCartThisSession = false
        // A null aldabexKey is passed on as an empty string, so initialization is not skipped.
        AldabexTracker.initialize(this, appConfig.aldabexKey ?: "")
        initExponea()
    }

    // Forwards error-level log entries to crash reporting.
    private class CrashReportingTree : Timber.Tree() {
        /**
         * Only ERROR entries are forwarded, and only their throwable. The tag and message are
         * dropped, and t is null when an entry was logged without one.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.ERROR) {
                ErrorDisplay.logError(t)
            }
        }
    }

    /**
     * Key of the encrypted preferences: fixed per install and device, so stored values stay
     * readable across launches.
     */
    @SuppressLint("HardwareIds")
    fun getSecureKey(): String =
        packageName + ":" + (Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "")

    fun setKlarnaLogLevel() {
        KlarnaMobileSDKCommon.setLoggingLevel(KlarnaLoggingLevel.Error)
    }

    /**
     * Reading any of these before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    companion object {

        lateinit var instance: LanvetroApp
            private set
        lateinit var remoteConfig: RemoteConfigFlags
            private set
        lateinit var appConfig: AppConfigLocal
            private set
    }
}
