/*
 * Turns each Firestore query snapshot into a list of Session objects and pushes it into a producer
 * channel, sending null instead of a list when the listener reports an error.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.dataModals.Session

class NextJourneySessionListener(private val scope: ProducerScope<List<Session>?>) :
    EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // An error sends null and returns before the snapshot is read.
        if (e != null) {
            scope.trySend(null)
            return
        }
        // A null snapshot also sends null, while a query with no matches sends an empty list.
        val data = snapshot?.documents?.map { documentSnapshot ->
            documentSnapshot.toObject(Session::class.java)
        }?.filterNotNull()

        scope.trySend(data)
    }
}
