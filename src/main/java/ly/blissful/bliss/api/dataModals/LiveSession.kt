/*
 * Holds a live session's schedule, flags, host details and joined users and devices, and flattens
 * it into an Android Parcel. writeToParcel and CREATOR.createFromParcel share one fixed field
 * order: timestamps and the Session write themselves, booleans travel as 1/0 ints and each map as
 * a size followed by its entries. A field added on one side must be added at the same spot on the
 * other, or every later read gets the wrong bytes. Track extensions read the live session id kept
 * in a track's extras.
 */
package ly.blissful.bliss.api.dataModals

import ai.rever.goonj.models.Track
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Date
import ly.blissful.bliss.api.getSafeUid

data class LiveSession(
    var id: String = "",
    var startTimestamp: Timestamp = Timestamp(Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24)),
    var supposeToEndTimestamp: Timestamp = Timestamp(Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24)),
    var endedTimestamp: Timestamp = Timestamp(Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24)),
    var session: Session = Session(),
    var userId: String = getSafeUid(),
    var userName: String = "",
    var userImageUrl: String = "",
    var publicSession: Boolean = false,
    var createdOn: Timestamp = Timestamp.now(),
    var sessionStarted: Boolean = false,
    var sessionsEnded: Boolean = false,
    var joinedUsers:Map<String,Date> = emptyMap(),
    var joinedDevices:Map<String, Map<String,String>> = emptyMap()
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Flags are passed as 0; createFromParcel reads each of these back through its own CREATOR
        // in this same order.
        startTimestamp.writeToParcel(parcel, 0)
        supposeToEndTimestamp.writeToParcel(parcel, 0)
        endedTimestamp.writeToParcel(parcel, 0)
        session.writeToParcel(parcel, 0)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(userImageUrl)
        parcel.writeInt(if (publicSession) 1 else 0)
        createdOn.writeToParcel(parcel, 0)
        parcel.writeInt(if (sessionStarted) 1 else 0)
        parcel.writeInt(if (sessionsEnded) 1 else 0)
        
        // The size goes first so the reader knows how many pairs to pull; an empty map writes just
        // 0.
        parcel.writeInt(joinedUsers.size)
        joinedUsers.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeSerializable(value) // Date implements Serializable
        }
        
        parcel.writeInt(joinedDevices.size)
        joinedDevices.forEach { (deviceId, deviceMap) ->
            parcel.writeString(deviceId)
            // Each device's inner map carries its own count, so the stream reads: device id,
            // count, then that many key/value string pairs.
            parcel.writeInt(deviceMap.size)
            deviceMap.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveSession> {
        override fun createFromParcel(parcel: Parcel): LiveSession {
            // A null string read back becomes an empty string, matching the constructor defaults.
            val id = parcel.readString() ?: ""
            val startTimestamp = Timestamp.CREATOR.createFromParcel(parcel)
            val supposeToEndTimestamp = Timestamp.CREATOR.createFromParcel(parcel)
            val endedTimestamp = Timestamp.CREATOR.createFromParcel(parcel)
            val session = Session.CREATOR.createFromParcel(parcel)
            val userId = parcel.readString() ?: ""
            val userName = parcel.readString() ?: ""
            val userImageUrl = parcel.readString() ?: ""
            // Any non-zero int counts as true, mirroring the 1/0 written above.
            val publicSession = parcel.readInt() != 0
            val createdOn = Timestamp.CREATOR.createFromParcel(parcel)
            val sessionStarted = parcel.readInt() != 0
            val sessionsEnded = parcel.readInt() != 0
            
            val joinedUsersSize = parcel.readInt()
            // LinkedHashMap keeps entries in write order; the size is only a capacity hint.
            val joinedUsers = LinkedHashMap<String, Date>(joinedUsersSize)
            repeat(joinedUsersSize) {
                val key = parcel.readString() ?: ""
                // The cast throws if the stored value is not a Date, for example a null read back.
                val value = parcel.readSerializable() as Date
                joinedUsers[key] = value
            }
            
            val joinedDevicesSize = parcel.readInt()
            val joinedDevices = LinkedHashMap<String, Map<String, String>>(joinedDevicesSize)
            repeat(joinedDevicesSize) {
                val deviceId = parcel.readString() ?: ""
                val deviceMapSize = parcel.readInt()
                val deviceMap = LinkedHashMap<String, String>(deviceMapSize)
                repeat(deviceMapSize) {
                    val key = parcel.readString() ?: ""
                    val value = parcel.readString() ?: ""
                    deviceMap[key] = value
                }
                joinedDevices[deviceId] = deviceMap
            }
            
            // Arguments are positional, so this list must follow the constructor's parameter
            // order.
            return LiveSession(
                id, startTimestamp, supposeToEndTimestamp, endedTimestamp, session, userId,
                userName, userImageUrl, publicSession, createdOn, sessionStarted, sessionsEnded,
                joinedUsers, joinedDevices
            )
        }

        override fun newArray(size: Int): Array<LiveSession?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The live (group) session a track was started in, kept in the track's extras; empty when the
 * track is played alone.
 */
val Track.liveSessionId: String
    get() = extras.getString(KEY_LIVE_SESSION_ID) ?: ""

/**
 * A missing extras key gives "" and so false.
 */
val Track.hasJoinedLiveSession: Boolean
    get() = liveSessionId.isNotEmpty()

/**
 * Whatever starts a track in a live session must store the id under this key for liveSessionId to
 * find it.
 */
const val KEY_LIVE_SESSION_ID = "liveSessionId"
