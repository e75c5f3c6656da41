// Stand-in for the Exponea Android SDK (com.exponea.sdk), which Maven Central does not serve.
// Only the members the app calls. Tracking is written to the Android log; nothing is sent anywhere.
package com.exponea.sdk

import android.content.Context
import android.content.Intent
import android.util.Log
import com.exponea.sdk.models.CustomerIds
import com.exponea.sdk.models.ExponeaConfiguration
import com.exponea.sdk.models.PropertiesList

object Exponea {
    private const val TAG = "Exponea"
    var isInitialized = false
        private set

    fun init(context: Context, configuration: ExponeaConfiguration) {
        isInitialized = true
        Log.i(TAG, "init project ${configuration.projectToken} at ${configuration.baseURL}")
    }

    fun identifyCustomer(customerIds: CustomerIds, properties: PropertiesList) {
        Log.i(TAG, "identify ${customerIds.ids} ${properties.properties}")
    }

    fun trackEvent(properties: PropertiesList, timestamp: Double? = null, eventType: String?) {
        Log.i(TAG, "event $eventType ${properties.properties}")
    }

    fun handleCampaignIntent(intent: Intent?, appContext: Context): Boolean {
        Log.i(TAG, "campaign ${intent?.data}")
        return intent?.data != null
    }
}
