/*
 * Reads the init script as plain text through AssetReader, and reports asset and file read
 * failures under init-script analytics keys.
 */
package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

internal class InitScriptAssetReader(parser: Parser<String>, val assetName: ResourceType) :
    AssetReader<String>(parser, assetName) {

    override fun getAssetErrorKey(): String {
        return "failedToReadInitScriptAsset"
    }

    override fun getFileErrorKey(): String {
        return "failedToReadInitScriptFile"
    }
}
