/*
 * Holds a page asset that Gson reads from JSON: its page_title plus nullable playlist description
 * and playlist objects.
 */
package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

data class ContentAssetVDP(
        @SerializedName("page_title")
        val pateTitle: String?,
        @SerializedName("playlist_description")
        val playlistDescription: VDPPlaylistDescription?,
        @SerializedName("playlist")
        val playlist: VDPPlaylist?
) {
}
