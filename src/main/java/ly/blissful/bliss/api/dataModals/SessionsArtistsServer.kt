/*
 * Describes one artist of a session. Defaults on every field let Firestore build it from a
 * document. Parcelize carries the constructor fields but not ref, which lives in the body.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import com.google.firebase.firestore.DocumentReference
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionsArtistsServer(
    val imageLink: String = "",
    val languages: ArrayList<String> = arrayListOf(),
    val name: String = "",
    val miniDescription: String = "",
    val identifier: String = ""
) : Parcelable {
    // Not stored: always reads as null and ignores writes.
    var ref: DocumentReference?
        get() = null
        set(value) {}

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
}
