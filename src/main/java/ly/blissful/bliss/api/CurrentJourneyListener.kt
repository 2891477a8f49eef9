/*
 * Feeds Firestore course query results into a callback flow as nullable lists.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.dataModals.Course

internal class CurrentJourneyListener(private val callbackFlow: ProducerScope<List<Course>?>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // On an error, null is sent and the method returns, so the flow stays open.
        if (e != null) {
            callbackFlow.trySend(null)
            return
        }
        // A null snapshot sends null, and documents that map to null are left out.
        val courses =
            snapshot?.documents?.mapNotNull { snapshot -> snapshot.toObject(Course::class.java) }
        callbackFlow.trySend(courses)
    }
}
