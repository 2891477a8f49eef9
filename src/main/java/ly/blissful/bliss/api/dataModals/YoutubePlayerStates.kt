/*
 * Maps the YouTube player library's state and quality enums to the session strings recorded in the
 * session status.
 */
package ly.blissful.bliss.api.dataModals

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants

// The YouTube player's states and qualities as the SessionLocal values (SessionLocalKt.kt) that the
// session status records.

fun parseSessionState(state: PlayerConstants.PlayerState): String = when (state) {
    // The when is exhaustive over the enum with no else branch, so every library state needs its
    // own mapping here. A cued video counts as loading.
    PlayerConstants.PlayerState.UNSTARTED -> un_stared_session
    PlayerConstants.PlayerState.ENDED -> completed_session
    PlayerConstants.PlayerState.PLAYING -> playing_session
    PlayerConstants.PlayerState.PAUSED -> paused_session
    PlayerConstants.PlayerState.BUFFERING -> buffering_session
    PlayerConstants.PlayerState.VIDEO_CUED -> loading_session
    PlayerConstants.PlayerState.UNKNOWN -> unknown_session
}

/**
 * Each quality maps one to one to a session quality string, with DEFAULT and UNKNOWN kept apart.
 */
fun parsePlaybackQuality(quality: PlayerConstants.PlaybackQuality): String = when (quality) {
    PlayerConstants.PlaybackQuality.SMALL -> small_session_quality
    PlayerConstants.PlaybackQuality.MEDIUM -> medium_session_quality
    PlayerConstants.PlaybackQuality.LARGE -> large_session_quality
    PlayerConstants.PlaybackQuality.HD720 -> hd720_session_quality
    PlayerConstants.PlaybackQuality.HD1080 -> hd1080_session_quality
    PlayerConstants.PlaybackQuality.HIGH_RES -> high_res_quality
    PlayerConstants.PlaybackQuality.DEFAULT -> default_quality
    PlayerConstants.PlaybackQuality.UNKNOWN -> unknown_session_quality
}
