/*
 * Forwards query snapshots into a producer channel as lists of objects of the given class, and
 * sends null on a listener error.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope

class CollectionSubscriptionListener<T: Any> (private val scope: ProducerScope<List<T>?>, private val type: Class<T>): EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            scope.trySend(null)
            return
        }
        // A missing snapshot is sent on as null
        val sessions = snapshot?.documents?.map {
            it.toObject(type)
        }?.filterNotNull()
        scope.trySend(sessions)
    }
}
