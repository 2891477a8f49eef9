package ly.blissful.bliss.api.dataModals

import ai.rever.goonj.models.Track

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.bundleOf

import com.google.firebase.firestore.Exclude

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.getAuthenticatedContentUrl

data class Session(
    var sessionId: String = "",
    var data: SessionServer = SessionServer(),
    val client: SessionClient = SessionClient(),
    val order: Long? = null,
    val downloadState: String = "",
    val downloadedState: String = "",
    val sessionTag: String = "",
    @Exclude var source: String = "Unknown",
    @Exclude var journeyId: String? = null,
    @Exclude var sessionLocal: SessionLocal = SessionLocal(),
) : Parcelable {
    /**
     * Read order mirrors writeToParcel. Nested objects are read in place by their own CREATOR. The
     * two strings after sessionTag are source and journeyId, and only journeyId may come back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        SessionServer.CREATOR.createFromParcel(parcel),
        SessionClient.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString(),
        SessionLocal.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        data.writeToParcel(parcel, flags)
        client.writeToParcel(parcel, flags)
        // A nullable Long is written as a presence flag (0 or 1), followed by the value only when
        // the flag is 1. This lets null survive the round trip.
        if (order == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(order)
        }
        parcel.writeString(downloadState)
        parcel.writeString(downloadedState)
        parcel.writeString(sessionTag)
        parcel.writeString(source)
        parcel.writeString(journeyId)
        sessionLocal.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Exclude
    fun getTrackWithAuthenticatedUrl(source: String = this.source, journeyId: String? = this.journeyId, categoryId: String? = null, tagId: String? = null,  onTrackCreated: (Track) -> Unit) {
        // These are stored on the session before building the track. The session put into the
        // track's bundle then carries the same source and journeyId as the explicit entries.
        this@Session.source = source
        this@Session.journeyId = journeyId
        data.content.getAuthenticatedContentUrl { authenticatedUrl ->
            val track = Track(
                id = sessionId,
                url = authenticatedUrl,
                title = data.details.name,
                artist = data.artists[0].name,
                artwork = data.details.imageLink,
                localConfig = bundleOf(
                    "session" to this,
                    "source" to source,
                    "journey" to journeyId,
                    "categoryId" to categoryId,
                    "tagId" to tagId
                ),
                isHlsActive = RC.isHlsActive()
            )
            // Runs only inside the URL callback, so the track is delivered once the authenticated
            // URL is available.
            onTrackCreated(track)
        }
    }

    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(parcel)
        }

        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }
}
