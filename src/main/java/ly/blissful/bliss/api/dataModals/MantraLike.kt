/*
 * Records a user liking a mantra, with the mantra id, user id and user name, and makes the record
 * Parcelable for Android.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class MantraLike(var mantraId:String="",
                      var userId:String="",
                      var userName:String="") :Parcelable{
    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.writeString(mantraId);
        parcel.writeString(userId);
        parcel.writeString(userName);
    }

    override fun describeContents():Int {
        return 0;
    }

    companion object CREATOR:Parcelable.Creator<MantraLike> {
        override fun createFromParcel(parcel:Parcel):MantraLike {
            // The three strings come back in the order writeToParcel wrote them, because a Parcel
            // holds values by position, not by name.
            return MantraLike(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!);
        }

        override fun newArray(size:Int):Array<MantraLike?> {
            return arrayOfNulls(size);
        }
    }
}
