/*
 * Parcelable recent-search record holding a reference id and user details, stamped with its
 * creation time in epoch milliseconds and flagged active by default.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecentSearchItem(
    var savedAt: Long = System.currentTimeMillis(),
    var refId: String = "",
    var userDetails: UserDetails = UserDetails(),
    var active: Boolean = true
) : Parcelable
