/*
 * Records a user embracing a mantra, with the user id, mantra id and user name, and makes the
 * record Parcelable for Android.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class MantraEmbrace(var userId:String="",
                    var mantraId:String="",
                    var userName:String="") :Parcelable{
    override fun writeToParcel(parcel:Parcel, flags:Int) {
        parcel.writeString(userId);
        parcel.writeString(mantraId);
        parcel.writeString(userName);
    }

    override fun describeContents():Int {
        return 0;
    }

    companion object CREATOR:Parcelable.Creator<MantraEmbrace> {
        override fun createFromParcel(parcel:Parcel):MantraEmbrace {
            // Arguments follow the write order userId, mantraId, userName; MantraLike writes
            // mantraId first, so the two parcel layouts differ.
            return MantraEmbrace(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!);
        }

        override fun newArray(size:Int):Array<MantraEmbrace?> {
            return arrayOfNulls(size);
        }
    }
}
