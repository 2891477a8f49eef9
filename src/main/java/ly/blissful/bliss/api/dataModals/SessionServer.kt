/*
 * Models a session record read from Firestore and passed between Android components as a
 * Parcelable. Every property has a default, which gives the no-argument constructor that
 * Firestore's object mapping needs. The session getter is kept out of Firestore writes by its
 * exclude annotation, and it builds a new Session on each read.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import com.google.firebase.firestore.Exclude
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SessionServer(
    val dataSummary: SessionDataSummaryServer = SessionDataSummaryServer(),
    val artists: ArrayList<SessionsArtistsServer> = arrayListOf(),
    val artistsIdentifierMap: Map<String, String> = mapOf(),
    val content: SessionContentServer = SessionContentServer(),
    val details: SessionDetailsServer = SessionDetailsServer(),
    val language: String = "",
    val tags: Map<String, Long> = hashMapOf(),
    val identifier: String = "",
    val lastUpdated: Date = Date(),
    val sharableUrl: String? = null,
    val accessLevel: Long = 0,
    val id: String = "",
    val sessionId: String? = null,
    val objectType: String = "sessionServer",
    val trendingIndex: Map<String, Long> = mapOf(),
    val courses: Map<String, String> = mapOf(),
    val lastHLSRetry: Long? = null,
) : Parcelable {
    /** Wraps this server model in a [Session]. */

    @get:Exclude
    val session: Session
        get() = Session(
            data = this
        )


    /**
     * Shows only the identifier, so two sessions with the same identifier print alike in logs.
     */
    override fun toString(): String {
        return "$identifier"
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
