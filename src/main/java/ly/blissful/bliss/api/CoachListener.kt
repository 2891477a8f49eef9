/*
 * Converts each Firestore coach query snapshot into a FirestoreState sent to a callback flow's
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
import ly.blissful.bliss.api.dataModals.Coach

internal class CoachListener(
    private val callbackFlow: ProducerScope<FirestoreState<List<Coach>>>
) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            callbackFlow.trySend(FirestoreState.failed(e))
            callbackFlow.cancel("Error fetching collection")
        }
        snapshot?.documents?.let { documents ->
            if (documents.isEmpty()) {
                // An empty collection is reported as a failure but does not cancel, so later
                // snapshots can still arrive.
                callbackFlow.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    // Coaches that map to null are skipped, so the list can be shorter than the
                    // documents.
                    val coaches = documents.mapNotNull { snapshot ->
                        snapshot.toObject(Coach::class.java)
                    }
                    callbackFlow.trySend(FirestoreState.success(coaches))
                } catch (e: Exception) {
                    callbackFlow.trySend(FirestoreState.failed(e))
                    callbackFlow.cancel(e.message ?: "Error fetching collection")
                }
            }
        }
    }
}
