// Stand-in for the android-youtube-player 8.x/9.x `player` API (not served on Maven Central): the
// player handed to YouTubePlayerInitListener; YouTubePlayerView backs it with the served 12.1.0 player.
package com.pierfrancescosoffritti.androidyoutubeplayer.player

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener

/**
 * Offers only loading, pausing and adding listeners; the library's player also plays, cues, seeks,
 * sets the volume and removes listeners.
 */
interface YouTubePlayer {
    /** Loads and plays [videoId] from [startSeconds]. */
    fun loadVideo(videoId: String, startSeconds: Float)

    fun pause()

    /** Adds [listener]; false if it was already added. */
    fun addListener(listener: YouTubePlayerListener): Boolean
}
