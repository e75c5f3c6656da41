package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

/**
 * Updates the [ConfigFile] and writes it to local storage.
 */
internal class ConfigFileUpdater(
    parser: Parser<ConfigFile>,
    assetName: ResourceType
) : AssetUpdater<ConfigFile>(parser, assetName) {
    /**
     * Analytics event name used when the config file cannot be written.
     */
    override val failureKey: String = "failedToUpdateConfig"
}
