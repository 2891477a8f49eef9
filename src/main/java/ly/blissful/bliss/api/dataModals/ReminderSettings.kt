/*
 * Holds a user's reminder preferences in mutable fields and flattens them into a Parcel so they
 * can move between Android components. writeToParcel stores the flag as an int and the id list as
 * a count followed by each id. createFromParcel reads the values back in exactly that order, so
 * the writer and the reader must change together.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ReminderSettings(
        var reminderMode: Boolean = false,
        var frequency: String = "every_day",
        var timeOffSet: Long = 420,
        var eventIdList: ArrayList<Long> = arrayListOf()
) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // true is stored as 1 and false as 0; the reader treats any nonzero int as true.
                parcel.writeInt(if (reminderMode) 1 else 0)
                parcel.writeString(frequency)
                parcel.writeLong(timeOffSet)
                // The count has to come before the ids, because the reader has no other way to
                // know how many longs follow. An empty list writes only 0.
                parcel.writeInt(eventIdList.size)
                eventIdList.forEach {
                        parcel.writeLong(it)
                }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ReminderSettings> {
                override fun createFromParcel(parcel: Parcel): ReminderSettings {
                        return ReminderSettings(
                                parcel.readInt() != 0,
                                parcel.readString()!!,
                                parcel.readLong(),
                                ArrayList<Long>().apply {
                                        // the list is written as its size followed by each id
                                        val size = parcel.readInt()
                                        // A size of 0 adds nothing, which leaves an empty list.
                                        repeat(size) {
                                                add(parcel.readLong())
                                        }
                                }
                        )
                }

                override fun newArray(size: Int): Array<ReminderSettings?> {
                        return arrayOfNulls(size)
                }
        }
}
