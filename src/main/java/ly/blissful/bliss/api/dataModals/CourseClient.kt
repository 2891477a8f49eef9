/*
 * Carries one user's state for a course: subscription, relevance, a favourite timestamp,
 * completion, two more timestamps and the list of finished sessions. writeToParcel and
 * CREATOR.createFromParcel must walk the seven fields in the same order, because a Parcel stores
 * values without names and any mismatch shifts every later read.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

data class CourseClient(
    var subscribed: Boolean = false,
    val relevance: String = "",
    val fav: Timestamp? = null,
    val completed : Boolean = false,
    val lastSP9 : Timestamp? = null,
    val selectedAsGoal : Timestamp? = null,
    val completedSession : ArrayList<String> = ArrayList(),
) : Parcelable {
    constructor(
    ) : this (
        false,
        "",
        null,
        false,
        null,
        null,
        ArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as 1 for true and 0 for false, and the reader treats any non-zero int
        // as true.
        parcel.writeInt(if (subscribed) 1 else 0)
        parcel.writeString(relevance)
        // This timestamp and the two below may be null; writeParcelable records a null marker, and
        // readParcelable turns that marker back into null.
        parcel.writeParcelable(fav, flags)
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeParcelable(lastSP9, flags)
        parcel.writeParcelable(selectedAsGoal, flags)
        // The session list is written as a string list and rebuilt by createStringArrayList as a
        // new ArrayList.
        parcel.writeStringList(completedSession)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseClient> {
            override fun createFromParcel(parcel: Parcel): CourseClient {
                // The class loader passed to each readParcelable call lets the Parcel find the
                // Timestamp class while recreating the three nullable fields.
                return CourseClient(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readParcelable(CourseClient::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readParcelable(CourseClient::class.java.classLoader),
                    parcel.readParcelable(CourseClient::class.java.classLoader),
                    parcel.createStringArrayList()!!
                )

            }

            override fun newArray(size: Int): Array<CourseClient?> {
                return arrayOfNulls(size)
            }
        }
    }
}
