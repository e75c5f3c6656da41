package com.klarna.mobile.sdk.asset.fetch

/**
 * Data class to hold the asset data and its information.
 */
data class AssetData<T>(
    // The asset data.
    val data: T?,
    // The source of the asset data.
    val source: String?,
)
