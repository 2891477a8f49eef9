package ly.blissful.bliss.api.dataModals

import ai.rever.goonj.models.Track
import androidx.core.text.HtmlCompat
import org.json.JSONObject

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

val Session.startWrapperTag: String
    get() {
        // Matches on the joined text of the tag keys, ignoring case. Music and Unguided are
        // checked first, so an "Unguided" key gives Music even though it contains "guide". No
        // match also gives Music.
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

val Session.isLocked: Boolean
    get() {
        // Only ACCESS_PRO locks; every other level, including ACCESS_PUBLIC, is unlocked.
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


fun deserializeSessionServer(
    jsonObject: JSONObject
): SessionServer {
    // get().toString() accepts non-string values, but any missing required key throws
    // JSONException.
    val identifier = jsonObject.get("identifier").toString()
    val detailsObject = jsonObject.getJSONObject("details")
    val details = deserializeSessionDetails(detailsObject)
    val artistsList = jsonObject.getJSONArray("artists")
    val id = jsonObject.getString("id")
    val artists = ArrayList<SessionsArtistsServer>().apply {
        for (i in 0 until artistsList.length()) {
            // Throws ClassCastException if an artist entry is not a JSON object.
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

fun deserializeTags(tagsObject: JSONObject): HashMap<String, Long> {
    return HashMap<String, Long>().apply {
        tagsObject.keys().forEach {
            // Throws JSONException if a tag value cannot be read as a long.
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

fun deserializeSessionDetails(obj: JSONObject): SessionDetailsServer = SessionDetailsServer(
    description = obj.get("description").toString(),
    imageLink = obj.get("imageLink").toString(),
    durationDescription = obj.get("durationDescription").toString(),
    miniDescription = obj.get("miniDescription").toString(),
    name = obj.get("name").toString(),
    identifier = obj.get("identifier").toString(),
    shortDescription = obj.get("shortDescription").toString(),
)
