/*
 * Streams a user's course documents from one Firestore collection as live flows, each with a
 * different ordering. Each collector attaches its own snapshot listener, gets a loading state
 * first, then a success or failed state on every snapshot, and the listener is removed once
 * collection stops.
 */
package ly.blissful.bliss.ui.main.discover.courses

import com.google.firebase.firestore.Query
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.safeUid

/**
 * Ordering by "data.tags.<tagId>" also limits results to courses that have that field, because
 * Firestore ordering skips documents missing it; tagId "sleep" orders by data.tags.sleep.
 */
fun getJourneysByTag(tagId: String): Flow<FirestoreState<List<Course>>> = callbackFlow {
    val collection = colRef("user/${safeUid}/en_course")
        .orderBy("data.tags.${tagId}")

    // Loading is sent before the listener is attached, so it always reaches collectors ahead of
    // the first snapshot.
    trySend(FirestoreState.loading())
    val subscription = collection.addSnapshotListener { snapshot, e ->
        if (e != null) {
            trySend(FirestoreState.failed(e))
            cancel("Error fetching collection")
        }
        // A null snapshot ends this callback without emitting anything.
        val documents = snapshot?.documents ?: return@addSnapshotListener
        // An empty result arrives as a failure, never as an empty success list.
        if (documents.isEmpty()) {
            trySend(FirestoreState.failed(Exception("Empty collection")))
        } else {
            try {
                val courses = documents.map {
                    it.toObject(Course::class.java)
                }
                // Documents that toObject maps to null are dropped, so the list can be shorter
                // than the snapshot.
                trySend(FirestoreState.success(courses.filterNotNull()))
            } catch (exception: Exception) {
                trySend(FirestoreState.failed(exception))
                // Cancelling closes the flow, which runs awaitClose and detaches the listener, so
                // no later snapshots arrive.
                cancel(exception.message ?: "Error fetching collection")
            }
        }
    }

    // Suspends until the collector stops, then removes the Firestore listener.
    awaitClose {
        subscription.remove()
    }
}

/**
 * Same pipeline as getJourneysByTag with the tag fixed to onBoardCourse.
 */
fun getOnboardJourneys(): Flow<FirestoreState<List<Course>>> = callbackFlow {
    val collection = colRef("user/${safeUid}/en_course")
        .orderBy("data.tags.onBoardCourse")

    trySend(FirestoreState.loading())
    val subscription = collection.addSnapshotListener { snapshot, e ->
        if (e != null) {
            trySend(FirestoreState.failed(e))
            cancel("Error fetching collection")
        }
        val documents = snapshot?.documents ?: return@addSnapshotListener
        if (documents.isEmpty()) {
            trySend(FirestoreState.failed(Exception("Empty collection")))
        } else {
            try {
                val courses = documents.map {
                    it.toObject(Course::class.java)
                }
                trySend(FirestoreState.success(courses.filterNotNull()))
            } catch (exception: Exception) {
                trySend(FirestoreState.failed(exception))
                cancel(exception.message ?: "Error fetching collection")
            }
        }
    }

    awaitClose {
        subscription.remove()
    }
}

/**
 * Newest first by client.lastPlayed, and courses lacking that field are left out by the ordering.
 */
fun getStartedCourses(): Flow<FirestoreState<List<Course>>> = callbackFlow {
    val collection = colRef("user/${safeUid}/en_course")
        .orderBy("client.lastPlayed", Query.Direction.DESCENDING)

    trySend(FirestoreState.loading())
    val subscription = collection.addSnapshotListener { snapshot, e ->
        if (e != null) {
            trySend(FirestoreState.failed(e))
            cancel("Error fetching collection")
        }
        val documents = snapshot?.documents ?: return@addSnapshotListener
        if (documents.isEmpty()) {
            trySend(FirestoreState.failed(Exception("Empty collection")))
        } else {
            try {
                val courses = documents.map {
                    it.toObject(Course::class.java)
                }
                trySend(FirestoreState.success(courses.filterNotNull()))
            } catch (exception: Exception) {
                trySend(FirestoreState.failed(exception))
                cancel(exception.message ?: "Error fetching collection")
            }
        }
    }

    awaitClose {
        subscription.remove()
    }
}
