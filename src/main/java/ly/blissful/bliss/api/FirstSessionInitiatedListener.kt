/*
 * Turns Firestore query snapshots into FirestoreState values holding EventLog lists on a producer
 * channel. A listener error, an empty document list or an exception while mapping is sent as a
 * failed state, and every other snapshot is sent as a success. The error and exception paths
 * cancel the producer scope after sending.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.EventLog

/**
 * Uses trySend because onEvent cannot suspend, and it does not check whether the channel accepted
 * the value.
 */
class FirstSessionInitiatedListener(private val callbackFlow: ProducerScope<FirestoreState<List<EventLog>>>) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            callbackFlow.trySend(FirestoreState.failed<List<EventLog>>(error))
            callbackFlow.cancel("Error fetching collection")
        }
        value?.documents?.let { docs ->
            when (docs.isEmpty()) {
                // Zero documents is reported as a failure, not as an empty success, and nothing is
                // cancelled here.
                true -> callbackFlow.trySend(FirestoreState.failed<List<EventLog>>(Exception("Empty collection")))
                else -> try {
                    // filterNotNull removes documents that toObject maps to null, so the list can
                    // be shorter than the snapshot.
                    val data = docs.map { doc ->
                        doc.toObject(EventLog::class.java)
                    }.filterNotNull()
                    callbackFlow.trySend(FirestoreState.success(data))
                } catch (ex: Exception) {
                    callbackFlow.trySend(FirestoreState.failed<List<EventLog>>(ex))
                    callbackFlow.cancel(ex.message ?: "Error fetching collection")
                }
            }
        }
    }

}
