package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

data class Course(
    val courseId: String = "",
    val data: CourseSever = CourseSever(),
    val client: CourseClient = CourseClient()
) : Parcelable {
    /**
     * Reads the id, then the data fields, then the client fields, in writeToParcel's order. The
     * nested creators read straight from the same parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        CourseSever.createFromParcel(parcel),
        CourseClient.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        data.writeToParcel(parcel, flags)
        client.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }
}
