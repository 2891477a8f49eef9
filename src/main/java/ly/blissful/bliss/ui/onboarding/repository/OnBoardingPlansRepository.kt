/*
 * Three functions turn live Firestore queries into flows of FirestoreState, each over a collection
 * under "user/$safeUid/...". Each builds an ordered query and emits loading. It then registers a
 * snapshot listener that turns every snapshot into a success list or a failed state, and removes
 * that listener in awaitClose when collection stops. Each collection of a returned flow adds its
 * own listener, and the functions share no state. getDailyReleaseSessions and getSleepSessions run
 * the same query over en_session.
 */
package ly.blissful.bliss.ui.onboarding.repository

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.safeUid

/**
 * Firestore's orderBy leaves out documents that lack the ordered field, so only courses carrying
 * data.tags.onBoardCourse arrive, sorted by that value.
 */
fun getOnboardCourses(): Flow<FirestoreState<List<Course>>> {
    val colRef = colRef("user/$safeUid/en_course").orderBy("data.tags.onBoardCourse")
    return callbackFlow {
        // trySend does not suspend, so the same call also works inside the listener callback
        // below; its result is ignored.
        trySend(FirestoreState.loading())
        val subscription = colRef.addSnapshotListener(object : EventListener<QuerySnapshot?> {
            override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                val errorMessage = "Error fetching collection"
                // A listener error emits failed and then cancels the producer scope, which ends
                // the flow and runs awaitClose; there is no return here, so the snapshot check
                // below still runs.
                if (e != null) {
                    trySend(FirestoreState.failed(e))
                    cancel(errorMessage)
                }
                if (snapshot != null) {
                    snapshot.documents?.let {
                        // An empty result is reported as failed rather than as an empty success
                        // list, and the flow stays open for later snapshots.
                        if (it.isEmpty()) {
                            trySend(FirestoreState.failed(Exception("Empty collection")))
                        } else {
                            try {
                                // toObject can yield null for a document, and filterNotNull drops
                                // it, so three documents with one null give a list of two.
                                trySend(FirestoreState.success(it.map { doc ->
                                    doc.toObject(
                                        Course::class.java
                                    )
                                }.filterNotNull()))
                            } catch (exception: Exception) {
                                // A mapping exception ends the flow like a listener error, with
                                // the exception's message as the cancellation reason when it has
                                // one.
                                trySend(FirestoreState.failed(exception))
                                cancel(exception.message ?: errorMessage)
                            }
                        }
                    }
                }
            }
        })
        // Runs when the collector stops or the scope is cancelled above, detaching the Firestore
        // listener so no further snapshots are delivered.
        awaitClose {
            subscription.remove()
        }
    }
}

/**
 * The tag becomes part of the ordering field, so tag "morning" orders by data.tags.morning and
 * returns only sessions that have that field.
 */
fun getDailyReleaseSessions(tag: String): Flow<FirestoreState<List<Session>>> {
    val colRef = colRef("user/$safeUid/en_session").orderBy( "data.tags.$tag")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = colRef.addSnapshotListener(object : EventListener<QuerySnapshot?> {
            override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                val errorMessage = "Error fetching collection"
                if (e != null) {
                    trySend(FirestoreState.failed(e))
                    // Cancelling closes this flow, so a collector sees the failed state and then
                    // completion.
                    cancel(errorMessage)
                }
                if (snapshot != null) {
                    snapshot.documents?.let {
                        if (it.isEmpty()) {
                            trySend(FirestoreState.failed(Exception("Empty collection")))
                        } else {
                            try {
                                trySend(FirestoreState.success(it.map { doc ->
                                    doc.toObject(
                                        Session::class.java
                                    )
                                }.filterNotNull()))
                            } catch (exception: Exception) {
                                trySend(FirestoreState.failed(exception))
                                cancel(exception.message ?: errorMessage)
                            }
                        }
                    }
                }
            }
        })
        awaitClose {
            subscription.remove()
        }
    }
}

/**
 * This is the same query and state handling as getDailyReleaseSessions, driven by the tag the
 * caller passes.
 */
fun getSleepSessions(tag: String): Flow<FirestoreState<List<Session>>> {
    val colRef = colRef("user/$safeUid/en_session").orderBy( "data.tags.$tag")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = colRef.addSnapshotListener(object : EventListener<QuerySnapshot?> {
            override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                val errorMessage = "Error fetching collection"
                if (e != null) {
                    trySend(FirestoreState.failed(e))
                    cancel(errorMessage)
                }
                if (snapshot != null) {
                    snapshot.documents?.let {
                        if (it.isEmpty()) {
                            trySend(FirestoreState.failed(Exception("Empty collection")))
                        } else {
                            try {
                                trySend(FirestoreState.success(it.map { doc ->
                                    doc.toObject(
                                        Session::class.java
                                    )
                                }.filterNotNull()))
                            } catch (exception: Exception) {
                                trySend(FirestoreState.failed(exception))
                                cancel(exception.message ?: errorMessage)
                            }
                        }
                    }
                }
            }
        })
        // The listener is removed here on every close path, whether it comes from an error, an
        // exception or the collector.
        awaitClose {
            subscription.remove()
        }
    }
}
