/*
 * Combines a course id with server data and client state into a Parcelable Course. It parses
 * server JSON into CourseSever, keeping only journeys (type 100). Progress values come from the
 * number of client completed sessions measured against details.duration. The wrapper functions at
 * the end expose those derived properties as plain functions.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class Course(
    val courseId: String = "",
    val data: CourseSever = CourseSever(),
    val client: CourseClient = CourseClient()
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order: the id string, then data as a Parcelable, then the
     * client fields written inline by CourseClient. Each !! throws if the parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(CourseSever::class.java.classLoader)!!,
        CourseClient.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeParcelable(data, flags)
        client.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * A missing key or wrong type makes JSONObject throw, and this catch turns that into null. Null
 * also comes back when the details fail to parse or when the type is not 100; for example, type 5
 * with valid details gives null.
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
 * Errors from the artist parser are caught here as well, so a bad artist makes the details null
 * and, in turn, the whole course null.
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

/**
 * Has no catch of its own, so a missing imageLink or name throws to the caller.
 */
private fun deserializeCourseArtistServer(jsonObject: JSONObject): CourseArtistsServer {
    val imageLink = jsonObject.getString("imageLink")
    val name = jsonObject.getString("name")

    return CourseArtistsServer(
        imageLink = imageLink,
        name = name,
    )
}

/**
 * Counts completed sessions only, not calendar days.
 */
val Course.currentProgress : Int get() = client.completedSession.size

val Course.totalDays : Long
    get() {
        return data.details.duration
    }

/**
 * With a duration of 10 and 3 completed sessions, this gives 0.3. The zero check stops a float
 * division by zero, which would otherwise give NaN or Infinity.
 */
val Course.percentCompleted : Float
    get() {
        if(data.details.duration==0L){
            return 0F
        }else{
            return client.completedSession.size.toFloat() / data.details.duration.toFloat()
        }
    }

val Course.isJourney : Boolean get() = data.type == 100L

// The members above in the call forms other files use (getCurrentProgress(course), course.isJourney(), ...)
@JvmName("currentProgressOf")
fun getCurrentProgress(course: Course): Int = course.currentProgress

@JvmName("currentProgressOfCourse")
fun Course.getCurrentProgress(): Int = currentProgress

@JvmName("percentCompletedOf")
fun getPercentCompleted(course: Course): Float = course.percentCompleted

@JvmName("percentCompletedOfCourse")
fun Course.getPercentCompleted(): Float = percentCompleted

@JvmName("totalDaysOfCourse")
fun Course.getTotalDays(): Long = totalDays

@JvmName("isJourneyCourse")
fun Course.isJourney(): Boolean = isJourney
