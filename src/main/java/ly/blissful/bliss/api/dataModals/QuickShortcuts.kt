/*
 * Keeps the tags and display labels for quick shortcuts, and implements Parcelable by hand so an
 * instance can be written to and rebuilt from an Android Parcel.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class QuickShortcuts(
    var breakTag: String = "focus",
    var focusTag: String = "focus",
    var sleepTag: String = "sleep",
    var breakText: String = "Break",
    var focusText: String = "Focus",
    var sleepText: String = "Sleep",
    var breatheText: String = "Breathe"
) : Parcelable {
    /**
     * Writes the seven strings in constructor order, which createFromParcel relies on, so both
     * sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(breakTag)
        parcel.writeString(focusTag)
        parcel.writeString(sleepTag)
        parcel.writeString(breakText)
        parcel.writeString(focusText)
        parcel.writeString(sleepText)
        parcel.writeString(breatheText)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickShortcuts> {
        /**
         * Reads the strings back in written order, and !! throws NullPointerException if a slot
         * holds null.
         */
        override fun createFromParcel(parcel: Parcel): QuickShortcuts {
            return QuickShortcuts(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Gives a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<QuickShortcuts?> {
            return arrayOfNulls(size)
        }
    }
}
