/*
 * Holds per-session completion, favourite and rating counts, parcelable for passing between
 * Android components.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SessionLiveData(
    var completedBy: Long = 0,
    var favBy: Long = 0,
    val ratedBY: Long = 0,
    val rating: Long = 0,
) : Parcelable
