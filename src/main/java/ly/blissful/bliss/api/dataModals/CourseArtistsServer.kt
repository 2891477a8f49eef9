/*
 * Holds an artist's image link, name and identifier, and writes them to an Android Parcel as three
 * strings in that order so that CREATOR can rebuild an equal object.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class CourseArtistsServer(
    val imageLink: String = "",
    val name: String = "",
    val identifier: String = ""
) : Parcelable {
    constructor(
    ) : this(
        "",
        "",
        ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageLink)
        parcel.writeString(name)
        parcel.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseArtistsServer> {
            override fun createFromParcel(parcel: Parcel): CourseArtistsServer {
                // Reads the three strings back in the order writeToParcel wrote them; the non-null
                // assertions hold because every written field is a non-null String.
                return CourseArtistsServer(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CourseArtistsServer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
