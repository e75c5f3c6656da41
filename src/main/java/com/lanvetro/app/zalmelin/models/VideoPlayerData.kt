package com.lanvetro.app.zalmelin.models

/**
 * Data representing a video player's state
 * @param [videoId] The ID of the video
 */
data class VideoPlayerData(val videoId: String) {
  /**
   * These defaults (-1, 0 and null) stay in place when saveState gets a null player.
   */
  var currentWindowIndex = -1
  var playWhenReady: Boolean? = null
  var playbackPosition: Long = 0L
  var hasSound: Boolean? = null
  var duration: Long? = null
  var savedAtTimestamp: Long? = null
}
