/*
 * Turns Firestore query snapshots into FirestoreState values holding Tag lists on a producer
 * channel. Each event becomes one trySend: a listener error, an empty result or a mapping
 * exception is sent as a failed state, and anything else is sent as a success with the mapped
 * tags. The error and exception paths then cancel the producer scope.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Tag

/**
 * onEvent is not a suspend function, so it uses the non-suspending trySend, and it ignores the
 * result of that call.
 */
class FavoriteTagsListener(private val callbackFlow: ProducerScope<FirestoreState<List<Tag>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            callbackFlow.trySend(FirestoreState.failed<List<Tag>>(error))
            callbackFlow.cancel("Error fetching collection")
        }
        value?.documents?.let { docs ->
            when (docs.isEmpty()) {
                // An empty result counts as a failure rather than a success with an empty list.
                // The scope stays open, so a later non-empty snapshot can still succeed.
                true -> callbackFlow.trySend(FirestoreState.failed<List<Tag>>(Exception("Empty collection")))
                else -> try {
                    // filterNotNull drops documents that toObject turns into null, so three
                    // documents with one unmappable give a two-tag list.
                    val data = docs.map { doc ->
                        doc.toObject(Tag::class.java)
                    }.filterNotNull()
                    callbackFlow.trySend(FirestoreState.success<List<Tag>>(data))
                } catch (ex: Exception) {
                    callbackFlow.trySend(FirestoreState.failed<List<Tag>>(ex))
                    callbackFlow.cancel(ex.message ?: "Error fetching collection")
                }
            }
        }
    }
}
