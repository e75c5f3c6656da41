/*
 * Wraps the ForterSDK singleton in static calls. initialize takes the device UID, starts the SDK
 * with it and the given key, gives the SDK the application's activity lifecycle callbacks and
 * reports APP_ACTIVE. The other methods pass actions, navigation events and the merchant account
 * id to that same singleton, and each one looks the singleton up again rather than keeping a
 * reference.
 */
package app.aldabex

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.forter.mobile.fortersdk.ForterSDK
import com.forter.mobile.fortersdk.integrationkit.ForterIntegrationUtils
import com.forter.mobile.fortersdk.models.ForterAccountIDType
import com.forter.mobile.fortersdk.models.NavigationType
import com.forter.mobile.fortersdk.models.TrackType

class AldabexTracker {

    companion object {

        fun initialize(application: LanvetroApp, aldabexKey: String) {
            val deviceId = ForterIntegrationUtils.getDeviceUID(application)
            val aldabex = ForterSDK.getInstance()
            aldabex.init(application, aldabexKey, deviceId)
            // Once registered, the application sends every activity's lifecycle events to the SDK,
            // so no activity has to report them itself.
            application.registerActivityLifecycleCallbacks(aldabex.activityLifecycleCallbacks)
            aldabex.trackAction(TrackType.APP_ACTIVE)
        }

        fun trackAction(trackType: TrackType, message: String) {
            val aldabex = ForterSDK.getInstance()
            aldabex.trackAction(trackType, message)
        }

        fun trackNavigation(type: NavigationType, senderClass: String) {
            val aldabex = ForterSDK.getInstance()
            aldabex.trackNavigation(type, senderClass)
        }

        fun setAccountUid(accountUid: String) {
            val aldabex = ForterSDK.getInstance()
            // The id is always sent with the MERCHANT_ACCOUNT_ID type; clearAccountUid sends an
            // empty string under that same type.
            aldabex.setAccountUID(ForterAccountIDType.MERCHANT_ACCOUNT_ID, accountUid)
        }

        fun clearAccountUid() {
            val aldabex = ForterSDK.getInstance()
            aldabex.setAccountUID(ForterAccountIDType.MERCHANT_ACCOUNT_ID, "")
        }

        /**
         * Comes from the same source that initialize passes to init, so both report the same
         * device id.
         */
        fun getDeviceUid(context: Context): String = ForterIntegrationUtils.getDeviceUID(context)

        /** The device's own (non-loopback IPv4) address, empty when it has none. */
        fun getIpAddress(context: Context): String = java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is java.net.Inet4Address }?.hostAddress.orEmpty()
    }
}
