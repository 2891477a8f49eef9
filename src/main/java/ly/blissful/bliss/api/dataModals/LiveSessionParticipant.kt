package ly.blissful.bliss.api.dataModals

import com.google.firebase.Timestamp

/**
 * emoji defaults to null, and the join time is set when the object is constructed.
 */
data class LiveSessionParticipant(
    val userDetails: UserDetails = UserDetails(),
    val joinedLiveSessionAt: Timestamp = Timestamp.now(),
    val emoji:String? = null,
    val host: Boolean = false
)

/**
 * This user as a participant of a live session. The creator is added with mute = true: it joins
 * without an emoji, as the host.
 */
fun UserDetails.liveSessionParticipant(emoji: String? = null, mute: Boolean = false) =
    LiveSessionParticipant(userDetails = this, emoji = emoji, host = mute)
