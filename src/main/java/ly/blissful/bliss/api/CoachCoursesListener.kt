/*
 * Converts each Firestore course query snapshot into a FirestoreState sent to a callback flow's
 * producer scope. A Firestore error or a mapping exception is sent as a failed state and then
 * cancels the scope, which ends the flow.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course

internal class CoachCoursesListener(private val callbackFlow: ProducerScope<FirestoreState<List<Course>>>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            callbackFlow.trySend(FirestoreState.failed(e))
            callbackFlow.cancel("Error fetching collection")
        }
        snapshot?.documents?.let { documents ->
            if (documents.isEmpty()) {
                // An empty result is reported as a failure without cancelling, so a later
                // non-empty snapshot can still deliver a success.
                callbackFlow.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    // Documents that toObject maps to null are dropped, so the list can be shorter
                    // than the snapshot.
                    val courses = documents.mapNotNull { snapshot -> snapshot.toObject(Course::class.java) }
                    callbackFlow.trySend(FirestoreState.success(courses))
                } catch (e: Exception) {
                    callbackFlow.trySend(FirestoreState.failed(e))
                    callbackFlow.cancel(e.message ?: "Error fetching collection")
                }
            }
        }
    }
}
