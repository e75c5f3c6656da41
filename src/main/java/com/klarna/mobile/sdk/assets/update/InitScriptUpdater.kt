package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

/**
 * Updates the [String] of the init script and writes it to local storage.
 */
internal class InitScriptUpdater(
    parser: Parser<String>,
    assetName: ResourceType
) : AssetUpdater<String>(parser, assetName) {
    /**
     * Analytics event name used when the init script cannot be written.
     */
    override val failureKey: String = "failedToUpdateInitScript"
}
