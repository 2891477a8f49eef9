package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Counters kept on the session document; favBy is how many users favourited it.
 */
@Parcelize
data class SessionDataSummaryServer(
    val favBy: Long = 0,
) : Parcelable
