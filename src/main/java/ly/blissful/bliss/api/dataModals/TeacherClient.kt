/*
 * Holds a map from string keys to dates and parcels it as an entry count followed by key and
 * serialized-date pairs.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class TeacherClient (
    val fav: Map<String, Date> = hashMapOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many pairs follow.
        parcel.writeInt(fav.size)
        fav.forEach { (key, date) ->
            parcel.writeString(key)
            parcel.writeSerializable(date)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherClient> {
        override fun createFromParcel(parcel: Parcel): TeacherClient {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in read order, which matches the written iteration
            // order. The cast below assumes every value was written as a Date.
            val map = LinkedHashMap<String?, Any?>(size)
            repeat(size) {
                map[parcel.readString()] = parcel.readSerializable()
            }
            @Suppress("UNCHECKED_CAST")
            return TeacherClient(map as Map<String, Date>)
        }

        override fun newArray(size: Int): Array<TeacherClient?> {
            return arrayOfNulls(size)
        }
    }


}
