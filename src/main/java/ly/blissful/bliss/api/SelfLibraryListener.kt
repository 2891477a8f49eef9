/*
 * Maps Firestore query snapshots to FirestoreState values holding LibraryItem lists on a producer
 * channel. A listener error, an empty snapshot or a mapping exception is sent as a failed state,
 * and all other snapshots are sent as a success. The error and exception paths also cancel the
 * producer scope.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.LibraryItem

class SelfLibraryListener(private val callbackFlow: ProducerScope<FirestoreState<List<LibraryItem>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            callbackFlow.trySend(FirestoreState.failed<List<LibraryItem>>(error))
            callbackFlow.cancel("Error fetching collection")
        }
        value?.documents?.let { docs ->
            when (docs.isEmpty()) {
                // With zero documents it sends a failed state instead of an empty list and does
                // not cancel.
                true -> callbackFlow.trySend(FirestoreState.failed<List<LibraryItem>>(Exception("Empty collection")))
                else -> try {
                    val data = docs.map { doc ->
                        doc.toObject(LibraryItem::class.java)
                    }.filterNotNull()
                    callbackFlow.trySend(FirestoreState.success<List<LibraryItem>>(data))
                } catch (ex: Exception) {
                    callbackFlow.trySend(FirestoreState.failed<List<LibraryItem>>(ex))
                    // Cancelling stops the producer, using the exception message or a fixed
                    // fallback text as the reason.
                    callbackFlow.cancel(ex.message ?: "Error fetching collection")
                }
            }
        }
    }

}
