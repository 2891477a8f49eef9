/*
 * Records an event's creation date, device id, time-zone offset and type, all nullable, and
 * parcels them in a fixed order.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class EventLog(
    var created_at:Date? =  Date(),
    val deviceId:String? = "",
    val timeZoneOffSet: Long? = 0L,
    val type: String? = ""
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(created_at)
        parcel.writeString(deviceId)
        // Parcel has no nullable long write, so an int flag marks presence: 0 means null, 1 means
        // a long follows.
        if (timeZoneOffSet==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeLong(timeZoneOffSet)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventLog> {
        override fun createFromParcel(parcel: Parcel): EventLog {
            // Reads mirror the write order; the flag decides whether a long is consumed.
            return EventLog(
                parcel.readSerializable() as Date?,
                parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EventLog?> {
            return arrayOfNulls(size)
        }
    }
}
