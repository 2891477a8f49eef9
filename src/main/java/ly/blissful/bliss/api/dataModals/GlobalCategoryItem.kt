/*
 * Holds one selectable category: its ids, display name, sort order, icon codes, selection state
 * and benefit text. It can cross Android component boundaries as a Parcel. writeToParcel writes
 * the twelve properties in a fixed order. The CREATOR companion reads them back in that same
 * order, with booleans carried as 1 or 0 ints.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class GlobalCategoryItem(
    var id: String = "",
    var name: String = "",
    var order: Int = 0,
    var categoryId: String = "",
    var icon: Int = 200,
    var isSelected: Boolean = false,
    var tag: String = "",
    var active: Boolean = true,
    var selectedIcon: Int = 100,
    var unselectedIcon: Int = 150,
    var clickedOrder: Int = 0,
    var benefit: String = ""
) : Parcelable {
    /**
     * The write order must match createFromParcel field for field. Moving or adding a field on one
     * side only shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeString(categoryId)
        parcel.writeInt(icon)
        // Any nonzero int is read back as true, so only 0 means false.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(tag)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(selectedIcon)
        parcel.writeInt(unselectedIcon)
        parcel.writeInt(clickedOrder)
        parcel.writeString(benefit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GlobalCategoryItem> {
        override fun createFromParcel(parcel: Parcel): GlobalCategoryItem {
            // Each readString()!! throws if its slot holds null. The string properties are
            // non-null Strings, so parcels produced by writeToParcel always carry non-null
            // strings.
            return GlobalCategoryItem(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                order = parcel.readInt(),
                categoryId = parcel.readString()!!,
                icon = parcel.readInt(),
                isSelected = parcel.readInt() != 0,
                tag = parcel.readString()!!,
                active = parcel.readInt() != 0,
                selectedIcon = parcel.readInt(),
                unselectedIcon = parcel.readInt(),
                clickedOrder = parcel.readInt(),
                benefit = parcel.readString()!!
            )
        }

        /**
         * The array starts with all slots null; the framework fills it.
         */
        override fun newArray(size: Int): Array<GlobalCategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
