/*
 * A leaderboard entry of a user's played seconds, period ids, update time and user details, made
 * Parcelable so it can pass through an Android Parcel. Both directions use one fixed field order,
 * so reads and writes must change together.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

class LeaderboardItem(
    var currentPlayedSec: Long = 0L,
    var dayId: String = "",
    var monthId: String = "",
    var weekId: String = "",
    var yearId: String = "",
    var updatedOn: Timestamp = Timestamp.now(),
    var userDetails: UserDetails = UserDetails()
):Parcelable{
    companion object CREATOR : Parcelable.Creator<LeaderboardItem> {
        override fun createFromParcel(parcel: Parcel): LeaderboardItem {
            // Reads must follow writeToParcel's order exactly; each !! throws if a string or the
            // timestamp comes back null.
            return LeaderboardItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(LeaderboardItem::class.java.classLoader)!!,
                UserDetails.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LeaderboardItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(currentPlayedSec)
        parcel.writeString(dayId)
        parcel.writeString(monthId)
        parcel.writeString(weekId)
        parcel.writeString(yearId)
        parcel.writeParcelable(updatedOn, flags)
        // UserDetails is written inline with no type header, so createFromParcel must read it
        // through UserDetails.CREATOR rather than readParcelable.
        userDetails.writeToParcel(parcel, flags)
    }
}
