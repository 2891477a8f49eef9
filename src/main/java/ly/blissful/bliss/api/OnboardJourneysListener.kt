/*
 * Converts Firestore query snapshots of Course documents into FirestoreState values on a producer
 * channel. A listener error or a mapping exception sends a failed state and cancels the producer
 * scope. An empty result sends a failed state without cancelling, and otherwise the mapped list is
 * sent as success.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course

class OnboardJourneysListener(private val scope: ProducerScope<FirestoreState<List<Course>>>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) {
            scope.trySend(FirestoreState.failed(e))
            scope.cancel("Error fetching collection")
        }
        // A null snapshot sends nothing.
        snapshot?.documents?.let {
            if (it.isEmpty()) {
                scope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    // Documents that toObject maps to null are dropped, and an exception thrown
                    // while mapping is caught below.
                    val data = it.map { documentSnapshot ->
                        documentSnapshot.toObject(Course::class.java)
                    }.filterNotNull()

                    scope.trySend(FirestoreState.success(data))
                } catch (e: Exception) {
                    scope.trySend(FirestoreState.failed(e))
                    // Uses a fixed text when the exception has no message.
                    scope.cancel(e.message ?: "Error fetching collection")
                }
            }
        }
    }
}
