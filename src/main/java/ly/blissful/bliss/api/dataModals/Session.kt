/*
 * Models a playable session and converts it for playback and for parceling. The Parcel constructor
 * reads the server, client and local state back in exactly the order writeToParcel writes them.
 * getTrackWithAuthenticatedUrl records the source and journey on the session, then builds a Track
 * whose bundle carries the session itself. The Track extension properties read these values back
 * by the same keys. The remaining functions derive display values from a session and build a
 * SessionServer from JSON.
 */
package ly.blissful.bliss.api.dataModals

import ai.rever.goonj.models.Track

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat

import com.google.firebase.firestore.Exclude

import ly.blissful.bliss.api.RC
import ly.blissful.bliss.common.getAuthenticatedContentUrl
import org.json.JSONObject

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
     * The read order matches writeToParcel. order is preceded by a 0/1 presence flag. journeyId is
     * the only string read without !! because it is the only nullable string written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(SessionServer::class.java.classLoader)!!,
        SessionClient.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString(),
        SessionLocal.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeParcelable(data, flags)
        client.writeToParcel(parcel, flags)
        // Writes 0 for null, or else 1 followed by the value, so the reader knows whether a long
        // follows.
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
        // Storing source and journeyId on the session first means the Session put into the bundle
        // carries them too, because it parcels both fields.
        this@Session.source = source
        this@Session.journeyId = journeyId
        // The Track is built only inside this callback, once an authenticated URL is delivered.
        // The artist falls back to an empty string when the artists list is empty.
        data.content.getAuthenticatedContentUrl { authenticatedUrl ->
            val track = Track(
                id = sessionId,
                url = authenticatedUrl,
                title = data.details.name,
                artist = data.artists.firstOrNull()?.name.orEmpty(),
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

/**
 * Falls back to a Session whose sessionId is the track id when no Session is stored under
 * KEY_SESSION.
 */
val Track.session: Session
    get() = extras.getParcelable<Session>(KEY_SESSION) ?: Session(id)

val Track.source: String
    get() = extras.getString(KEY_SOURCE) ?: UNKNOWN

val Track.journeyId: String?
    get() = extras.getString(KEY_JOURNEY_ID)

val Track.categoryId: String?
    get() = extras.getString("categoryId")

val Track.tagId: String?
    get() = extras.getString("tagId")

/**
 * Matches against the string form of the tag key set, for example "[Unguided, sleep]". The
 * music/Unguided check runs first because "Unguided" also contains "guide" ignoring case, so that
 * example returns Music. Sets that match neither check also return Music.
 */
val Session.startWrapperTag: String
    get() {
        if (data.tags.keys.toString().contains("music", true) ||
            data.tags.keys.toString().contains("Unguided", true)
        ) {
            return "Music"
        } else if (data.tags.keys.toString().contains("guide", true)) {
            return "Coach Guided"
        }
        return "Music"
    }

val Session.longDescription: String
    get() = HtmlCompat.fromHtml(data.details.description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

/**
 * True only when accessLevel equals ACCESS_PRO (0). ACCESS_PUBLIC (500) or any other level gives
 * false.
 */
val Session.isLocked: Boolean
    get() {
        return if(data.accessLevel == ACCESS_PRO){
            true
        } else {
            false
        }
    }

const val KEY_JOURNEY_ID = "journey"
const val KEY_SOURCE = "source"
const val KEY_SESSION = "session"
const val UNKNOWN = "Unknown"

const val AUDIO_CONTENT = 1
const val VIDEO_CONTENT = 2
const val YOUTUBE_CONTENT = 3

const val ACCESS_PRO = 0L
const val ACCESS_PUBLIC = 500L


/**
 * A missing key makes get, getString, getJSONObject or getJSONArray throw JSONException.
 * SessionServer fields not passed here keep their constructor defaults.
 */
fun deserializeSessionServer(
    jsonObject: JSONObject
): SessionServer {
    val identifier = jsonObject.get("identifier").toString()
    val detailsObject = jsonObject.getJSONObject("details")
    val details = deserializeSessionDetails(detailsObject)
    val artistsList = jsonObject.getJSONArray("artists")
    val id = jsonObject.getString("id")
    val artists = ArrayList<SessionsArtistsServer>().apply {
        for (i in 0 until artistsList.length()) {
            // Each element of artists must be a JSON object, or the cast throws
            // ClassCastException.
            add(deserializeSessionArtistsServer(artistsList[i] as JSONObject))
        }
    }
    val contentObject = jsonObject.getJSONObject("content")
    val content = deserializeSessionContentServer(contentObject)
    val tagsObject = jsonObject.getJSONObject("tags")
    val tags = deserializeTags(tagsObject)


    return SessionServer(
        identifier = identifier,
        details = details,
        artists = artists,
        content = content,
        tags = tags,
        id = id,
    )
}

/**
 * getLong accepts numbers and numeric strings, so {"sleep": 3} gives sleep→3L. A non-numeric value
 * throws JSONException.
 */
fun deserializeTags(tagsObject: JSONObject): HashMap<String, Long> {
    return HashMap<String, Long>().apply {
        tagsObject.keys().forEach {
            val value = tagsObject.getLong(it)
            put(it, value)
        }
    }

}

private fun deserializeSessionArtistsServer(artistObject: JSONObject): SessionsArtistsServer {
    return SessionsArtistsServer(
        imageLink = artistObject.get("imageLink").toString(),
        name = artistObject.get("name").toString(),
    )
}

private fun deserializeSessionContentServer(contentObject: JSONObject): SessionContentServer {
    return SessionContentServer(
        type = contentObject.getInt("type"),
    )
}

/**
 * get(...).toString() turns JSON numbers into text and turns a JSON null into the string "null".
 */
fun deserializeSessionDetails(obj: JSONObject): SessionDetailsServer = SessionDetailsServer(
    description = obj.get("description").toString(),
    imageLink = obj.get("imageLink").toString(),
    durationDescription = obj.get("durationDescription").toString(),
    miniDescription = obj.get("miniDescription").toString(),
    name = obj.get("name").toString(),
    identifier = obj.get("identifier").toString(),
    shortDescription = obj.get("shortDescription").toString(),
)

// The members above in the call forms other files use (Track.getSession(), getSession(track), ...)
@JvmName("sessionOfTrack")
fun Track.getSession(): Session = session

/**
 * The JvmName on each wrapper keeps its JVM signature apart from a getter of the same shape. For
 * example, the property Track.session already compiles to getSession(Track).
 */
@JvmName("sessionOf")
fun getSession(track: Track): Session = track.session

@JvmName("sourceOfTrack")
fun Track.getSource(): String = source

@JvmName("journeyIdOfTrack")
fun Track.getJourneyId(): String? = journeyId

@JvmName("startWrapperTagOf")
fun getStartWrapperTag(session: Session): String = session.startWrapperTag

@JvmName("longDescriptionOf")
fun getLongDescription(session: Session): String = session.longDescription

@JvmName("isLockedSession")
fun Session.isLocked(): Boolean = isLocked

@JvmName("isLockedOf")
fun isLocked(session: Session): Boolean = session.isLocked
