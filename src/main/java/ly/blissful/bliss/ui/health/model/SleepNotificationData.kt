/*
 * Carries a sleep reminder's text, hour, minute, repeat flag and id, and flattens it into a Parcel
 * by hand. writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package ly.blissful.bliss.ui.health.model

import android.os.Parcel
import android.os.Parcelable

data class SleepNotificationData(
    val title: String = "Bedtime is coming up",
    val body: String = "Try to get to bed within the next 30 mins to get 8 hours of full night sleep.",
    val hour: Int = -1,
    val min: Int = 0,
    val repeats: Boolean = true,
    val uuid: Int = 1001,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeInt(hour)
        parcel.writeInt(min)
        // Repeats is stored as the Int 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (repeats) 1 else 0)
        parcel.writeInt(uuid)
    }

    class Creator : Parcelable.Creator<SleepNotificationData> {
        override fun createFromParcel(parcel: Parcel): SleepNotificationData {
            // Reads fields in exactly the order writeToParcel wrote them; the !! throws if a
            // string slot held null.
            return SleepNotificationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SleepNotificationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SleepNotificationData> = Creator()
    }
}
