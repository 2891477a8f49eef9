/*
 * Holds quote strings, seeded with one default quote, and parcels them as one string list.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class DailyQuotes(
    var quotes: ArrayList<String> = arrayListOf(
        "Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment."
    )
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(quotes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyQuotes> {
        override fun createFromParcel(parcel: Parcel): DailyQuotes {
            // The !! throws on a null list, which writeToParcel never produces because quotes is
            // non-null.
            return DailyQuotes(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<DailyQuotes?> {
            return arrayOfNulls(size)
        }
    }
}
