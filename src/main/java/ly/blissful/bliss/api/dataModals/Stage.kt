/*
 * Carries a stage number, defaulting to -1, and a reminder type as two longs that can be written
 * to a Parcel.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class Stage(var stage: Long = -1L, val reminderType: Long = 0) : Parcelable {

    /**
     * Reads stage then reminderType, matching the write order below; swapping either side would
     * silently exchange the two values.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(stage)
        parcel.writeLong(reminderType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stage> {
        override fun createFromParcel(parcel: Parcel): Stage {
            return Stage(parcel)
        }

        override fun newArray(size: Int): Array<Stage?> {
            return arrayOfNulls(size)
        }
    }


}
