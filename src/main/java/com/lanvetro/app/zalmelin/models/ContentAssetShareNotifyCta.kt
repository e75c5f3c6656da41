/*
 * Content asset for a share call-to-action, read from JSON via Gson. Title, share URL and cgid
 * default to empty strings and description to null. It gives no default background color and a
 * vertical padding of 24.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetShareNotifyCta(

    @SerializedName("title")
    val title: String = "",

    @SerializedName("share_url")
    val shareUrl: String = "",

    @SerializedName("cgid")
    val cgid: String = "",

    @SerializedName("description")
    val description: String? = null

) : ContentAsset() {

    override fun getDefaultBackgroundColorId(): Int? = null

    override fun getDefaultVerticalPadding(): Int = 24
}
