/*
 * Feeds Firestore course query results into a callback flow as nullable lists.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.dataModals.Course

internal class CurrentJourneyFlowListener(private val callbackFlow: ProducerScope<List<Course>?>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // On an error, null is sent and the method returns without cancelling.
        if (e != null) {
            callbackFlow.trySend(null)
            return
        }
        // A null snapshot also yields null, and documents that map to null are dropped.
        val courses =
            snapshot?.documents?.mapNotNull { snapshot -> snapshot.toObject(Course::class.java) }
        callbackFlow.trySend(courses)
    }
}
