package app.aldabex

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.aldabex.mobile.fortersdk.AldabexSDK
import com.aldabex.mobile.fortersdk.integrationkit.AldabexIntegrationUtils
import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType
import com.aldabex.mobile.fortersdk.models.NavigationType
import com.aldabex.mobile.fortersdk.models.TrackType

class AldabexTracker {

    companion object {

        /**
         * Starts the SDK singleton with the device UID, hooks its activity callbacks into the
         * application, then reports APP_ACTIVE.
         */
        fun initialize(application: LanvetroApp, aldabexKey: String) {
            val deviceId = AldabexIntegrationUtils.getDeviceUID(application)
            val aldabex = AldabexSDK.getInstance()
            aldabex.init(application, aldabexKey, deviceId)
            application.registerActivityLifecycleCallbacks(aldabex.activityLifecycleCallbacks)
            aldabex.trackAction(TrackType.APP_ACTIVE)
        }

        /**
         * Each call goes through the SDK singleton, and nothing is cached here.
         */
        fun trackAction2(trackType: TrackType, message: String) {
            val aldabex = AldabexSDK.getInstance()
            aldabex.trackAction(trackType, message)
        }

        fun trackNavigation2(type: NavigationType, senderClass: String) {
            val aldabex = AldabexSDK.getInstance()
            aldabex.trackNavigation(type, senderClass)
        }

        /**
         * Later tracking is tagged with this merchant account ID.
         */
        fun setAccountUid(accountUid: String) {
            val aldabex = AldabexSDK.getInstance()
            aldabex.setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, accountUid)
        }

        fun clearAccountUid() {
            val aldabex = AldabexSDK.getInstance()
            aldabex.setAccountUID(AldabexAccountIDType.MERCHANT_ACCOUNT_ID, "")
        }

        /**
         * Same device UID that initialize passes to the SDK.
         */
        fun getDeviceUid(context: Context): String = AldabexIntegrationUtils.getDeviceUID(context)

        /** The device's own (non-loopback IPv4) address, empty when it has none. */
        fun getIpAddress(context: Context): String = java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is java.net.Inet4Address }?.hostAddress.orEmpty()
    }
}
