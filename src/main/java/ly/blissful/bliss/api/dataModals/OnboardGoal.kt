/*
 * Holds one onboarding goal choice and lets Android pass it between components inside a Parcel.
 * writeToParcel writes icon, position, tag and text in that order, and CREATOR reads them back in
 * the same order, so the two must always change together.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class OnboardGoal(
        val icon: Int = 0,
        val position: Int = 0,
        val tag: String = "",
        val text: String = ""
): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(icon)
                parcel.writeInt(position)
                parcel.writeString(tag)
                parcel.writeString(text)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<OnboardGoal> {
                override fun createFromParcel(parcel: Parcel): OnboardGoal {
                        // The !! on each readString throws if a null string was written; tag and
                        // text are non-null, so writeToParcel never writes one.
                        return OnboardGoal(
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString()!!,
                                parcel.readString()!!
                        )
                }

                override fun newArray(size: Int): Array<OnboardGoal?> {
                        return arrayOfNulls(size)
                }
        }
}
