/*
 * Builds cold Flows with callbackFlow. Each collection of a returned flow attaches its own
 * Firestore snapshot listener. awaitClose removes that listener through an unsubscribe object when
 * collection stops or the producer cancels itself. The plain variants send T or null, and the
 * stateful ones send a FirestoreState: always loading first, then success or failed for each
 * snapshot. Reified T gives the listener classes the class that documents are mapped to.
 */
package ly.blissful.bliss.api.components

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.dataModals.Session

/*
 * Receiver forms of the observers in CollectionDocumentObservable.kt, used as
 * colRef(path).orderBy(...).observeStatefulCollection<T>(). They send through the listener classes
 * of this package and remove the listener when the collector cancels.
 */

/**
 * Each snapshot as a list of the documents that map to T; an error or a missing snapshot sends
 * null.
 */
inline fun <reified T : Any> Query.observeCollection(): Flow<List<T>?> = callbackFlow {
    val subscription = addSnapshotListener(CollectionSubscriptionListener(this, T::class.java))
    // awaitClose keeps the producer open until the collector cancels or the flow closes. It then
    // removes the registration, so no listener outlives the flow.
    awaitClose(CollectionUnsubscribe(subscription))
}

/**
 * Loading first, then success with the documents that map to T. An empty collection is sent as
 * failed, and an error sends failed and closes the flow.
 */
inline fun <reified T : Any> Query.observeStatefulCollection(): Flow<FirestoreState<List<T>>> =
    callbackFlow {
        // Sent before the listener is attached, so loading comes first even when a cached snapshot
        // arrives immediately.
        trySend(FirestoreState.loading())
        val subscription =
            addSnapshotListener(StatefulCollectionSubscriptionListener(this, T::class.java))
        awaitClose(StatefulCollectionUnsubscribe(subscription))
    }

/**
 * Like observeStatefulCollection for sessions, with each session's sessionId set to its document
 * id. A document that cannot be mapped sends failed and ends the flow.
 */
fun Query.observeSessionCollection(): Flow<FirestoreState<List<Session>>> = callbackFlow {
    trySend(FirestoreState.loading())
    val subscription = addSnapshotListener { snapshot, error ->
        if (error != null) {
            trySend(FirestoreState.failed(error))
            // Cancelling the producer scope closes the flow, which then runs awaitClose and
            // removes the listener.
            cancel(error.message ?: "Error fetching collection")
            return@addSnapshotListener
        }
        snapshot?.let {
            // An empty result sends failed without closing the flow, so a later non-empty snapshot
            // still sends success.
            if (it.documents.isEmpty()) {
                trySend(FirestoreState.failed(Exception("Empty collection")))
            } else try {
                // mapNotNull skips documents that toObject maps to null. A throw from toObject
                // lands in the catch below instead.
                val sessions = it.documents.mapNotNull { document ->
                    document.toObject(Session::class.java)?.apply { sessionId = document.id }
                }
                trySend(FirestoreState.success(sessions))
            } catch (ex: Exception) {
                // A document that cannot be mapped fails the batch and closes the flow.
                trySend(FirestoreState.failed(ex))
                cancel(ex.message ?: "Error fetching collection")
            }
        }
    }
    awaitClose(StatefulSessionsUnsubscribe(subscription))
}

/**
 * Loading first, then success with the document snapshots; an empty collection is sent as failed.
 */
fun Query.observeStatefulCollectionDocSnapshot(): Flow<FirestoreState<List<DocumentSnapshot>>> =
    observeStatefulCollectionDocSnapshot(this)

/**
 * The document mapped to T on every change; an error or a missing document sends null.
 */
inline fun <reified T : Any> DocumentReference.observeDoc(): Flow<T?> = callbackFlow {
    val subscription = addSnapshotListener(DocSubscriptionListener(this, T::class.java))
    awaitClose(DocUnsubscribe(subscription))
}

/**
 * Loading first, then success with the document mapped to T (null when it does not exist); an
 * error sends failed and the listener stays attached.
 */
inline fun <reified T : Any> DocumentReference.observeStatefulDoc(): Flow<FirestoreState<T?>> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = addSnapshotListener(StatefulDocSubscriptionListener(this, T::class.java))
        awaitClose(StatefulDocUnsubscribe(subscription))
    }
