/*
 * Forwards document snapshots into a producer channel as objects of the given class, and sends
 * null on a listener error.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.ProducerScope

class DocSubscriptionListener<T: Any> (private val scope: ProducerScope<T?>, private val type: Class<T>): EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            scope.trySend(null)
            return
        }
        if (snapshot != null) {
            // Gives null for a document that does not exist, so consumers cannot tell it apart
            // from an error; a null snapshot sends nothing.
            val doc = snapshot.toObject(type)
            scope.trySend(doc)
        }
    }
}
