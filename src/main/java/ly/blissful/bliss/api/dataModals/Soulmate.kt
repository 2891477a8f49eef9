/*
 * Holds a soulmate's name, short description, play count and image link, and lets it travel in an
 * Android Parcel. CREATOR rebuilds instances through the Parcel constructor, so that constructor
 * must read fields in the order writeToParcel writes them.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class Soulmate(
        val name: String = "",
        val miniDescription: String = "",
        val timePlayed: Int = 0,
        val imageLink: String = "",
) : Parcelable {
    /**
     * Reads string, string, int, string in writeToParcel's order; a null string read here throws
     * through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(miniDescription)
        parcel.writeInt(timePlayed)
        parcel.writeString(imageLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Soulmate> {
        override fun createFromParcel(parcel: Parcel): Soulmate {
            return Soulmate(parcel)
        }

        override fun newArray(size: Int): Array<Soulmate?> {
            return arrayOfNulls(size)
        }
    }
}
