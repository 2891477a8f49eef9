package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The playable content of a session: type is AUDIO_CONTENT, VIDEO_CONTENT or YOUTUBE_CONTENT,
 * holder the storage link of the audio and hlsHolder the stream (or video id for YouTube).
 */
@Parcelize
data class SessionContentServer(
    val type: Int = AUDIO_CONTENT,
    val holder: String = "",
    val hlsHolder: String = "",
    val min: Long = 0L, val sec: Long = 0L, val endMin: Long = 0L, val endSec: Long = 0L, // YouTube start and end marks
) : Parcelable
