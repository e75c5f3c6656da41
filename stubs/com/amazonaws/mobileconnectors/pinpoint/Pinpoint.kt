// Stand-in for AWS Pinpoint (com.amazonaws:aws-android-sdk-pinpoint), which Maven Central does not serve at the
// version tried (2.22.0). Only the members the app calls. There is no Pinpoint project behind it: the endpoint id
// is made once per install and kept, as the SDK does, and the device token is only remembered locally.
package com.amazonaws.mobileconnectors.pinpoint

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.config.AWSConfiguration
import java.util.UUID

class PinpointConfiguration(
    val context: Context,
    val credentialsProvider: AWSMobileClient,
    val awsConfiguration: AWSConfiguration
)

class EndpointProfile(val endpointId: String)

class TargetingClient internal constructor(private val context: Context) {
    fun currentEndpoint(): EndpointProfile {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_ENDPOINT_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ENDPOINT_ID, it).apply()
        }
        return EndpointProfile(id)
    }

    companion object {
        internal const val PREFS = "com.amazonaws.mobileconnectors.pinpoint.standin"
        private const val KEY_ENDPOINT_ID = "endpoint_id"
    }
}

class NotificationClient internal constructor(private val context: Context) {
    fun registerDeviceToken(token: String?) {
        context.getSharedPreferences(TargetingClient.PREFS, Context.MODE_PRIVATE).edit()
            .putString("device_token", token).apply()
    }
}

class PinpointManager(configuration: PinpointConfiguration) {
    private val context = configuration.context.applicationContext
    val targetingClient = TargetingClient(context)
    val notificationClient = NotificationClient(context)
}
