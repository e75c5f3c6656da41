/*
 * Maps playback-mode strings to enum constants, and value returns each constant's string.
 */
package com.lanvetro.app.zalmelin.models

import java.util.Locale

/**
 * Describes the type of video
 * @param [type] The type of video
 */
enum class VideoType(val type: String) {
  AUTO_PLAY_LOOP("autoplay_loop"),
  AUTO_PLAY_ONCE("autoplay_once"),
  MANUAL_PLAY("manual_play");

  val value: String
    get() = type

  companion object {
    fun getType(typeName: String): VideoType {
      // Matching ignores case through the root locale, so "AutoPlay_Loop" gives AUTO_PLAY_LOOP,
      // and any unknown name gives MANUAL_PLAY.
      return when (typeName.lowercase(Locale.ROOT)) {
        "autoplay_loop" -> AUTO_PLAY_LOOP
        "autoplay_once" -> AUTO_PLAY_ONCE
        "manual_play" -> MANUAL_PLAY
        else -> MANUAL_PLAY
      }
    }
  }
}
