/*
 * Carries two counters that default to zero and parcels them as two longs.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class DataSummaryCourseServer(
    val favBy: Long = 0,
    val startedBy: Long = 0
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(favBy)
        parcel.writeLong(startedBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataSummaryCourseServer> {
        override fun createFromParcel(parcel: Parcel): DataSummaryCourseServer {
            // Kotlin evaluates arguments left to right, so the first long read becomes favBy and
            // the second startedBy, matching the write order.
            return DataSummaryCourseServer(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<DataSummaryCourseServer?> {
            return arrayOfNulls(size)
        }
    }
}
