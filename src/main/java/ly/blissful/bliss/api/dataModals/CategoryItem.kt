/*
 * Holds one category's display and ordering data so it can be passed between Android components as
 * a Parcelable. writeToParcel writes the nine fields in declaration order, and the Parcel
 * constructor reads them back in the same order, so the two must be changed together.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class CategoryItem(
    var id: String = "",
    var identifier: String = "",
    var imageLink: String = "",
    var name: String = "",
    var order: Int = 0,
    var favorite: Boolean = false,
    var clickCount: Long = 0,
    var onBoardingOrder: Long = 0,
    var onBoardTag : String = ""
) : Parcelable {
    /**
     * Reads values strictly in the order writeToParcel wrote them. A swapped or added field would
     * shift every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryItem> {
            override fun createFromParcel(parcel: Parcel): CategoryItem {
                return CategoryItem(parcel)
            }

            override fun newArray(size: Int): Array<CategoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(imageLink)
        parcel.writeString(name)
        parcel.writeInt(order)
        // The Boolean is stored as an int. On read, any nonzero value becomes true, so 1 restores
        // true and 0 restores false.
        parcel.writeInt(if (favorite) 1 else 0)
        parcel.writeLong(clickCount)
        parcel.writeLong(onBoardingOrder)
        parcel.writeString(onBoardTag)
    }

    override fun describeContents(): Int {
        return 0
    }
}
