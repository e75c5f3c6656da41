package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

/**
 * Updates the [Precondition] of the KlarnaPayments js file and writes it to local storage.
 */
internal class KpWrapperPreconditionsUpdater(
    assetParser: Parser<Precondition>,
    assetName: ResourceType
) : AssetUpdater<Precondition>(assetParser, assetName) {
    /**
     * Analytics event name used when the KlarnaPayments js preconditions file cannot be written.
     */
    override val failureKey: String = "failedToUpdateKpWrapperPreconditions"
}
