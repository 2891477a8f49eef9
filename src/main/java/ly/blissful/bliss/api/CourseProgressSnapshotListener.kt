/*
 * Feeds a producer channel with FirestoreState values built from query snapshots of CourseProgress
 * documents. Each one is either a success with the mapped list or a failure.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.CourseProgress

class CourseProgressSnapshotListener(private val producerScope: ProducerScope<FirestoreState<List<CourseProgress>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        val cancellationErrorMessage = "Error fetching collection"

        if (e != null) {
            producerScope.trySend(FirestoreState.failed(e))
            // Cancelling the producer scope ends the flow on this error.
            producerScope.cancel(cancellationErrorMessage)
        }

        snapshot?.documents?.let {
            if (it.isEmpty()) {
                // An empty collection fails without cancelling, so the listener keeps delivering
                // later snapshots.
                producerScope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    // Documents whose toObject result is null are left out; a mapping exception is
                    // caught below.
                    val data = it.map { document ->
                        document.toObject(CourseProgress::class.java)
                    }.filterNotNull()


                    producerScope.trySend(FirestoreState.success(data))
                } catch (e: Exception) {
                    producerScope.trySend(FirestoreState.failed(e))
                    // The exception message, when present, becomes the cancellation reason.
                    producerScope.cancel(e.message ?: cancellationErrorMessage)
                }
            }
        }
    }
}
