/*
 * Relays one Firestore document as FormsCompleted states. A listener error becomes a failed state,
 * and any non-null snapshot becomes a success carrying toObject's result, which may be null.
 * Unlike the query listeners, this one never cancels the producer, so the subscription stays open
 * after an error.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.FormsCompleted

class FormsCompletedListener(private val callbackFlow: ProducerScope<FirestoreState<FormsCompleted?>>) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            callbackFlow.trySend(FirestoreState.failed<FormsCompleted?>(error))
            // The early return means a failed event never also sends a success for the same call.
            return
        }
        if (value != null) {
            // exists status is ignored: a missing document is sent as success too
            if (value.exists()) {
                callbackFlow.trySend(FirestoreState.success<FormsCompleted?>(value.toObject(FormsCompleted::class.java)))
            } else {
                callbackFlow.trySend(FirestoreState.success<FormsCompleted?>(value.toObject(FormsCompleted::class.java)))
            }
        }
    }

}
