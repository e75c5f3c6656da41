package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

/**
 * Updates the [String] of the KlarnaPayments js file and writes it to local storage.
 */
internal class KpWrapperUpdater(
    parser: Parser<String>,
    assetName: ResourceType
) : AssetUpdater<String>(parser, assetName) {
    /**
     * Analytics event name used when the KlarnaPayments js file cannot be written.
     */
    override val failureKey: String = "failedToUpdateKpWrapper"
}
