// Stand-in for the android-youtube-player 8.x/9.x `player` API (not served on Maven Central): the
// events of a YouTubePlayer, as the old API gave them (without the player argument).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants

/**
 * Errors, playback rate, video id and loaded fraction are never reported here, though the
 * library's listener has events for them.
 */
interface YouTubePlayerListener {
    fun onReady()
    fun onStateChange(state: PlayerConstants.PlayerState)
    fun onPlaybackQualityChange(playbackQuality: PlayerConstants.PlaybackQuality)
    fun onVideoDuration(duration: Float)
    fun onCurrentSecond(second: Float)
}

/** A listener that ignores every event it doesn't override. */
abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onReady() {}
    override fun onStateChange(state: PlayerConstants.PlayerState) {}
    override fun onPlaybackQualityChange(playbackQuality: PlayerConstants.PlaybackQuality) {}
    override fun onVideoDuration(duration: Float) {}
    override fun onCurrentSecond(second: Float) {}
}

/** Called once the player is ready to take listeners and videos. */
fun interface YouTubePlayerInitListener {
    fun onInitSuccess(youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer)
}
