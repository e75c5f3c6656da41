package com.lanvetro.app.zalmelin.models

/** Autoplay settings of a video playlist ("autoplay", matched by name, lower case). */
enum class PlaylistAutoPlay {
    NONE,
    FIRST_ONLY,
    PLAYLIST_ONLY,
    ALL
}
