/*
 * Reports document snapshots into a FirestoreState channel, mapping each snapshot to the given
 * class. Listener errors become failed states without cancelling the scope.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.ProducerScope

class StatefulDocSubscriptionListener<T: Any> (private val scope: ProducerScope<FirestoreState<T?>>, private val type: Class<T>): EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            scope.trySend(FirestoreState.failed(error))
            return
        }
        if (snapshot != null) {
            // A document that does not exist gives success carrying null, not a failed state.
            val doc = snapshot.toObject(type)
            scope.trySend(FirestoreState.success(doc))
        }
    }
}
