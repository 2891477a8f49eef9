/*
 * Listens to a Firestore query of CategoryItem documents and pushes FirestoreState results into a
 * producer channel. The listener cancels that channel on a listener error or on a failure to map
 * documents.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.CategoryItem

class FavoriteCategoriesSnapshotListener(private val producerScope: ProducerScope<FirestoreState<List<CategoryItem>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        val cancellationErrorMessage = "Error fetching collection"

        // A Firestore error is sent as a failure before the producer is cancelled, so collectors
        // see the cause.
        if (e != null) {
            producerScope.trySend(FirestoreState.failed(e))
            producerScope.cancel(cancellationErrorMessage)
        }

        // A null snapshot sends nothing; an empty one sends a failure but leaves the producer
        // open.
        snapshot?.documents?.let {
            if (it.isEmpty()) {
                producerScope.trySend(FirestoreState.failed(Exception("Empty collection")))
            } else {
                try {
                    val data = it.map { document ->
                        document.toObject(CategoryItem::class.java)
                    }.filterNotNull()


                    // The success carries only non-null items.
                    producerScope.trySend(FirestoreState.success(data))
                } catch (e: Exception) {
                    producerScope.trySend(FirestoreState.failed(e))
                    producerScope.cancel(e.message ?: cancellationErrorMessage)
                }
            }
        }
    }
}
