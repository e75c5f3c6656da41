/*
 * Reads init-script Precondition data through AssetReader from the files directory or the bundled
 * assets, and reports read failures under analytics keys specific to init-script preconditions.
 */
package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

internal class InitScriptPreconditionsAssetReader(
    assetParser: Parser<Precondition>,
    val assetName: ResourceType
) :
    AssetReader<Precondition>(assetParser, assetName) {

    override fun getAssetErrorKey(): String {
        return "failedToReadInitScriptPreconditionsAsset"
    }

    override fun getFileErrorKey(): String {
        return "failedToReadInitScriptPreconditionsFile"
    }
}
