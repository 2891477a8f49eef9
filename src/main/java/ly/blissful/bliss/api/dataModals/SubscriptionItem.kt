/*
 * Carries price, duration, selection, discount, SKU and trial fields and flattens them into an
 * Android Parcel so the item can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same types,
 * because the parcel stores no field names.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionItem(
    val defaultPrice: String = "",
    val offerPrice: String = "",
    val id: String = "",
    val description: String = "",
    val duration: String = "",
    val offPercentage: String = "",
    val active: Boolean = true,
    var isSelected: Boolean = false,
    var unitDuration: String = "",
    var discountPercent: Double = 0.0,
    var isConsumable: Boolean = false,
    var skuId: String = "",
    var highlightText: String = "",
    var trialDays: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultPrice)
        parcel.writeString(offerPrice)
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(duration)
        parcel.writeString(offPercentage)
        // Booleans are written as the ints 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(unitDuration)
        parcel.writeDouble(discountPercent)
        parcel.writeInt(if (isConsumable) 1 else 0)
        parcel.writeString(skuId)
        parcel.writeString(highlightText)
        parcel.writeLong(trialDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionItem> {
        override fun createFromParcel(parcel: Parcel): SubscriptionItem {
            // Values are read back in the constructor's positional order, which matches the write
            // order. Each !! throws if a string slot holds null, but every string field is
            // non-null when written.
            return SubscriptionItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SubscriptionItem?> {
            return arrayOfNulls(size)
        }
    }

}
