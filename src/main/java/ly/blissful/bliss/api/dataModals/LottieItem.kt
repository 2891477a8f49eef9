/*
 * Holds an animation url with an optional loop start, loop end, repeat count and start point, and
 * passes them through an Android Parcel. writeToParcel and createFromParcel must handle the fields
 * in the same order. Each nullable number is stored behind an int flag: 0 for null, or 1 followed
 * by the value.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class LottieItem(
    var url: String? = null,
    var loopStartAt: Float? = null,
    var loopEndAt: Float? = null,
    var repeatCount: Int? = null,
    var startAt: Float? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // Writing only the flag encodes null. For example, loopStartAt 0.5f writes 1 and then
        // 0.5f.
        if (loopStartAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(loopStartAt!!)
        }
        if (loopEndAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(loopEndAt!!)
        }
        if (repeatCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(repeatCount!!)
        }
        if (startAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(startAt!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LottieItem> {
        override fun createFromParcel(parcel: Parcel): LottieItem {
            // Each flag is read before its value, so a 0 flag skips the value read. The url needs
            // no flag because writeString and readString carry null themselves.
            return LottieItem(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<LottieItem?> {
            return arrayOfNulls(size)
        }
    }
}
