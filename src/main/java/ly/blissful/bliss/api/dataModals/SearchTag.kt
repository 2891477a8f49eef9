/*
 * Holds a search tag (a name, search text, a tag and a position) that can be passed through
 * Android Parcels. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

class SearchTag(
    val name: String = "",
    val searchText: String = "",
    val tag: String = "",
    val position: Long = 0,
) : Parcelable {
    /**
     * Each string is read with !!, which holds because writeToParcel only writes the non-null
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(searchText)
        parcel.writeString(tag)
        parcel.writeLong(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchTag> {
        override fun createFromParcel(parcel: Parcel): SearchTag {
            return SearchTag(parcel)
        }

        override fun newArray(size: Int): Array<SearchTag?> {
            return arrayOfNulls(size)
        }
    }
}
