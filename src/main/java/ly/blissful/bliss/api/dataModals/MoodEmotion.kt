/*
 * Describes one emotion by its id, description, text and tag, and parcels these four strings so it
 * can be nested inside other parcelable models such as MoodCheckInJournalEntry.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class MoodEmotion(
    val id: String = "",
    val description: String = "",
    val text: String = "",
    val tag: String = ""
) :
    Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; a mismatch would swap
     * fields silently.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(text)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MoodEmotion> {
        override fun createFromParcel(parcel: Parcel) = MoodEmotion(parcel)
        override fun newArray(size: Int): Array<MoodEmotion?> = arrayOfNulls(size)
    }
}
