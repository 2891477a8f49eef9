// Stand-in for the android-youtube-player 8.x/9.x `player` API (not served on Maven Central; only
// 11.1.0+ are, with a `core.player` package and another API): the player states and qualities,
// the same names as those of the served 12.1.0 library that YouTubePlayerView plays with.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

object PlayerConstants {
    enum class PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

    enum class PlaybackQuality { UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT }
}
