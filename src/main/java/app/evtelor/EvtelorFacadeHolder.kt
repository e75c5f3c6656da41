/*
 * Lazily builds one shared EvtelorFacade from the stored settings, the store's base path and the
 * app API key, and keeps it until clear() is called. Only the first call needs a non-null context;
 * later calls ignore it.
 */
package app.evtelor

import android.content.Context
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.EvtelorFacade

class EvtelorFacadeHolder {
    companion object {

        private var facade : EvtelorFacade? = null

        fun facadeFor(context: Context?) : EvtelorFacade {
            if (facade == null && context != null) {
                val store = SettingsRepo(context).store
                val baseUrl = LanvetroApp.appConfig.getBasePathForStore(store).orEmpty()
                val storeCode = store.storeCode
                facade = EvtelorFacade(baseUrl, "$storeCode/", LanvetroApp.appConfig.apiKey.orEmpty()).rebuildApiService()
            }
            // With no facade yet and a null context, the !! throws a NullPointerException.
            return facade!!
        }

        fun clear() {
            facade = null
        }
    }
}
