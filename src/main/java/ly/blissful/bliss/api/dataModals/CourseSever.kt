/*
 * Parcelable course record in which every field has a default, so it can be built with no
 * arguments; the nested summary and details default to fresh empty instances.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Only id is a var; tags default to an empty map and totalSessions to 1.
 */
@Parcelize
data class CourseSever (
    val dataSummary : DataSummaryCourseServer = DataSummaryCourseServer(),
    val details: CourseDetailCourseServer = CourseDetailCourseServer(),
    val identifier: String = "",
    val language : String = "",
    val tags : Map<String, Long> = HashMap(),
    val lastUpdated : Date = Date(),
    val type: Long = 0,
    val visibility: Long = 0,
    var id: String = "",
    val accessLevel: Long = 0L,
    val objectType : String = "courseServer",
    val totalSessions : Long = 1,
) : Parcelable
