/*
 * Holds a session's display text, image link and share link; every field defaults to empty, so it
 * can be built without arguments.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionDetailsServer(
    val description: String = "",
    val imageLink: String = "",
    val durationDescription: String = "",
    val miniDescription: String = "",
    val name: String = "",
    val identifier: String = "",
    val shortDescription: String = "",
    val shareUrl: String = "",
) : Parcelable
