/*
 * Represents a post about a session experience: its id, creation time, content and the session it
 * refers to. It is parcelable so it can pass between Android components. Fields are written in
 * declaration order, and CREATOR reads them back in that same order.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class SessionExperiencePost(
        var id: String = "",
        var createdOn: Date = Date(),
        var content: SessionExperiencePostContent = SessionExperiencePostContent(),
        var sessionId:String = "",
        var sessionUrl:String = ""
) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                // The Date goes in as a Serializable, so the reader has to cast readSerializable
                // back to Date. The field is non-null, so a null is never written.
                parcel.writeSerializable(createdOn)
                // writeParcelable takes a Parcelable, so SessionExperiencePostContent must
                // implement it. The reader passes that class's loader to find its creator.
                parcel.writeParcelable(content, flags)
                parcel.writeString(sessionId)
                parcel.writeString(sessionUrl)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SessionExperiencePost> {
                override fun createFromParcel(parcel: Parcel): SessionExperiencePost {
                        return SessionExperiencePost(
                                parcel.readString()!!,
                                parcel.readSerializable() as Date,
                                parcel.readParcelable(SessionExperiencePostContent::class.java.classLoader)!!,
                                parcel.readString()!!,
                                parcel.readString()!!
                        )
                }

                override fun newArray(size: Int): Array<SessionExperiencePost?> {
                        return arrayOfNulls(size)
                }
        }

}
