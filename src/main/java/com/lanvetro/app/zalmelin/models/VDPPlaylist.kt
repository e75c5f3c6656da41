package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a playlist of videos
 * @param [title] The title of the playlist
 * @param [videos] List of videos in the playlist
 */
data class VDPPlaylist(@SerializedName("title") val title: String?,
                       @SerializedName("videos") val videos: List<ContentAssetVideo>?,
                       @SerializedName("autoplay") val autoplay: String?)
