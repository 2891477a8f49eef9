/*
 * Describes a course through its text fields, duration, intensity, share URL, a main artist and a
 * map of artists by key. writeToParcel flattens all of this into a single Parcel stream, and
 * CREATOR.createFromParcel reads it back field by field in exactly the same order. The nested
 * artists are written through their own writeToParcel rather than writeParcelable, so no class
 * name comes before them. For that reason they must be read back with CourseArtistsServer.CREATOR
 * directly.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class CourseDetailCourseServer(
    val description: String = "",
    val duration: Long = 0,
    val identifier: String = "",
    val imageLink: String = "",
    val intensity: Long = 0L,
    val miniDescription: String = "",
    val name: String = "",
    val shortDescription: String = "",
    val shareUrl: String = "",
    val artist: CourseArtistsServer = CourseArtistsServer(),
    val artistMap: Map<String, CourseArtistsServer> = mapOf<String, CourseArtistsServer>(),
) : Parcelable {
    /**
     * Gives the same empty values as the defaults: empty strings, zero duration and intensity, an
     * artist with empty fields and an empty map.
     */
    constructor() : this(
        "",
        0,
        "",
        "",
        0,
        "",
        "",
        "",
        "",
        CourseArtistsServer(),
        mapOf<String, CourseArtistsServer>()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeLong(duration)
        parcel.writeString(identifier)
        parcel.writeString(imageLink)
        parcel.writeLong(intensity)
        parcel.writeString(miniDescription)
        parcel.writeString(name)
        parcel.writeString(shortDescription)
        parcel.writeString(shareUrl)
        artist.writeToParcel(parcel, flags)
        // The map is written as a count followed by key and artist pairs; for two entries the
        // stream holds 2, key1, the three strings of artist1, key2, then the three strings of
        // artist2.
        parcel.writeInt(artistMap.size)
        for(entry in artistMap.entries) {
            parcel.writeString(entry.key)
            entry.value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseDetailCourseServer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): CourseDetailCourseServer {
                val description = parcel.readString()
                val duration = parcel.readLong()
                val identifier = parcel.readString()
                val imageLink = parcel.readString()
                val intensity = parcel.readLong()
                val miniDescription = parcel.readString()
                val name = parcel.readString()
                val shortDescription = parcel.readString()
                val shareUrl = parcel.readString()
                // The artist's three strings sit directly after shareUrl, so they are read here,
                // before the map count.
                val artist = CourseArtistsServer.CREATOR.createFromParcel(parcel)

                val mapSize = parcel.readInt()
                // A LinkedHashMap keeps entries in the order they were read, which matches the
                // iteration order of the map that was written; mapSize only sets the initial
                // capacity.
                val artistMap = LinkedHashMap<String?, CourseArtistsServer>(mapSize)
                repeat(mapSize) {
                    // Each key was written from a non-null map key, so readString gives back
                    // non-null values here, even though the map's key type allows null.
                    val key = parcel.readString()
                    val value = CourseArtistsServer.CREATOR.createFromParcel(parcel)
                    artistMap[key] = value
                }

                // The cast drops the nullable key type, and the non-null assertions rely on every
                // string in the stream having been written from a non-null field.
                return CourseDetailCourseServer(
                    description!!,
                    duration,
                    identifier!!,
                    imageLink!!,
                    intensity,
                    miniDescription!!,
                    name!!,
                    shortDescription!!,
                    shareUrl!!,
                    artist,
                    artistMap as Map<String, CourseArtistsServer>
                )
            }

            override fun newArray(size: Int): Array<CourseDetailCourseServer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
