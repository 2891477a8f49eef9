/*
 * Holds a user event read from Firestore with its payload loosely typed, and keeps the source
 * DocumentSnapshot so each getter can convert it again into a typed event and return that event's
 * data. Each getter returns an empty default payload when document is null or toObject returns
 * null.
 */
package ly.blissful.bliss.api.dataModals

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Exclude
import java.util.Date

data class GlobalUserEvent(
    var type: Int = -1,
    var data: Map<String, Any> = HashMap<String, Any>(),
    var userId: String = "",
    var secondaryType: Int = -1,
    val modifiedOn: Date = Date(),
    val createdOn: Date = Date(),
    @Exclude
    var document: DocumentSnapshot? = null,
) {
    /**
     * Nothing here checks type, so the caller must pick the getter that matches the event's type.
     */
    fun getMantraEventData(): MantraEventData {
        return this.document?.toObject(MantraEvent::class.java)?.data ?: MantraEventData()
    }

    fun getJourneyMeditationData(): JourneyMeditationEventData {
        return this.document?.toObject(JourneyMeditationEvent::class.java)?.data
            ?: JourneyMeditationEventData()
    }

    fun getMeditationData(): MeditationEventData {
        return this.document?.toObject(MeditationEvent::class.java)?.data ?: MeditationEventData()
    }

    fun getMultiMeditationData(): MultiMeditationEventData {
        return this.document?.toObject(MultiMeditationEvent::class.java)?.data
            ?: MultiMeditationEventData()
    }
}
