/*
 * Holds four place-name strings, each empty by default, and parcels them in the order city,
 * continent, country, region.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class GeoLocation(
    val city:String = "",
    val continent: String = "",
    val country: String = "",
    val region:String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(continent)
        parcel.writeString(country)
        parcel.writeString(region)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeoLocation> {
        override fun createFromParcel(parcel: Parcel): GeoLocation {
            // Reads must follow the write order exactly; each !! throws on a null string, which
            // writeToParcel never writes because every field is non-null.
            return GeoLocation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeoLocation?> {
            return arrayOfNulls(size)
        }
    }
}
