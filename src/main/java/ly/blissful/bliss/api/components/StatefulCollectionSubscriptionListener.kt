/*
 * Reports query snapshots into a FirestoreState channel. A non-empty result becomes success with
 * the mapped objects, while listener errors, empty results and mapping exceptions become failed
 * states. Listener errors and mapping exceptions also cancel the producer scope, which ends the
 * flow.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

class StatefulCollectionSubscriptionListener<T: Any> (private val scope: ProducerScope<FirestoreState<List<T>>>, private val type: Class<T>): EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            scope.trySend(FirestoreState.failed(error))
            scope.cancel("Error fetching collection")
        }
        if (snapshot != null && snapshot.documents != null) {
            // An empty collection counts as a failure, not as success with an empty list. The
            // scope is not cancelled here, so a later non-empty snapshot can still succeed.
            if (snapshot.documents.isEmpty()) {
                scope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    val sessions = snapshot.documents.map {
                        it.toObject(type)
                    }.filterNotNull()
                    scope.trySend(FirestoreState.success(sessions))
                } catch (error: Exception) {
                    scope.trySend(FirestoreState.failed(error))
                    scope.cancel(error.message ?: "Error fetching collection")
                }
            }
        }
    }
}
