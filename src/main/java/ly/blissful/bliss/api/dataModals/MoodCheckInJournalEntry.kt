/*
 * Holds one journal entry for a mood check-in, with its feeling, nested MoodEmotion and text, and
 * parcels it field by field. writeToParcel and the Parcel constructor share one fixed order, with
 * the emotion embedded in the middle, so any field change must be made in both.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.api.getSafeUid

data class MoodCheckInJournalEntry(
    val timestamp: Date? = Calendar.getInstance().time,
    val feeling: String = "",
    val emotion: MoodEmotion = MoodEmotion(),
    val text: String = "",
    var moodCheckInId: String = "",
    val userId: String = getSafeUid(),
    var time: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The timestamp is written as a Serializable, so a null value survives the round trip; the
        // reader casts it back to Date?.
        parcel.writeSerializable(timestamp)
        parcel.writeString(feeling)
        emotion.writeToParcel(parcel, flags)
        parcel.writeString(text)
        parcel.writeString(moodCheckInId)
        parcel.writeString(userId)
        parcel.writeString(time)
    }

    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date?,
        parcel.readString()!!,
        MoodEmotion.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<MoodCheckInJournalEntry> {
        override fun createFromParcel(parcel: Parcel): MoodCheckInJournalEntry {
            return MoodCheckInJournalEntry(parcel)
        }

        override fun newArray(size: Int): Array<MoodCheckInJournalEntry?> {
            return arrayOfNulls(size)
        }
    }
}
