package com.klarna.mobile.sdk.assets.update

import com.klarna.mobile.sdk.asset.fetch.Precondition
import com.klarna.mobile.sdk.asset.fetch.ResourceType
import com.klarna.mobile.sdk.config.parser.Parser

/**
 * Updates the [Precondition] of the init script and writes it to local storage.
 */
internal class InitScriptPreconditionsUpdater(
    assetParser: Parser<Precondition>,
    assetName: ResourceType,
) : AssetUpdater<Precondition>(assetParser, assetName) {
    /**
     * Analytics event name used when the init script preconditions file cannot be written.
     */
    override val failureKey: String = "failedToUpdateInitScriptPreconditions"
}
