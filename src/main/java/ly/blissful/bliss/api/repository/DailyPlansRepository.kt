/*
 * Gives one session per day for a tag. Each value from the current-day LiveData opens a Firestore
 * snapshot listener on the user's sessions, ordered by that tag. The resulting list is then
 * reduced to the single session picked by the user's active-day count. Loading, failure and
 * success states are passed on as FirestoreState values.
 */
package ly.blissful.bliss.api.repository

import androidx.lifecycle.asFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import ly.blissful.bliss.api.userDetails
import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.app.initialization.FirebaseInitializer

fun getDailyPlansSession(tag: String): Flow<FirestoreState<Session>> {
    // transformLatest cancels the previous inner flow when a new day arrives, which removes that
    // day's listener, so only one listener is live at a time.
    return FirebaseInitializer.currentDayLiveData.asFlow().transformLatest {
        // The reference is rebuilt on every day emission, so it uses the uid current at that
        // moment; ordering by a field makes Firestore leave out documents that lack that tag
        // field.
        val ref =
            colRef("user/$safeUid/en_session").orderBy("data.tags.$tag")

        val response = callbackFlow<FirestoreState<List<Session>>> {
            // Loading is sent first so collectors have a state before the first snapshot arrives.
            trySend(FirestoreState.loading())

            val listener = ref.addSnapshotListener { snapshot, exception ->
                exception?.let {
                    trySend(FirestoreState.failed(it))
                    // After reporting the error, the producer is cancelled and the listener is
                    // removed through awaitClose.
                    cancel("Error fetching collection")
                }
                snapshot?.documents?.let { documents ->
                    if (documents.isEmpty()) trySend(
                        FirestoreState.failed(
                            Exception("Empty collection")
                        )
                    )
                    else try {
                        // Documents that map to null are dropped, so a non-empty snapshot can
                        // still yield an empty list.
                        val data = documents.map { document ->
                            document.toObject(Session::class.java)
                        }.filterNotNull()

                        trySend(FirestoreState.success(data))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: "Error fetching collection")
                    }
                }
            }

            // Suspends until the flow is cancelled or closed, then detaches the snapshot listener.
            awaitClose { listener.remove() }
        }.map { state ->
            when (state) {
                is FirestoreState.Loading -> FirestoreState.loading()
                is FirestoreState.Failed -> FirestoreState.failed(state.exception)
                is FirestoreState.Success -> {
                    val data = state.data
                    // Also guards the modulo below against division by zero; with 3 sessions and
                    // activeDays 5 the index is (5-1)%3 = 1, and activeDays 0 is coerced to index
                    // 0.
                    if (data.isEmpty()) FirestoreState.failed(Exception("Empty collection"))
                    // Rotate through the sessions by the user's active day count
                    else FirestoreState.success(
                        data[(userDetails.activeDays - 1).coerceAtLeast(0).toInt() % data.size]
                    )
                }
            }
        }

        // Forwards mapped states until the next day's emission cancels this block.
        emitAll(response)
    }
}
