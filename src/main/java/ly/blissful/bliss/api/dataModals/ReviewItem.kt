/*
 * A review entry that can be passed between Android components as a Parcelable; the creator
 * rebuilds it by reading the fields in the same order that writeToParcel writes them.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class ReviewItem(
    val enText: String = "",
    val imgUrl: String = "",
    val order: Int = 0,
    val name: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ReviewItem> {
        override fun createFromParcel(parcel: Parcel): ReviewItem {
            // Reads string, string, int, string to match writeToParcel; changing one order without
            // the other shifts every later field.
            return ReviewItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReviewItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(enText)
            it.writeString(imgUrl)
            it.writeInt(order)
            it.writeString(name)
        }
    }
}
