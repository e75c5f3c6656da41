/*
 * Keeps a process-wide request counter with a fixed limit of ten, plus endpoint flags read from
 * app config. Callers must increment and reset the count themselves. The flags read false when the
 * config section is absent.
 */
package app.common

import android.content.Context
import app.core.AppCache

class RequestLimiter {

    companion object {

        private var count = 0

        fun incrementCount() {
            count++
        }

        fun resetCount() {
            count = 0
        }

        fun isBelowLimit(): Boolean {
            return count < 10
        }

        fun isImageEndpointEnabled(context: Context): Boolean {
            return AppCache.getAppConfig(context).syteConfig?.imageEndpointEnabled ?: false
        }

        fun isSkuEndpointEnabled(context: Context): Boolean {
            return AppCache.getAppConfig(context).syteConfig?.skuEndpointEnabled ?: false
        }
    }

}
