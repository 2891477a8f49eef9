/*
 * Maps string keys to long values and parcels the map as a count followed by key-value pairs,
 * rebuilding it in the same order.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class FormsCompleted(
    var forms:Map<String,Long> = emptyMap()
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many pairs to read; an empty map
        // writes only this zero.
        parcel.writeInt(forms.size)
        forms.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeLong(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormsCompleted> {
        override fun createFromParcel(parcel: Parcel): FormsCompleted {
            val size = parcel.readInt()
            val map = LinkedHashMap<String?, Long>(size)
            repeat(size) {
                val key = parcel.readString()
                val value = parcel.readLong()
                map[key] = value
            }
            // Keys are typed nullable because readString may return null; this cast to non-null
            // keys is not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            return FormsCompleted(map as Map<String, Long>)
        }

        override fun newArray(size: Int): Array<FormsCompleted?> {
            return arrayOfNulls(size)
        }
    }
}
