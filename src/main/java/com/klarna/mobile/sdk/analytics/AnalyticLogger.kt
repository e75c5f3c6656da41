package com.klarna.mobile.sdk.analytics

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.klarna.mobile.sdk.analytics.LogLevel
import com.klarna.mobile.sdk.common.analytics.model.AnalyticsEvent
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.core.network.HttpClientProvider
import com.klarna.mobile.sdk.component.util.EnvironmentUtils
import com.klarna.mobile.sdk.core.util.JsonSerializer
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.EndPoints
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.Level
import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.toUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.Random
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Process-wide singleton created by initialize. Sends run on Dispatchers.IO under its own Job, so
 * stop() cancels sends that have not started.
 */
internal class AnalyticLogger private constructor(
    private val httpClient: OkHttpClient
) : CoroutineScope {

    private val job: Job = Job()

    override val coroutineContext: CoroutineContext = job + Dispatchers.IO

    /**
     * Specifies the base url or endpoint used when sending analytic events
     */
    var baseUrl: HttpUrl? = null
        get() = field ?: createBaseUrl().also { field = it }

    /**
     * The current log level
     */
    private var currentLevel: Level = defaultLevel

    /**
     * Create the analytics url from the given endpoints, or from the config file ones if null
     *
     * @param endPoints the analytics endpoints to use
     * @return HttpUrl? representing the endpoints otherwise null
     */
    private fun createBaseUrl(endPoints: EndPoints? = null): HttpUrl? {
        var url: HttpUrl? = null
        try {
            val analyticsEndPoints: EndPoints? = endPoints
                ?: ConfigManager.getInstance().getAsset()
                    ?.configuration?.klarnaSdk?.analytics
            // If getSdkVersion returns 2.0.33 and the URL already ends in
            // inappsdk-android-v2.0.33, no segment is appended. Otherwise the segment is added,
            // but only to URLs containing "in-app".
            url = buildBaseUrlString(endPoints = analyticsEndPoints).toHttpUrlOrNull()?.run {
                newBuilder().apply {
                    val newPathSegment =
                        "$ANALYTICS_PATH_SEGMENT_PREFIX${EnvironmentUtils.getSdkVersion()}"

                    if (!this@run.pathSegments.contains(element = newPathSegment)) {
                        if (this@run.toString().contains(other = "in-app")) {
                            addPathSegment(newPathSegment)
                        } else if (this@run.toString().contains(other = "in-app/")) {
                            addPathSegment(newPathSegment)
                        }
                    }
                }
            }?.build() ?: run {
                Logger.error(
                    owner = this,
                    message = "Unparsable base url, make sure you are working with right url"
                )
                BASE_URL_PROD.toHttpUrlOrNull()?.newBuilder()?.build()
            }
        } catch (t: Throwable) {
            Logger.error(
                owner = this,
                message = "Failed to resolve endpoints for analytics, setting production endpoints as default."
            )
            url =
                BASE_URL_PROD.toHttpUrlOrNull()?.newBuilder()?.build()
        }
        return url
    }

    /**
     * Update the endpoint for analytics requests
     */
    fun updateEndPoints(endPoints: EndPoints) {
        try {
            // If createBaseUrl returns null, the next read of baseUrl rebuilds it from the config
            // file, because the getter treats null as not yet computed.
            baseUrl = createBaseUrl(endPoints)
        } catch (t: Throwable) {
            Logger.error(owner = this, message = "Failed to update analytics url, exception: ${t.message}")
        }
    }

    /**
     * Builds the base url string
     *
     * @param endPoints the analytics endpoints from config file
     * @return base url string depending on sdk environment
     */
    private fun buildBaseUrlString(endPoints: EndPoints? = null): String {
        return try {
            // Chooses the test or production endpoint from the environment. A missing endpoint
            // falls back to the matching built-in constant.
            if (EnvironmentUtils.isTestEnvironment()) {
                endPoints?.testEndpointUrl?.toUrl()?.toString() ?: BASE_URL_TEST
            } else {
                endPoints?.prodEndPointUrl?.toUrl()?.toString() ?: BASE_URL_PROD
            }
        } catch (t: Throwable) {
            Logger.error(owner = this, message = "Failed to get base url, exception: ${t.message}")
            ""
        }
    }

    /**
     * Send an analytic event
     *
     * @param event the event to be sent
     */
    private fun postEvent(event: AnalyticsEvent) {
        baseUrl?.let { nonNullBaseUrl ->
            try {
                // For example: <base>/<eventName>?iid=123&sid=<uuid>&timestamp=<now>.
                val url: HttpUrl = nonNullBaseUrl.newBuilder().apply {
                    addPathSegment(event.name)
                    addQueryParameter(Query.INSTALL_ID, getInstallId().toString())
                    addQueryParameter(Query.SESSION_ID, getSessionId())
                    addQueryParameter(Query.TIMESTAMP, EnvironmentUtils.getCurrentTimestamp())
                }.build()
                val json = JsonSerializer.serialize(event.toMap())
                val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), json)
                val request: Request = Request.Builder().post(requestBody).url(url).build()
                // A blocking call, so it must stay off the main thread. It is wrapped for Firebase
                // Performance monitoring. A non-2xx response is only logged, never retried.
                FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
                when {
                    response.isSuccessful -> Logger.info(
                        owner = this,
                        message = "Analytics Dispatcher: Submitted $currentLevel: ${event.name}"
                    )
                    else -> Logger.warning(
                        owner = this,
                        message = "${event.name} + failed: ${response.code}, ${response.message}"
                    )
                }
                }
            } catch (t: Throwable) {
                Logger.error(
                    owner = this,
                    message = "Failed to post event with exception: ${t.message}"
                )
            }
        } ?: Logger.error(
            owner = this,
            message = "Failed to post event. Analytics url was not correctly set."
        )
    }

    /**
     * Stop logging analytics
     */
    fun stop() {
        // The cancelled Job makes later launch calls on this instance do nothing. Clearing
        // instance lets initialize build a fresh logger.
        job.cancel()
        instance = null
    }

    /**
     * Log an analytics event
     *
     * @param builder the builder representing the event to be logged
     * @return boolean indicating if the event was scheduled for sending
     */
    fun logEvent(builder: AnalyticsEvent.Builder): Boolean {
        // Filters by severity. error passes only Error, info passes Info and Error, all passes
        // everything, off passes nothing.
        val shouldLogEvent = when (currentLevel) {
            Level.error -> builder.level == LogLevel.Error
            Level.info -> builder.level == LogLevel.Info || builder.level == LogLevel.Error
            Level.all -> true
            Level.off -> false
        }

        if (!shouldLogEvent) // Validate the severity of the event
            return false

        // The event is built on the IO thread as well. A builder that throws is dropped, so true
        // means scheduled, not delivered.
        launch(Dispatchers.IO) {
            val event = try {
                builder.build()
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }

            event?.let { sendEvent(it) }
        }
        return true
    }

    /**
     * Perform the operation of sending an event via post request
     *
     * @param event the event to be sent
     */
    private fun sendEvent(event: AnalyticsEvent) {
        try {
            postEvent(event = event)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    companion object {

        @Volatile
        private var instance: AnalyticLogger? = null

        /**
         * Applies to instances created later. setLevel also updates the live instance.
         */
        private var defaultLevel: Level = Level.info

        /** A lazily initialized variable*/
        private var installId: Int? = null

        /** A lazily initialized variable*/
        private var sessionId: String? = null

        /**
         * Initialize [AnalyticLogger]
         *
         * @param client the OkHttpClient for sending analytic event requests
         *
         * @return [AnalyticLogger] an instance of this object
         */
        fun initialize(
            client: OkHttpClient = HttpClientProvider.getHttpClient()
        ): AnalyticLogger {
            // Returns the existing instance if there is one. The client argument is used only when
            // a new instance is created.
            return instance ?: synchronized(this) {
                instance ?: AnalyticLogger(httpClient = client).also { newInstance ->
                    instance = newInstance
                }
            }
        }

        /**
         * Return the install id and create one on null
         *
         * @return Int representing the generated id
         */
        fun getInstallId(): Int {
            // A random value in 0 until Int.MAX_VALUE, kept for the life of the process and shared
            // by every event.
            return installId ?: synchronized(this) {
                installId ?: Random().nextInt(Int.MAX_VALUE).also {
                    installId = it
                }
            }
        }

        /**
         * Generate a session id
         *
         * @return String generated id
         */
        fun createSessionId(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * return the session id and create one on null
         *
         * @return String representing the generated id
         */
        fun getSessionId(): String {
            // One id for the process. It is separate from KlarnaComponent.sessionId.
            return sessionId ?: synchronized(this) {
                sessionId ?: createSessionId().also {
                    sessionId = it
                }
            }
        }

        /**
         * Get the [AnalyticLogger] instance
         *
         * @return [AnalyticLogger] An instance of this [AnalyticLogger]
         * @throws IllegalStateException when the instance is not yet initialized
         */
        fun getInstance(): AnalyticLogger {
            return instance ?: throw IllegalStateException("Analytic logger needs to be initialized first")
        }

        /**
         * Set the log level
         *
         * @param level the level to set this logger at
         */
        fun setLevel(level: Level) {
            defaultLevel = level
            instance?.currentLevel = defaultLevel
        }

        /**
         * Log an analytics event
         *
         * @param builder the builder corresponding to the event to be logged
         */
        fun logEvent(builder: AnalyticsEvent.Builder) {
            // Before initialize, events are dropped and only the stack trace is printed.
            try {
                getInstance().logEvent(builder)
            } catch (stateError: IllegalStateException) {
                stateError.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}

/**
 * Followed by the SDK version to form the versioned path segment.
 */
private const val ANALYTICS_PATH_SEGMENT_PREFIX = "inappsdk-android-v"

private const val BASE_URL_PROD = "https://events.example/v1/in-app/inappsdk-android-v2.0.33"

private const val BASE_URL_TEST = "https://events-staging.example/v1/in-app/inappsdk-android-v2.0.33"

/**
 * Query parameter names added to every event request.
 */
private object Query {
    const val INSTALL_ID = "iid"
    const val SESSION_ID = "sid"
    const val TIMESTAMP = "timestamp"
}
