/*
 * Adapts Firestore query snapshots into FirestoreState values holding Session lists. Values are
 * sent into the producer scope without suspending, and the scope is cancelled on listener or
 * mapping errors.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session

class SessionsFromLibraryItemEventListener(
    private val scope:
    ProducerScope<FirestoreState<List<Session>>>
) :
    EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // handle errors
        if (error != null) {
            scope.trySend(FirestoreState.failed(error))
            // Cancelling does not return, so a non-null value passed alongside an error still goes
            // through the checks below.
            scope.cancel("Error fetching collection")
        }

        // handle query snapshot events
        if (value == null || value.documents == null) return
        // An empty result is sent as a failure rather than as an empty success list.
        if ((value.documents).isEmpty()) scope.trySend(FirestoreState.failed(Exception("Empty collection")))
        else {
            try {
                val elements = value.documents
                    .map { it.toObject(Session::class.java) }.filterNotNull()
                scope.trySend(FirestoreState.success(elements))
            } catch (e: Exception) {
                scope.trySend(FirestoreState.failed(e))
                scope.cancel(e.message ?: "Error fetching collection")
            }
        }
    }
}
