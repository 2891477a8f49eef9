/*
 * Holds a user's profile, play-time totals, social links, streak counters and settings as one
 * record, and carries it between Android components through a Parcel. Every constructor parameter
 * has a default, so Firestore can build an instance without arguments and fill it from a document.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order, so any field added or moved must change in both. Maps are written as an
 * entry count followed by their entries, and most nullable values are preceded by an int flag, 0
 * for null and 1 for present.
 */
package ly.blissful.bliss.api.dataModals

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date
import kotlin.math.abs
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.common.getDifferenceBetweenDays

/**
 * The goals default starts with an "en" key mapped to an empty list. The Timestamp defaults take
 * the moment the instance is created, so a record without stored values looks freshly created and
 * active.
 */
data class UserDetails(
    val name:String = "",
    val imageLink:String = "",
    val email:String = "",
    val description:String = "",
    var playedSec:Long = 0L,
    val youtubePlayedSec: Long = 0L,
    val audioPlayedSec: Long = 0L,
    val videoPlayedSec: Long = 0L,
    val goals: Map<String, ArrayList<Tag>> = mutableMapOf(Pair("en", arrayListOf())),
    val goal: String = "",
    val currentTag: String = "",
    val subscribedCourseCount: Long = 0L,
    val fcmTokenList: ArrayList<String> = arrayListOf(),
    val fcmToken: String = "",
    val followers: Map<String, Date> = HashMap(),
    val followings: Map<String, Date> = HashMap(),
    val geoLocation: GeoLocation = GeoLocation(),
    val gmtOffset:Long = 0L,
    val websiteLink: String = "",
    @field:Exclude var refId:String = "",
    val modifiedOn: Timestamp = Timestamp(Date()),
    val createdOn: Timestamp = Timestamp(Date()),
    val activeDays: Long = 1L,
    var giftAlertShowed: Long = 0L,
    var expertise: Long = 0L,
    var markedDummy: Boolean = false,
    var userOrder: Long = 0L,
    var lifeImpactedCount: Long = 11L,
    var currentRecommendationDay: Long = 1L,
    var beginnerSessionCompleted: Boolean? = null,
    var sp9Count: Long? = null,
    var sp5Count:Long? = null,
    var streakDay: Long = 0L,
    var lastStreak: Long = 1L,
    var longestStreak: Long = 1L,
    var lastSyncedProState: Boolean = false,
    var age: Long = -1L,
    var gender: String = "",
    var healthPoints: Long = 0L,
    var userVersion: Long? = null,
    var dailyPlanOffset: Long = 0L,
    var lastActiveOn: Timestamp = Timestamp(Date()),
    var AreaOfChallenge: String = "",
    var mantra: Mantra? = null,
    val phoneNumber: String? = null,
    val dateOfBirth: Date? = null,
): Parcelable{

    // Capitalizes the stored name for display. @Exclude keeps this computed value out of Firestore
    // mapping.
    @Exclude
    fun prettyName () = name.capitalizeWords()

    // Takes the absolute value of getDifferenceBetweenDays over now and createdOn, then floors it
    // at 1. A result of -3 becomes 3, and a result of 0 for a brand-new account becomes 1, so
    // callers never see zero.
    @Exclude
    fun getDaysSinceLogin () : Long{
            return abs(getDifferenceBetweenDays(Date().time, createdOn.toDate().time)).coerceAtLeast(1L)
        }

    // No field carries a file descriptor, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order in Creator.createFromParcel. A parcel has no field
    // names, so a mismatch shifts every later read onto the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imageLink)
        parcel.writeString(email)
        parcel.writeString(description)
        parcel.writeLong(playedSec)
        parcel.writeLong(youtubePlayedSec)
        parcel.writeLong(audioPlayedSec)
        parcel.writeLong(videoPlayedSec)

        // Write the goals map
        parcel.writeInt(goals.size)
        // For each key this writes the key, its tag count, then each Tag through Tag's own writer.
        // For example, {"en": [t1, t2]} inside a one-entry map writes 1, "en", 2, t1, t2.
        for ((goalKey, tags) in goals) {
            parcel.writeString(goalKey)
            parcel.writeInt(tags.size)
            for (tag in tags) {
                tag.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(goal)
        parcel.writeString(currentTag)
        parcel.writeLong(subscribedCourseCount)
        // writeStringList stores its own length, which createStringArrayList reads on the other
        // side.
        parcel.writeStringList(fcmTokenList)
        parcel.writeString(fcmToken)

        // Write the followers and followings maps
        parcel.writeInt(followers.size)
        // Dates go in as Serializable objects, and the reader casts them back to Date.
        for ((key, value) in followers) {
            parcel.writeString(key)
            parcel.writeSerializable(value) // Since Date is Serializable
        }

        parcel.writeInt(followings.size)
        for ((key, value) in followings) {
            parcel.writeString(key)
            parcel.writeSerializable(value) // Since Date is Serializable
        }

        // Write the geoLocation object
        geoLocation.writeToParcel(parcel, flags)

        parcel.writeLong(gmtOffset)
        parcel.writeString(websiteLink)
        // refId is excluded from Firestore fields, but it is still parceled, so the id survives a
        // trip between components.
        parcel.writeString(refId)
        // Timestamp is itself Parcelable, and the reader restores it with this class's class
        // loader.
        parcel.writeParcelable(modifiedOn, flags)
        parcel.writeParcelable(createdOn, flags)
        parcel.writeLong(activeDays)
        parcel.writeLong(giftAlertShowed)
        parcel.writeLong(expertise)
        parcel.writeInt(if (markedDummy) 1 else 0) // Convert Boolean to Int (1 or 0)
        parcel.writeLong(userOrder)
        parcel.writeLong(lifeImpactedCount)
        parcel.writeLong(currentRecommendationDay)

        // Handle nullable Boolean (beginnerSessionCompleted)
        if (beginnerSessionCompleted == null) {
            parcel.writeInt(0) // 0 indicates null
        } else {
            parcel.writeInt(1) // 1 indicates non-null
            // The value follows only when the flag is 1. A value of false writes 1, 0, and null
            // writes just 0.
            parcel.writeInt(if (beginnerSessionCompleted == true) 1 else 0)
        }

        // Handle nullable Long (sp9Count and sp5Count)
        if (sp9Count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written only after the null check, directly behind its presence flag.
            parcel.writeLong(sp9Count!!)
        }

        if (sp5Count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sp5Count!!)
        }

        parcel.writeLong(streakDay)
        parcel.writeLong(lastStreak)
        parcel.writeLong(longestStreak)
        parcel.writeInt(if (lastSyncedProState) 1 else 0)
        parcel.writeLong(age)
        parcel.writeString(gender)
        parcel.writeLong(healthPoints)

        // Handle nullable userVersion
        if (userVersion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userVersion!!)
        }

        parcel.writeLong(dailyPlanOffset)
        parcel.writeParcelable(lastActiveOn, flags)
        parcel.writeString(AreaOfChallenge)
        // The presence flag is followed by Mantra's own writer, whose layout Mantra.CREATOR must
        // read back.
        if (mantra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mantra?.writeToParcel(parcel, flags)
        }
        // writeString accepts null directly, so phoneNumber needs no flag, and readString returns
        // the null.
        parcel.writeString(phoneNumber)
        // writeSerializable also carries null, which the reader's Date? cast accepts.
        parcel.writeSerializable(dateOfBirth) // Since Date is Serializable
    }

    // Rebuilds an instance by reading fields in the same sequence writeToParcel used. It then
    // passes them positionally to the constructor, so argument order must follow the parameter
    // list.
    class Creator : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails {

            val name = parcel.readString()
            val imageLink = parcel.readString()
            val email = parcel.readString()
            val description = parcel.readString()
            val playedSec = parcel.readLong()
            val youtubePlayedSec = parcel.readLong()
            val audioPlayedSec = parcel.readLong()
            val videoPlayedSec = parcel.readLong()

            // Read the `goals` map
            val goalsSize = parcel.readInt()
            val goals = mutableMapOf<String, ArrayList<Tag>>()
            for (i in 0 until goalsSize) {
                val goalKey = parcel.readString()
                val tagsSize = parcel.readInt()
                val tags = ArrayList<Tag>()
                for (j in 0 until tagsSize) {
                    // Each Tag consumes exactly the bytes Tag.writeToParcel produced, which leaves
                    // the stream positioned at the next tag.
                    tags.add(Tag.CREATOR.createFromParcel(parcel))
                }
                // Keys were written from a non-null String map, so a null here means the stream is
                // out of step with the writer.
                goals[goalKey!!] = tags
            }

            val goal = parcel.readString()
            val currentTag = parcel.readString()
            val subscribedCourseCount = parcel.readLong()
            val fcmTokenList = parcel.createStringArrayList()
            val fcmToken = parcel.readString()

            // Read followers and followings maps
            val followersSize = parcel.readInt()
            val followers = mutableMapOf<String, Date>()
            for (i in 0 until followersSize) {
                val key = parcel.readString()
                // If the reads have drifted from the write order, this cast throws
                // ClassCastException instead of producing a wrong Date.
                val value = parcel.readSerializable() as Date // Serializable Date
                followers[key!!] = value
            }

            val followingsSize = parcel.readInt()
            val followings = mutableMapOf<String, Date>()
            for (i in 0 until followingsSize) {
                val key = parcel.readString()
                val value = parcel.readSerializable() as Date // Serializable Date
                followings[key!!] = value
            }

            // Read geoLocation
            val geoLocation = GeoLocation.CREATOR.createFromParcel(parcel)

            val gmtOffset = parcel.readLong()
            val websiteLink = parcel.readString()
            val refId = parcel.readString()
            // The class loader lets the parcel find Timestamp's creator.
            val modifiedOn = parcel.readParcelable<Timestamp>(UserDetails::class.java.classLoader)
            val createdOn = parcel.readParcelable<Timestamp>(UserDetails::class.java.classLoader)
            val activeDays = parcel.readLong()
            val giftAlertShowed = parcel.readLong()
            val expertise = parcel.readLong()
            val markedDummy = parcel.readInt() != 0
            val userOrder = parcel.readLong()
            val lifeImpactedCount = parcel.readLong()
            val currentRecommendationDay = parcel.readLong()

            // The flag is read first, and the second int is read only when the flag is non-zero,
            // matching the writer's 0, or 1 plus value, layout.
            val beginnerSessionCompleted = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val sp9Count = if (parcel.readInt() == 0) null else parcel.readLong()
            val sp5Count = if (parcel.readInt() == 0) null else parcel.readLong()

            val streakDay = parcel.readLong()
            val lastStreak = parcel.readLong()
            val longestStreak = parcel.readLong()
            val lastSyncedProState = parcel.readInt() != 0
            val age = parcel.readLong()
            val gender = parcel.readString()
            val healthPoints = parcel.readLong()

            val userVersion = if (parcel.readInt() == 0) null else parcel.readLong()

            val dailyPlanOffset = parcel.readLong()
            val lastActiveOn = parcel.readParcelable<Timestamp>(UserDetails::class.java.classLoader)
            val areaOfChallenge = parcel.readString()

            // A zero flag means no Mantra bytes follow, so nothing more is read for this field.
            val mantra = if (parcel.readInt() == 0) null else Mantra.CREATOR.createFromParcel(parcel)
            val phoneNumber = parcel.readString()
            // The nullable cast lets a null written by writeSerializable pass through.
            val dateOfBirth = parcel.readSerializable() as Date? // Serializable Date

            return UserDetails(
                name!!, imageLink!!, email!!, description!!,
                playedSec, youtubePlayedSec, audioPlayedSec, videoPlayedSec,
                goals, goal!!, currentTag!!, subscribedCourseCount,
                fcmTokenList!!, fcmToken!!, followers, followings,
                geoLocation, gmtOffset, websiteLink!!, refId!!,
                modifiedOn!!, createdOn!!, activeDays, giftAlertShowed,
                expertise, markedDummy, userOrder, lifeImpactedCount,
                currentRecommendationDay, beginnerSessionCompleted, sp9Count,
                sp5Count, streakDay, lastStreak, longestStreak, lastSyncedProState,
                age, gender!!, healthPoints, userVersion, dailyPlanOffset,
                lastActiveOn!!, areaOfChallenge!!, mantra,
                phoneNumber, dateOfBirth
            )
        }

        /**
         * Android uses this to allocate arrays when a parcel holds several UserDetails. The slots
         * start as null.
         */
        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }

    // @JvmField makes CREATOR a public static field, which is the name the Android parcel
    // framework looks up.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetails> = Creator()
    }

}
