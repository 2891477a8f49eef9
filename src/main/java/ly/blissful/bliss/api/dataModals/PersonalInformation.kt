/*
 * Carries a user's gender and optional date of birth, and makes them parcelable so they can be
 * passed between Android components. The fields are written and read back in the same order.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

data class PersonalInformation(
        val gender: String = "",
        val dateOfBirth: Timestamp? = null
): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(gender)
                // writeParcelable accepts a null dateOfBirth, and the matching readParcelable
                // returns null for it, so a missing birth date comes back as null.
                parcel.writeParcelable(dateOfBirth, flags)
        }

        override fun describeContents(): Int {
                return 0
        }
        companion object CREATOR : Parcelable.Creator<PersonalInformation> {
                override fun createFromParcel(parcel: Parcel): PersonalInformation {
                        // The class loader passed here is the one used to find the Timestamp
                        // creator when the date is read.
                        return PersonalInformation(
                                parcel.readString()!!, parcel.readParcelable(PersonalInformation::class.java.classLoader)
                        )
                }

                override fun newArray(size: Int): Array<PersonalInformation?> {
                        return arrayOfNulls(size)
                }
        }

}
