/*
 * Wraps one onboarding question text so it can pass through an Android Parcel. writeToParcel
 * writes the single string and createFromParcel reads it back. The text defaults to empty.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class OnboardQuestion(
    val question: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OnboardQuestion> {
        override fun createFromParcel(parcel: Parcel): OnboardQuestion {
            // The !! holds for parcels from writeToParcel, since question is non-null and a null
            // is never written.
            return OnboardQuestion(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OnboardQuestion?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
    }

    override fun describeContents(): Int {
        return 0
    }

}
