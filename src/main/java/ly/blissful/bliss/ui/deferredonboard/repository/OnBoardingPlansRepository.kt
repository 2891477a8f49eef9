/*
 * Turns live Firestore queries on the user's session and course collections into Flows of
 * FirestoreState. Each function builds a query ordered by a tag field, then inside callbackFlow
 * emits loading, registers a snapshot listener and turns each error or non-null snapshot into a
 * failed or success state. The listener stays registered until the collector cancels, when
 * awaitClose removes it.
 */
package ly.blissful.bliss.ui.deferredonboard.repository

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session

/**
 * Finding daily release content. Map from firebase to [Session]
 */
fun getDailyReleaseSessions(tag: String): Flow<FirestoreState<List<Session>>> {
    // Ordering by a field in Firestore leaves out documents that lack it, so only sessions
    // carrying this tag come back; for tag "x" the ordered path is "data.tags.x".
    val query = colRef("user/$safeUid/en_session")
        .orderBy("data.tags.$tag")
    return callbackFlow {
        // Sent before the listener is attached, so collectors see loading ahead of the first
        // snapshot's result.
        trySend(FirestoreState.loading())
        val listener = query.addSnapshotListener { value, error ->
            if (error != null) {
                // The error is passed on as a failed state and nothing else is sent for this
                // callback.
                trySend(FirestoreState.failed(error)).isSuccess
                return@addSnapshotListener
            }

            // A missing snapshot without an error is ignored
            if (value == null) return@addSnapshotListener

            // An empty result is reported as a failure rather than as a success with an empty
            // list, so a success state here never carries an empty list.
            if (value.documents.isEmpty()) {
                trySend(FirestoreState.failed(Exception("message"))).isSuccess
                return@addSnapshotListener
            }

            // If any document fails to convert, the whole snapshot becomes one failed state and no
            // partial list is sent.
            try {
                trySend(
                    FirestoreState.success(
                        value.documents.map { it.toObject(Session::class.java) }
                    )
                ).isSuccess
            } catch (e: Exception) {
                trySend(FirestoreState.failed(e)).isSuccess
            }
        }
        // Keeps the flow open until the collector cancels; removing the listener then stops
        // further Firestore updates.
        awaitClose { listener.remove() }
    }
}

/**
 * Same flow as getDailyReleaseSessions, but over the user's course collection, fixed to the
 * onBoardCourse tag and mapped to Course.
 */
fun getOnboardCourses(): Flow<FirestoreState<List<Course>>> {
    val query = colRef("user/$safeUid/en_course")
        .orderBy("data.tags.onBoardCourse")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val listener = query.addSnapshotListener { value, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error)).isSuccess
                return@addSnapshotListener
            }

            // A missing snapshot without an error is ignored
            if (value == null) return@addSnapshotListener

            if (value.documents.isEmpty()) {
                trySend(FirestoreState.failed(Exception("message"))).isSuccess
                return@addSnapshotListener
            }

            try {
                trySend(
                    FirestoreState.success(
                        value.documents.map { it.toObject(Course::class.java) }
                    )
                ).isSuccess
            } catch (e: Exception) {
                trySend(FirestoreState.failed(e)).isSuccess
            }
        }
        awaitClose { listener.remove() }
    }
}

/**
 * Builds the same query and emits the same states as getDailyReleaseSessions for a given tag.
 */
fun getSleepSessions(tag: String): Flow<FirestoreState<List<Session>>> {
    val query = colRef("user/$safeUid/en_session")
        .orderBy("data.tags.$tag")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val listener = query.addSnapshotListener { value, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error)).isSuccess
                return@addSnapshotListener
            }

            // A missing snapshot without an error is ignored
            if (value == null) return@addSnapshotListener

            if (value.documents.isEmpty()) {
                trySend(FirestoreState.failed(Exception("message"))).isSuccess
                return@addSnapshotListener
            }

            try {
                trySend(
                    FirestoreState.success(
                        value.documents.map { it.toObject(Session::class.java) }
                    )
                ).isSuccess
            } catch (e: Exception) {
                trySend(FirestoreState.failed(e)).isSuccess
            }
        }
        awaitClose { listener.remove() }
    }
}
