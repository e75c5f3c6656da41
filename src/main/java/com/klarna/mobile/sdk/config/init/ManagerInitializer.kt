/*
 * Hands one shared SdkComponent to the config manager and two caches, and tears the managed
 * singletons down again. resetManagers drops the config and precondition singletons and calls the
 * clear methods of four caches, so the next getInstance call builds new managers.
 */
package com.klarna.mobile.sdk.config.init

import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.config.init.config.ConfigManager
import com.klarna.mobile.sdk.config.init.precondition.PreconditionConfigManager
import com.klarna.mobile.sdk.initscript.cache.InitScriptCache
import com.klarna.mobile.sdk.config.cache.PreconditionCache
import com.klarna.mobile.sdk.wrapper.cache.PaymentsWrapperCache
import com.klarna.mobile.sdk.wrapper.cache.precondition.PaymentsWrapperPreconditionCache
import com.klarna.mobile.sdk.core.log.Logger

internal object ManagerInitializer {

    internal fun attachParentComponent(sdkComponent: SdkComponent) {
        // Each assignment has its own try block. If one getInstance call fails, the error is
        // logged and the remaining managers still get the component. For ConfigManager,
        // getInstance may first build the manager and load its asset.
        try {
            ConfigManager.getInstance().parentComponent = sdkComponent
        } catch (e: Throwable) {
            Logger.error(ManagerInitializer, "Failed to initialize config manager")
        }

        try {
            PaymentsWrapperCache.getInstance().parentComponent = sdkComponent
        } catch (e: Throwable) {
            Logger.error(ManagerInitializer, "Failed to initialize kp wrapper manager")
        }

        try {
            InitScriptCache.getInstance().parentComponent = sdkComponent
        } catch (e: Throwable) {
            Logger.error(ManagerInitializer, "Failed to initialize kp wrapper init script manager")
        }
    }

    internal fun resetManagers() {
        ConfigManager.reset()
        PreconditionConfigManager.reset()
        PaymentsWrapperCache.clear()
        PaymentsWrapperPreconditionCache.clear()
        InitScriptCache.clear()
        PreconditionCache.clearInstance()
    }
}
