package com.lanvetro.app.zalmelin.models

import com.google.gson.annotations.SerializedName

/**
 * Playlist description.
 * @param [title] The title of the playlist
 * @param [subtitle] The subtitle for the playlist
 * @param [description] Raw text for the video description in the playlist
 */
data class VDPPlaylistDescription(
  @SerializedName("title") val title: String?,
  @SerializedName("subtitle") val subtitle: String?,
  @SerializedName("description") val description: String)
