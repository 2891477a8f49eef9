/*
 * Holds the fields of a multi-meditation event; every property has a default, so the class also
 * has a no-argument constructor.
 */
package ly.blissful.bliss.api.dataModals

import com.google.firebase.firestore.DocumentReference

data class MultiMeditationEventData(
    var startImage: String = "",
    var middleText: String = "",
    var endImage: String = "",
    var secondaryText: String = "",
    var sessionRefList: Map<String, DocumentReference> = emptyMap(),
    var userDetails: UserDetails = UserDetails()
)
