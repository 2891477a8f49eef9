/*
 * Streams the signed-in user's liked or recently played sessions, breathworks, worksheets and
 * courses as live Firestore updates. Each function builds a query on a per-user collection,
 * ordered newest first by one client field, and wraps a snapshot listener in a callbackFlow. A
 * collector first gets a loading state. After that it gets a success list on each snapshot, or a
 * failed state on a listener error, an empty result or a mapping exception. The listener is
 * registered when collection starts and is removed by awaitClose when collection ends.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.Query
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.safeUid

/** Returns list of en_session sorted by client.fav, newest first; [limit] is not applied */
fun getLikedSessions(limit: Long = -1): Flow<FirestoreState<List<Session>>> {
	// The path and safeUid are read when this function is called, not when the flow is collected,
	// so a flow kept across a user change still queries the earlier user's collection. Firestore's
	// orderBy also leaves out documents that lack client.fav, so only liked entries come back.
	val query = colRef("/user/${safeUid}/en_session").orderBy("client.fav", Query.Direction.DESCENDING)

	return callbackFlow {
		// Loading is sent before the listener is attached, so a collector has a state to show
		// until the first snapshot arrives.
		trySend(FirestoreState.loading())

		// Firestore calls this on every change to the matching documents, so each emission is a
		// full list rebuilt from the whole snapshot, not a diff.
		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				// Cancelling the producer scope ends awaitClose, which removes the listener. When
				// an error is passed, Firestore gives a null snapshot, so the block below is
				// skipped.
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				// An empty result is sent as failed rather than as success with an empty list, so
				// a user with no liked sessions sees a failed state carrying the message "Empty
				// collection".
				if (snapshot.documents.isEmpty()){
					trySend(FirestoreState.failed(Exception("Empty collection")))
				}else {
					try {
						// toObject maps each document onto Session by field name, and
						// filterNotNull drops null results, so the list can be shorter than the
						// snapshot.
						val resultList = snapshot.documents.map {
							it.toObject(Session::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						// One document that fails to map fails the whole snapshot and closes the
						// flow. For example, if one of ten documents throws, no list is sent and
						// later changes are not delivered.
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		// awaitClose suspends the producer until the collector stops or one of the cancel calls
		// above runs, and then detaches the Firestore listener.
		awaitClose {
			subscription.remove()
		}
	}
}

fun getRecentSessions(limit: Long = -1): Flow<FirestoreState<List<Session>>> {
	// Follows the same flow as getLikedSessions but is ordered by client.lastPlayed, so the first
	// element is the most recently played session and sessions never played are left out.
	val query = colRef("/user/${safeUid}/en_session").orderBy("client.lastPlayed", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Session::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getLikedBreathworks(): Flow<FirestoreState<List<Breathwork>>> {
	// Breathwork counterpart of getLikedSessions, reading en_breathwork and mapping each document
	// to Breathwork.
	val query = colRef("/user/${safeUid}/en_breathwork").orderBy("client.fav", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Breathwork::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getLikedWorksheets(): Flow<FirestoreState<List<Worksheet>>> {
	// Liked worksheets from en_worksheet, ordered by client.fav.
	val query = colRef("/user/${safeUid}/en_worksheet").orderBy("client.fav", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Worksheet::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getRecentBreathworks(): Flow<FirestoreState<List<Breathwork>>> {
	// Breathworks ordered by client.lastPlayed, newest first.
	val query = colRef("/user/${safeUid}/en_breathwork").orderBy("client.lastPlayed", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Breathwork::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getRecentWorksheets(): Flow<FirestoreState<List<Worksheet>>> {
	// Worksheets ordered by their last play time, newest first.
	val query = colRef("/user/${safeUid}/en_worksheet").orderBy("client.lastPlayed", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Worksheet::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getLikedCourses(): Flow<FirestoreState<List<Course>>> {
	// Liked courses from en_course, mapped to Course.
	val query = colRef("/user/${safeUid}/en_course").orderBy("client.fav", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Course::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}

fun getRecentCourses(): Flow<FirestoreState<List<Course>>> {
	// Courses ordered by client.lastPlayed, newest first.
	val query = colRef("/user/${safeUid}/en_course").orderBy("client.lastPlayed", Query.Direction.DESCENDING)

	return callbackFlow {
		trySend(FirestoreState.loading())

		val subscription = query.addSnapshotListener { snapshot, error ->
			if (error != null) {
				trySend(FirestoreState.failed(error))
				cancel("Error fetching collection")
			}

			if (snapshot != null)
				if (snapshot.documents.isEmpty()) {
					trySend(FirestoreState.failed(Exception("Empty collection")))
				} else {
					try {
						val resultList = snapshot.documents.map {
							it.toObject(Course::class.java)
						}.filterNotNull()
						trySend(FirestoreState.success(resultList))
					} catch (e: Exception) {
						trySend(FirestoreState.failed(e))
						// As in the other functions, a conversion error here cancels the flow
						// after the failed state is sent, so updates only resume if the flow is
						// collected again.
						cancel(e.message ?: "Error fetching collection")
					}
				}
		}
		awaitClose {
			subscription.remove()
		}
	}
}
