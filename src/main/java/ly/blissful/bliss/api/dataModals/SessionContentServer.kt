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
) : Parcelable
