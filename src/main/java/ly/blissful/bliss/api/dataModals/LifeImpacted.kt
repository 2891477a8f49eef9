/*
 * Holds a record with an id, owner id, name, numeric type and creation time, and makes it
 * Parcelable so Android can pass it between components.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class LifeImpacted(var id:String="",
                   var userId:String="",
                   var name:String="",
                   var type:Long=0,
                   var createdOn:Date= Date()):Parcelable {
    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.writeString(id);
        parcel.writeString(userId);
        parcel.writeString(name);
        parcel.writeLong(type);
        // The Date is written with Java serialization, so it must be read back last, with
        // readSerializable.
        parcel.writeSerializable(createdOn);
    }

    override fun describeContents():Int {
        return 0;
    }

    companion object CREATOR:Parcelable.Creator<LifeImpacted> {
        override fun createFromParcel(parcel:Parcel):LifeImpacted {
            // A Parcel stores values by position, so fields are read back in exactly the order
            // writeToParcel wrote them.
            return LifeImpacted(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readLong(), parcel.readSerializable() as Date);
        }

        override fun newArray(size:Int):Array<LifeImpacted?> {
            return arrayOfNulls(size);
        }
    }

}
