/*
 * Holds client-side session state (relevance, last-played and favourite dates, subscription and
 * per-tag relevance) that travels through Parcels, with each read mirroring a write field for
 * field.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable

import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

data class SessionClient (
        val relevance : String = "",
        val lastPlayed : Date = Date(),
        var fav : Date? = null,
        val subscription: SessionClientSubscription = SessionClientSubscription(),
        val tagsRelevance: Map<String, String> = HashMap()
            ): Parcelable {
    /**
     * lastPlayed and fav are stored as Serializable, so a null fav is written and read back as
     * null, while lastPlayed is cast as non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        SessionClientSubscription.CREATOR.createFromParcel(parcel),
        LinkedHashMap<String, String>().apply {
            // tagsRelevance is stored as a count followed by key/value pairs. Reading into a
            // LinkedHashMap keeps the written order, so a count of 2 followed by a,x,b,y restores
            // {a=x, b=y}.
            repeat(parcel.readInt()) {
                put(parcel.readString()!!, parcel.readString()!!)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relevance)
        parcel.writeSerializable(lastPlayed)
        parcel.writeSerializable(fav)
        subscription.writeToParcel(parcel, flags)
        parcel.writeInt(tagsRelevance.size)
        for ((key, value) in tagsRelevance) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionClient> {
        override fun createFromParcel(parcel: Parcel): SessionClient {
            return SessionClient(parcel)
        }

        override fun newArray(size: Int): Array<SessionClient?> {
            return arrayOfNulls(size)
        }
    }
}
