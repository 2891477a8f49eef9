/*
 * Parcelable data holder pairing a numeric type with text, defaulting to zero and empty.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionExperiencePostContent(
    var type:Long=0,
    var text:String=""
): Parcelable
