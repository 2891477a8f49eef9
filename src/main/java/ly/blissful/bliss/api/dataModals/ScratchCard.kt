/*
 * A scratch card model written to a parcel field by field; it is a plain class rather than a data
 * class, so == compares references, not contents.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

class ScratchCard(
    var id: String = "",
    var imgUrl: String = "",
    var active: Boolean = true,
    var text: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ScratchCard> {
        override fun createFromParcel(parcel: Parcel): ScratchCard {
            // The third value is an int, and any nonzero value becomes active = true.
            return ScratchCard(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScratchCard?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(imgUrl)
            // The boolean is written as 1 or 0, third in the parcel, between imgUrl and text,
            // which is where createFromParcel reads it.
            writeInt(if (active) 1 else 0)
            writeString(text)
        }
    }
}
