/*
 * Adapts Firestore query snapshots of PromoCode documents to FirestoreState messages on a producer
 * channel.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.PromoCode

class PromoCodesSnapshotListener(private val producerScope: ProducerScope<FirestoreState<List<PromoCode>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        val cancellationErrorMessage = "Error fetching collection"

        // On a listener error, a failure is sent and the producer scope is cancelled with a fixed
        // message.
        if (e != null) {
            producerScope.trySend(FirestoreState.failed(e))
            producerScope.cancel(cancellationErrorMessage)
        }

        snapshot?.documents?.let {
            // For example, a query matching no documents sends a failure with the message Empty
            // collection, and the listener stays registered.
            if (it.isEmpty()) {
                producerScope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    // Each document is mapped with toObject; null results are filtered out, and an
                    // exception aborts the whole batch.
                    val data = it.map { document ->
                        document.toObject(PromoCode::class.java)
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
