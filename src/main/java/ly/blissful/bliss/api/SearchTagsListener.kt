/*
 * Maps Firestore query snapshots to FirestoreState values holding SearchTag lists and sends them
 * on a producer channel. A listener error, an empty snapshot or a mapping exception produces a
 * failed state, and every other snapshot produces a success. The error and exception paths then
 * cancel the producer scope.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.SearchTag

class SearchTagsListener(private val callbackFlow: ProducerScope<FirestoreState<List<SearchTag>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            callbackFlow.trySend(FirestoreState.failed<List<SearchTag>>(error))
            callbackFlow.cancel("Error fetching collection")
        }
        value?.documents?.let { docs ->
            when (docs.isEmpty()) {
                // An empty collection is a failure here, but the scope stays open so a later
                // non-empty snapshot still arrives as success.
                true -> callbackFlow.trySend(FirestoreState.failed<List<SearchTag>>(Exception("Empty collection")))
                else -> try {
                    val data = docs.map { doc ->
                        doc.toObject(SearchTag::class.java)
                    }.filterNotNull()
                    callbackFlow.trySend(FirestoreState.success<List<SearchTag>>(data))
                } catch (ex: Exception) {
                    callbackFlow.trySend(FirestoreState.failed<List<SearchTag>>(ex))
                    // After cancellation the producer ends, and its cancellation message is the
                    // exception's message or a fixed text when that message is null.
                    callbackFlow.cancel(ex.message ?: "Error fetching collection")
                }
            }
        }
    }
}
