/*
 * SessionLocal records one playback of a session: when it started, its duration, how long it
 * played, its progress, its state, its quality, where it was launched from, whether it was cast,
 * and a tag. It implements Parcelable by hand. writeToParcel writes the fields in one fixed order,
 * and Creator reads them back in that same order. CREATOR is exposed so Android can rebuild the
 * object, and the default values come from the SessionLocalKt constants.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SessionLocal(
    var invokedAt: Date = Date(),
    var duration: Long = 0L,
    var playedFor: Long = 0L,
    var progress: Float= 0f,
    var sessionState: String = loading_session,
    var sessionQuality: String = unknown_session_quality,
    var from:String = unknown_source,
    var castSession: Boolean = false,
    var tag: String = un_set
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel exactly, because Parcel
     * stores values by position and not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(invokedAt)
        parcel.writeLong(duration)
        parcel.writeLong(playedFor)
        parcel.writeFloat(progress)
        parcel.writeString(sessionState)
        parcel.writeString(sessionQuality)
        parcel.writeString(from)
        // Parcel is given the Boolean as an int here, 1 for true and 0 for false, and the reader
        // treats any nonzero value as true.
        parcel.writeInt(if (castSession) 1 else 0)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SessionLocal> {
        override fun createFromParcel(parcel: Parcel): SessionLocal {
            // Each readString is followed by !!, which relies on the String fields being non-null
            // when they are written.
            return SessionLocal(
                parcel.readSerializable() as Date,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SessionLocal?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionLocal> = Creator()
    }
}
