/*
 * Reads the KpWrapper resource as plain text through AssetReader, and reports asset and file read
 * failures under KpWrapper analytics keys.
 */
package com.klarna.mobile.sdk.config.asset

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

internal class KpWrapperAssetReader(parser: Parser<String>, val assetName: ResourceType) :
    AssetReader<String>(parser, assetName) {

    override fun getAssetErrorKey(): String {
        return "failedToReadKpWrapperAsset"
    }

    override fun getFileErrorKey(): String {
        return "failedToReadKpWrapperFile"
    }
}
