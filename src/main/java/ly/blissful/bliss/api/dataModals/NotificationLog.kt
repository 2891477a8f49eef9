/*
 * Records a notification sent to a user, with a user id, active flag, creation time, status code,
 * type and the full Notification, and makes it parcelable. The Notification is written flat into
 * the same parcel instead of as a nested Parcelable, so createFromParcel must read it in place,
 * between status and type.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

data class NotificationLog(
    val userId: String = "",
    val active: Boolean = false,
    var createdOn: Timestamp? = null,
    val status: Int = 2,
    val data: Notification = Notification(),
    val type: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationLog> {
        /**
         * Reads in the same order writeToParcel writes: userId, active, createdOn, status, the
         * Notification fields, then type.
         */
        override fun createFromParcel(parcel: Parcel): NotificationLog {
            return NotificationLog(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readParcelable(NotificationLog::class.java.classLoader),
                parcel.readInt(),
                Notification.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationLog?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        // The boolean goes in as 1 or 0 and is read back as true for any nonzero value.
        parcel.writeInt(if (active) 1 else 0)
        // A null createdOn is written as a null marker, so readParcelable returns null for it
        // again.
        parcel.writeParcelable(createdOn, flags)
        parcel.writeInt(status)
        data.writeToParcel(parcel,flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

}
