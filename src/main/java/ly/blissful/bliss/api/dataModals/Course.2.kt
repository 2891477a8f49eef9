package ly.blissful.bliss.api.dataModals

import org.json.JSONObject

/**
 * Any missing or mistyped key makes the org.json getters throw; every such failure, and any type
 * other than 100, yields null.
 */
fun deserializeCourseServer(jsonObject: JSONObject): CourseSever? {
    return try {
        val identifier = jsonObject.getString("identifier")
        val detailsJson = jsonObject.getJSONObject("details")
        val details = deserializeCourseDetailCourseServer(detailsJson)
        val id = jsonObject.getString("id")
        val type = jsonObject.getLong("type")
        // Only journeys (type 100) with valid details are accepted
        if (details != null && type == 100L) {
            CourseSever(details = details, identifier = identifier, type = type, id = id)
        } else {
            null
        }
    } catch (_: Exception) {
        null
    }
}

/**
 * A missing artist or artist field also returns null here, which rejects the whole course.
 */
private fun deserializeCourseDetailCourseServer(jsonObject: JSONObject): CourseDetailCourseServer? {
    try {
        val identifier = jsonObject.getString("identifier")
        val imageLink = jsonObject.getString("imageLink")
        val name = jsonObject.getString("name")
        val artistJson = jsonObject.getJSONObject("artist")
        val artist = deserializeCourseArtistServer(artistJson)
        return CourseDetailCourseServer(imageLink = imageLink, name = name, artist = artist, identifier = identifier)
    } catch (_: Exception) {
        return null
    }
}

private fun deserializeCourseArtistServer(jsonObject: JSONObject): CourseArtistsServer {
    val imageLink = jsonObject.getString("imageLink")
    val name = jsonObject.getString("name")

    return CourseArtistsServer(
        imageLink = imageLink,
        name = name,
    )
}

val Course.currentProgress : Int get() = client.completedSession.size

val Course.totalDays : Long
    get() {
        return data.details.duration
    }

val Course.percentCompleted : Float
    get() {
        // Zero duration would divide by zero. For example, 3 completed of 10 days gives 0.3, a
        // fraction rather than a percentage.
        if(data.details.duration==0L){
            return 0F
        }else{
            return client.completedSession.size.toFloat() / data.details.duration.toFloat()
        }
    }

val Course.isJourney : Boolean get() = data.type == 100L
