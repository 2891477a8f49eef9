/*
 * Holds one FAQ entry's id, text and order number, and flattens it into a Parcel so Android can
 * hand it between components.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class LifeImpactedFAQ(var id:String="",
                       var content:String="",
                       var order:Long= 0):Parcelable {
    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.writeString(id);
        parcel.writeString(content);
        parcel.writeLong(order);
    }

    override fun describeContents():Int {
        return 0;
    }

    companion object CREATOR:Parcelable.Creator<LifeImpactedFAQ> {
        override fun createFromParcel(parcel:Parcel):LifeImpactedFAQ {
            // Reads id, content, then order, matching the write sequence; reordering either side
            // would give fields the wrong values.
            return LifeImpactedFAQ(parcel.readString()!!, parcel.readString()!!, parcel.readLong());
        }

        override fun newArray(size:Int):Array<LifeImpactedFAQ?> {
            return arrayOfNulls(size);
        }
    }
}
