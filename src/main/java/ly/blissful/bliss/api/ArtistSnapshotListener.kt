/*
 * Converts each Firestore query snapshot into a FirestoreState sent to a producer channel. A
 * listener error, or an exception while mapping documents, sends a failure and cancels the
 * producer. An empty result sends a failure but keeps listening. Otherwise the documents mapped to
 * Coach are sent as a success.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Coach

class ArtistSnapshotListener(private val producerScope: ProducerScope<FirestoreState<List<Coach>>>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        val cancellationErrorMessage = "Error fetching collection"

        if (e != null) {
            // trySend does not suspend, so it can run inside this callback; if the channel cannot
            // take the value, the value is dropped.
            producerScope.trySend(FirestoreState.failed(e))
            producerScope.cancel(cancellationErrorMessage)
        }

        snapshot?.documents?.let {
            if (it.isEmpty()) {
                producerScope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    val data = it.map { document ->
                        document.toObject(Coach::class.java)
                    }.filterNotNull()


                    producerScope.trySend(FirestoreState.success(data))
                } catch (e: Exception) {
                    producerScope.trySend(FirestoreState.failed(e))
                    producerScope.cancel(e.message ?: cancellationErrorMessage)
                }
            }
        }
    }
}
