/*
 * Parcelable holder for three Algolia connection strings, written field by field in writeToParcel
 * and read back in the same order by CREATOR, so both must change together.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class AlgoliaCredentials(
    var apiKey: String? = "",
    var algoliaIndexName: String? = "",
    var applicationId: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiKey)
        parcel.writeString(algoliaIndexName)
        parcel.writeString(applicationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlgoliaCredentials> {
        /**
         * Reads the strings in the order writeToParcel wrote them; readString can return null,
         * which the nullable properties accept.
         */
        override fun createFromParcel(parcel: Parcel): AlgoliaCredentials {
            return AlgoliaCredentials(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AlgoliaCredentials?> {
            return arrayOfNulls(size)
        }
    }
}
