/*
 * Makes a content tag Parcelable by hand so it can travel in bundles. writeToParcel and
 * createFromParcel must keep exactly the same field order. The types map is flattened to a count
 * followed by that many key and value pairs.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * A content tag (category), read from "tags" and from the user's copy in user/{uid}/tags/{id}.
 * favoritedOn is set while the user has it as a favourite; clickedCount counts its opens;
 * types holds the category ids it belongs to, with its order in each.
 * Every field has a default, so a no-argument constructor exists.
 */
data class Tag(
    var identifier: String = "",
    var name: String = "",
    var description: String = "",
    var imageLink: String = "",
    var favoritedOn: Date? = null,
    var clickedCount: Long = 0L,
    var types: Map<String, Long> = mapOf()
) : Parcelable {

    /**
     * Written in the order createFromParcel reads: strings, the nullable date, the count, then
     * the types map as a size followed by key/value pairs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(imageLink)
        // writeSerializable accepts null, so a tag that is not a favourite round-trips with
        // favoritedOn null.
        parcel.writeSerializable(favoritedOn)
        parcel.writeLong(clickedCount)
        // The size comes first so the reader knows how many pairs follow; an empty map writes just
        // 0.
        parcel.writeInt(types.size)
        for ((key, value) in types) {
            parcel.writeString(key)
            parcel.writeLong(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            // The non-null assertions on the four strings hold because writeToParcel writes them
            // from non-null fields.
            return Tag(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readLong(),
                LinkedHashMap<String, Long>().apply {
                    // A LinkedHashMap keeps the pairs in the order written; for example, a stored
                    // size of 2 reads exactly two key and value pairs.
                    repeat(parcel.readInt()) {
                        put(parcel.readString()!!, parcel.readLong())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
