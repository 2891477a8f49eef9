/*
 * Meditation event payload; sessionRef is a nullable Firestore DocumentReference defaulting to
 * null, other fields to empty.
 */
package ly.blissful.bliss.api.dataModals

import com.google.firebase.firestore.DocumentReference

data class MeditationEventData(
    var startImage: String = "",
    var middleText: String = "",
    var endImage: String = "",
    var secondaryText: String ="",
    var sessionRef: DocumentReference? = null,
    var userDetails: UserDetails = UserDetails()
)
