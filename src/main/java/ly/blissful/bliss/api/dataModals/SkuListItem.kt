/*
 * Wraps a list of SKU strings so the list can be passed as a Parcelable; the whole list is written
 * and read back as one string list.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class SkuListItem(
    var skuList: ArrayList<String> = arrayListOf()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SkuListItem> {
        override fun createFromParcel(parcel: Parcel): SkuListItem {
            // Builds a new ArrayList with the entries in the order they were written.
            return SkuListItem(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<SkuListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(skuList)
    }
}
