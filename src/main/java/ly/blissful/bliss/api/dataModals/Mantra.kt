/*
 * Holds one mantra's text, ids, owner, two counts and two Firebase Timestamps, and moves them
 * through a Parcel. Every field has a default, so the class can be built with no arguments. Both
 * timestamps default to the moment of construction.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

import java.util.Date

data class Mantra(
    val content: String = "",
    val createdOn: Timestamp = Timestamp(Date()),
    var embraceCount : Long = -1L,
    var likeCount : Long = -1L,
    val id : String = "",
    val ownerId : String = "",
    val timeStamp: Timestamp = Timestamp(Date())
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // Timestamps are written as nested Parcelables and read back with this class's class
        // loader. These seven writes must stay in the same order as the reads below.
        parcel.writeParcelable(createdOn, flags)
        parcel.writeLong(embraceCount)
        parcel.writeLong(likeCount)
        parcel.writeString(id)
        parcel.writeString(ownerId)
        parcel.writeParcelable(timeStamp, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Mantra> {
        override fun createFromParcel(parcel: Parcel): Mantra {
            // The !! assertions throw if a string or timestamp comes back null. These fields are
            // non-null, so writeToParcel never writes null for them.
            return Mantra(
                parcel.readString()!!,
                parcel.readParcelable(Mantra::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(Mantra::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Mantra?> {
            return arrayOfNulls(size)
        }
    }
}
