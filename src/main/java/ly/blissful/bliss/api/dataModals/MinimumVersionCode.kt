/*
 * Wraps a single version code that defaults to 0 and is parceled as one long.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class MinimumVersionCode(val versionCode: Long = 0L) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(versionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinimumVersionCode> {
        override fun createFromParcel(parcel: Parcel): MinimumVersionCode {
            // Reads the single long written by writeToParcel, so both sides must stay one matching
            // pair.
            return MinimumVersionCode(parcel.readLong())
        }

        override fun newArray(size: Int): Array<MinimumVersionCode?> {
            return arrayOfNulls(size)
        }
    }
}
