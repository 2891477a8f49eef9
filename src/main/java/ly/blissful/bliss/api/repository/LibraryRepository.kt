/*
 * Exposes two live Firestore reads for the current user: the user's tags, newest `favoritedOn`
 * first, and one session document. Each function builds its reference from `safeUid` when called,
 * before the flow starts. Inside a `callbackFlow` it emits loading, then turns every snapshot into
 * a success or failure state. The snapshot listener is removed once the collector stops.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.Query
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.safeUid

fun getFavoriteCategories(): Flow<FirestoreState<List<Tag>>> {
    val query =
        colRef("user/${safeUid}/tags")
            .orderBy("favoritedOn", Query.Direction.DESCENDING)
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription =
            query.addSnapshotListener { snapshot, error ->
                error?.let {
                    trySend(FirestoreState.failed(error))
                    // A listener error ends this flow for good, whereas `fetchSessionById` reports
                    // the error and keeps listening.
                    cancel("Error fetching collection")
                }
                snapshot?.let {
                    it.documents?.let { documents ->
                        if (documents.isEmpty()) {
                            // An empty collection is sent as a failure rather than an empty
                            // success list, but the listener stays attached, so a later non-empty
                            // snapshot can still emit success.
                            trySend(FirestoreState.failed(Exception("Empty collection")))
                        } else {
                            try {
                                val tags = documents.map { document ->
                                    document.toObject(Tag::class.java)
                                }.filterNotNull()
                                trySend(FirestoreState.success(tags))
                            } catch (e: Exception) {
                                trySend(FirestoreState.failed(e))
                                // A mapping exception also cancels the flow, so no later snapshots
                                // reach the collector.
                                cancel(e.message ?: "Error fetching collection")
                            }
                        }
                    }
                }
            }
        // Handle channel closure (unsubscribe from Firestore listener)
        awaitClose {
            subscription.remove()
        }
    }
}

fun fetchSessionById(sessionId: String): Flow<FirestoreState<Session>> {
    val reference = doc("/user/${safeUid}/en_session/$sessionId")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription =
            reference.addSnapshotListener { snapshot, error ->
                error?.let {
                    trySend(FirestoreState.failed(error))
                    // Returning here skips snapshot handling for this callback only; the flow
                    // stays open for later updates.
                    return@addSnapshotListener
                }
                snapshot?.let {
                    // A missing document is emitted as success carrying null, not as a failure.
                    val session = if (it.exists()) {
                        it.toObject(Session::class.java)
                    } else null
                    trySend(FirestoreState.success(session))
                }
            }
        // Handle channel closure (unsubscribe from Firestore listener)
        awaitClose {
            subscription.remove()
        }
    }
}
