package com.klarna.mobile.sdk.asset.fetch

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.core.analytics.event.payload.AssetValidationPayload
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.assets.bundled.AssetFileManager
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.network.HttpClientProvider
import com.klarna.mobile.sdk.core.util.Either
import com.klarna.mobile.sdk.core.util.ValidationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal abstract class AssetFetcher<T> : PersistedAssetLoader<T>() {

    /**
     * @property client the [OkHttpClient] used to fetch the asset, created on first use.
     */
    private val client: OkHttpClient by lazy { HttpClientProvider.getHttpClient() }

    /**
     * The resource url to be fetched
     */
    abstract val url: String?

    /**
     * The name of the asset to be fetched
     */
    abstract val assetName: String

    /**
     * The event logged once the asset has been fetched
     */
    abstract val errorEvent: AnalyticsEventType

    /**
     * The event logged with the last modified value once the asset has been updated
     */
    abstract val successEvent: AnalyticsEventType

    /**
     * An optional loader holding the [Precondition] of the fetched asset
     */
    abstract val cache: PersistedAssetLoader<Precondition>?



    /**
     * @see PersistedAssetLoader.clearAsset
     */
    override fun clearAsset() {
        // The stored precondition is cleared with the asset, so a later request is not sent with a
        // date for an asset that is no longer held.
        super.clearAsset()
        cache?.clearAsset()
    }

    /**
     * Fetches an updated version of the asset from [url].
     */
    fun sendLoadEvent() {
        try {
            // With no application set, the bundled copy is skipped and only the remote fetch runs.
            KlarnaMobileSDKCommon.application?.applicationContext?.let {
                // When the bundled files are newer than the persisted ones, both the asset and its
                // precondition are copied from the bundle. Both loaders are then cleared so they
                // don't keep the older values.
                if (AssetFileManager.isAssetNewer(it, cache?.resourceType)) {
                    AssetFileManager.copyFromAssets(it, resourceType)
                    AssetFileManager.copyFromAssets(it, cache?.resourceType)
                    clearAsset()
                }
            }
        } catch (e: Throwable) {
            // Failures here don't stop the remote fetch
        }

        fetchAsync(
            buildRequest()
        ) { result ->
            runCatching {
                result.fold({
                    reportFetchFailure(it.message)
                }, { response: Response? ->
                    val body = response?.body?.string()
                    // Status 304 and every status other than 200 arrive as a null response and end
                    // here, so nothing is loaded and no failure is reported.
                    if (body == null) {
                        return@fold
                    }
                    val remoteAsset = remoteAsset.parse(body)
                    // A body that fails to parse is dropped without a report.
                    if (remoteAsset == null) {
                        return@fold
                    }
                    val assetData = AssetData<T>(
                        data = remoteAsset,
                        source = body
                    )
                    // Parses the precondition from the response header
                    val precondition = runCatching {
                        // A missing header, a null cache or a failure while wrapping all give a
                        // null precondition, which compareVersions then treats as having no date.
                        response.header(LAST_MODIFIED_HEADER)?.let {
                            cache?.remoteAsset?.wrap(Precondition(it))
                        }
                    }.getOrNull()
                    // Called before the new values are passed to onBundledAssetLoaded, so
                    // loadAsset inside validate can still return the previously held asset and
                    // precondition. The returned result is only reported; the loading below
                    // happens whatever it is.
                    validate(assetData, precondition)
                    this.onBundledAssetLoaded(assetData)
                    cache?.onBundledAssetLoaded(precondition)
                    Logger.info(
                        this@AssetFetcher,
                        "$resourceType updated to version: ${precondition?.data?.lastModified ?: "unknown"}"
                    )
                    // Logs successEvent with the precondition's lastModifiedValue. The extra is
                    // null when no precondition was obtained.
                    saveLastModified(precondition?.data?.lastModified)
                })
            }.onFailure {
                reportFetchFailure(it.message)
            }
        }
    }

    private fun saveLastModified(lastModified: String?) {
        logEvent(
            AnalyticsEventFactory.create(successEvent).withExtra("lastModified" to lastModified)
        )
    }

    private fun reportFetchFailure(message: String?) {
        val fetchFailure = "Failed to fetch ${resourceType.name} from remote, error: $message"
        logEvent(AnalyticsEventFactory.createError(assetName, fetchFailure))
    }

    private fun reportErrorEvent() {
        logEvent(AnalyticsEventFactory.create(errorEvent))
    }

    /**
     * Builds a request to fetch the asset.
     * @return the built [Request].
     */
    private fun buildRequest(): Request? {
        // Any exception while building, such as an invalid url, is logged and gives a null
        // request. fetchAsync then does nothing and never invokes the callback.
        return try {
            Request.Builder()
                .url(url!!)
                .get().apply {
                    // Add -If-Modified-Since header based on the cached data, i.e. lastModifiedValue.
                    cache?.getCachedAsset()?.data?.let {
                        header(IF_MODIFIED_SINCE_HEADER, it.lastModified)
                    }
                }
                .build()
        } catch (thr: Throwable) {
            Logger.error(this, "Failed to create a network request to fetch asset, message: ${thr.message}")
            null
        }
    }

    private fun fetchAsync(request: Request?,
                           onResult: ((Either<Throwable, Response>) -> Unit)? = null) {
        // A null request starts no coroutine, so onResult is never called.
        if (request != null) {
            launch(Dispatchers.IO) {
                try {
                    // Exceptions from executing the call are passed on as Either.failure, which
                    // sendLoadEvent reports as a fetch failure.
                    FirebasePerfOkHttpClient.execute(client.newCall(request)).apply {
                        when (code) {
                            200 -> {
                                // Successfully sent request
                                onResult?.invoke(Either.success(this))
                                // Report the successful fetch
                                reportErrorEvent()
                            }

                            304 -> {
                                // The asset is already up to date.
                                Logger.info(
                                    this@launch,
                                    "$resourceType already up to date"
                                )
                                onResult?.invoke(Either.success(null))
                            }

                            else -> onResult?.invoke(Either.success(null))
                        }
                    }
                } catch (thr: Throwable) {
                    // Pass the failure on
                    onResult?.invoke(Either.failure(thr))
                }
            }
        }
    }

    /**
     * Validates a remotely loaded asset with the precondition to check if it's newer than the in-process one.
     *
     * @param data the asset wrapped as [AssetData].
     * @param precondition a [Precondition] from response header to help check if the asset is newer.
     * @return a [ValidationResult] indicating success or failure of the validation.
     */
    fun validate(data: AssetData<T>?, precondition: AssetData<Precondition>?): ValidationResult {
        return try {
            // Exceptions from loading or comparing are reported as a validation error and give
            // UNCERTAIN instead of being thrown.
            val precondition2 = cache?.loadAsset()
            val asset = loadAsset()
            val sameAsset = isSameAsset(data, asset)
            val validationResult = compareVersions(precondition, precondition2, sameAsset)
            reportValidation(validationResult, data, precondition, asset, precondition2, sameAsset)
            validationResult
        } catch (e: Throwable) {
            val validationError = "Failed to validate asset, exception: ${e.message}"
            logEvent(AnalyticsEventFactory.createError(AnalyticsEventType.ASSET_VALIDATION_ERROR.eventName, validationError))
            ValidationResult.UNCERTAIN
        }
    }

    /**
     * Compares the versions of the latest remote asset and the in process one.
     *
     * @param precondition2 a [Precondition] from the next remote asset.
     * @param precondition1 a [Precondition] from the in process remote asset.
     * @param sameAsset whether the latest remote and in-process assets are the same.
     * @return a [ValidationResult] indicating which version is the latest.
     */
    open fun compareVersions(
        precondition2: AssetData<Precondition>?,
        precondition1: AssetData<Precondition>?,
        sameAsset: Boolean
    ): ValidationResult {
        // The first parameter is the newly fetched precondition and the second the one held
        // before; validate passes them in that order. Outcomes: neither date parses gives SUCCESS;
        // only the new one parses gives UNCERTAIN; only the old one parses gives FAILURE; a newer
        // date gives SUCCESS, or UNCERTAIN if the asset is unchanged; an equal date gives SUCCESS
        // only for an unchanged asset; an older date gives FAILURE.
        val date = precondition2?.data?.parseLastModified()
        val date2 = precondition1?.data?.parseLastModified()
        return when {
            date2 == null ->
                when {
                    date == null -> ValidationResult.SUCCESS
                    else -> ValidationResult.UNCERTAIN
                }

            date == null -> ValidationResult.FAILURE
            date.after(date2) ->
                when {
                    sameAsset -> ValidationResult.UNCERTAIN
                    else -> ValidationResult.SUCCESS
                }

            date == date2 ->
                when {
                    sameAsset -> ValidationResult.SUCCESS
                    else -> ValidationResult.FAILURE
                }

            else -> ValidationResult.FAILURE
        }
    }

    /**
     * Checks if the latest remote asset and the in process one are the same.
     *
     * @param data the latest remote asset.
     * @param asset the in-process asset.
     * @return true if they are the same.
     */
    open fun isSameAsset(data: AssetData<T>?, asset: AssetData<T>?): Boolean {
        // Relies on AssetData equality. Subclasses can override this to compare differently.
        return data == asset
    }

    /**
     * Reports a [ValidationResult]
     *
     * @param validationResult the [ValidationResult] to report.
     * @param data the latest remote asset.
     * @param cache the [Precondition] of the latest remote asset.
     * @param asset the in-process asset.
     * @param cachedAsset the [Precondition] of the in-process asset.
     * @param sameData whether the latest remote and in-process assets are the same.
     */
    private fun reportValidation(
        validationResult: ValidationResult,
        data: AssetData<T>?,
        cache: AssetData<Precondition>?,
        asset: AssetData<T>?,
        cachedAsset: AssetData<Precondition>?,
        sameData: Boolean
    ) {
        // The payload carries the two preconditions rather than the assets. assetValid is the
        // sameAsset flag and can differ from the result.
        logEvent(
            when (validationResult) {
                ValidationResult.SUCCESS -> AnalyticsEventFactory.create(
                    AnalyticsEventType.ASSET_VALIDATION_SUCCESS
                )

                ValidationResult.UNCERTAIN -> AnalyticsEventFactory.create(
                    AnalyticsEventType.ASSET_VALIDATION_UNCERTAIN
                )

                ValidationResult.FAILURE -> AnalyticsEventFactory.createError(
                    AnalyticsEventType.ASSET_VALIDATION_FAILURE.eventName,
                    null
                )
            }.withTypedPayload(
                AssetValidationPayload(
                    assetName = resourceType,
                    data = cache?.data,
                    cache = cachedAsset?.data,
                    assetValid = sameData
                )
            )
        )
    }

    companion object {
        internal const val LAST_MODIFIED_HEADER = "Last-Modified"
        internal const val IF_MODIFIED_SINCE_HEADER = "If-Modified-Since"
    }
}
