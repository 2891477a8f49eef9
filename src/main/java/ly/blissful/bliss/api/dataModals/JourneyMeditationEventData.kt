/*
 * Payload of a journey meditation event; every field has a default, so an empty instance can serve
 * as the getter's fallback.
 */
package ly.blissful.bliss.api.dataModals

import com.google.firebase.firestore.DocumentReference

data class JourneyMeditationEventData(
    var startImage: String = "",
    var middleText: String = "",
    var endImage: String = "",
    var secondaryText: String = "",
    var journeyRef: DocumentReference? = null,
    var userDetails: UserDetails = UserDetails(),
)
