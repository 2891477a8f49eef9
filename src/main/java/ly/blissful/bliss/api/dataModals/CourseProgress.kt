/*
 * Parcelable course progress record; every field has a default, with progress starting at -1.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import com.google.firebase.Timestamp
import kotlinx.parcelize.Parcelize

@Parcelize
data class CourseProgress(
    val courseId : String = "",
    var progress : Long = -1,
    var lastCompleted : Timestamp? = null
) : Parcelable
