/*
 * Describes a coach profile with a nested TeacherClient, play counters and a map of follower keys
 * to dates, and makes it Parcelable. writeToParcel and the Parcel constructor walk the sixteen
 * fields in one shared order. The client is written inline at its position and read back through
 * TeacherClient.CREATOR at that same spot. Dates travel as Serializable values.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.Date
import java.util.HashMap

data class Coach(
    val name: String = "",
    var teacherId: String = "",
    val imageLink: String = "",
    val shortDescription: String = "Some Description",
    val identifier: String = "",
    val client: TeacherClient = TeacherClient(),
    val completedBy: Long = 0,
    val playedCount: Long = 0,
    val secondsPlayed: Long = 0,
    val lifeImpactedCount: Long = 101,
    val id: String = "",
    val active: Boolean = true,
    val objectType: String = "coach",
    val followers : Map<String, Date> = HashMap<String, Date>(),
    var websiteLink: String = "",
    val lastUpdated: Date = Date()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coach> {
            override fun createFromParcel(parcel: Parcel): Coach {
                return Coach(parcel)
            }

            override fun newArray(size: Int): Array<Coach?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Mirrors writeToParcel step by step. Any mismatch in order or type misaligns every field read
     * after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        TeacherClient.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        mutableMapOf<String, Date>().apply {
            // The count written ahead of the entries tells how many pairs follow. For example, a
            // count of 2 reads a string, then a Date, and repeats once more. A count of 0 leaves
            // the map empty.
            val size = parcel.readInt()
            for (i in 0 until size) {
                this[parcel.readString()!!] = parcel.readSerializable() as Date
            }
        },
        parcel.readString()!!,
        parcel.readSerializable() as Date
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(teacherId)
        parcel.writeString(imageLink)
        parcel.writeString(shortDescription)
        parcel.writeString(identifier)
        // The client is written inline rather than as a separate parcelable, so the reader depends
        // on TeacherClient.CREATOR consuming exactly these bytes.
        client.writeToParcel(parcel, flags)
        parcel.writeLong(completedBy)
        parcel.writeLong(playedCount)
        parcel.writeLong(secondsPlayed)
        parcel.writeLong(lifeImpactedCount)
        parcel.writeString(id)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(objectType)
        // The size is written first so the reader knows how many key and Date pairs to consume.
        parcel.writeInt(followers.size)
        for ((key, value) in followers) {
            parcel.writeString(key)
            parcel.writeSerializable(value)
        }
        parcel.writeString(websiteLink)
        // This is the last value in the parcel, and it is read back with a cast to Date.
        parcel.writeSerializable(lastUpdated)
    }

    override fun describeContents(): Int {
        return 0
    }

}
