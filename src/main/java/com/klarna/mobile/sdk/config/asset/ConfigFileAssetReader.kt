/*
 * Reads ConfigFile data through AssetReader from the files directory or the bundled assets, and
 * reports read failures under config-specific analytics keys.
 */
package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser
import com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile

internal class ConfigFileAssetReader(parser: Parser<ConfigFile>, val assetName: ResourceType) :
    AssetReader<ConfigFile>(parser, assetName) {

    override fun getAssetErrorKey(): String {
        return "failedToReadConfigAsset"
    }

    override fun getFileErrorKey(): String {
        return "failedToReadConfigFile"
    }
}
