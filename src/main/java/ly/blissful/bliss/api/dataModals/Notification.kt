/*
 * Holds the text, schedule, image links, main link and up to three button labels with their links
 * for one notification, as fourteen strings that all default to empty, and lets it travel through
 * an Android Parcel. writeToParcel writes the fields in declaration order and
 * CREATOR.createFromParcel reads them back in that exact order, so any added or moved field has to
 * be changed in both places at the same position. NotificationLog also writes and reads these
 * fields in the middle of its own parcel.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class Notification(
    val type: String = "",
    val title: String = "",
    val schedule: String = "",
    val body: String = "",
    val summary: String = "",
    val imageLink: String = "",
    val rightImageLink: String = "",
    val mainLink: String = "",
    val firstButton: String = "",
    val firstButtonLink: String = "",
    val secondButton: String = "",
    val secondButtonLink: String = "",
    val thirdButton: String = "",
    val thirdButtonLink: String = "",
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            // The arguments are positional, so the first string read becomes type and the last
            // becomes thirdButtonLink. The !! holds for parcels made by writeToParcel, because
            // every field is a non-null String and so no null is ever written.
            return Notification(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Flags are unused here, since every field is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(schedule)
        parcel.writeString(body)
        parcel.writeString(summary)
        parcel.writeString(imageLink)
        parcel.writeString(rightImageLink)
        parcel.writeString(mainLink)
        parcel.writeString(firstButton)
        parcel.writeString(firstButtonLink)
        parcel.writeString(secondButton)
        parcel.writeString(secondButtonLink)
        parcel.writeString(thirdButton)
        parcel.writeString(thirdButtonLink)
    }

    /**
     * Zero marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
