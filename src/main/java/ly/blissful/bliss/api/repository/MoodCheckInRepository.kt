/*
 * Wraps Firestore reads and writes for mood check-ins as Kotlin Flows of FirestoreState values.
 * Each reader builds its collection or document reference up front. Inside callbackFlow it then
 * emits loading and registers a snapshot listener that turns every snapshot into success or
 * failed. It removes that listener in awaitClose when collection stops. The collection readers
 * report an empty result as failed and cancel the flow on listener errors or mapping exceptions,
 * while the tag reader keeps listening after an error; addJournalEntry is the only writer and runs
 * as a cold flow.
 */
package ly.blissful.bliss.api.repository

import com.google.firebase.firestore.Query

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

import ly.blissful.bliss.api.safeUid
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.MoodCheckIn
import ly.blissful.bliss.api.dataModals.MoodCheckInJournalEntry
import ly.blissful.bliss.api.dataModals.MoodEmotion
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.Worksheet

/**
 * Streams the mood definitions stored under the version_2 config collection; the reference is
 * built when this function is called, not when the returned flow is collected.
 */
fun getAllMoods(): Flow<FirestoreState<List<MoodCheckIn>>> {
    val moodGradients = colRef("/admin_dashboard_config/moodCheckin/version_2")

    return callbackFlow {
        // Loading is sent before the listener is registered so collectors have a state to show
        // until the first snapshot arrives; trySend is used because the listener callback cannot
        // suspend.
        trySend(FirestoreState.loading())
        val snapShotListener = moodGradients.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            // A listener error is forwarded as failed and then cancels the producer scope, which
            // closes the flow and runs awaitClose to detach the listener.
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                // An empty snapshot is reported as failed with an "Empty collection" exception
                // instead of as success carrying an empty list.
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        // Null results of toObject are dropped by filterNotNull; a document that
                        // cannot be mapped throws, which is sent as failed and then cancels the
                        // flow, so later snapshots are no longer observed.
                        val s = docs.map { it.toObject(MoodCheckIn::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        // awaitClose suspends the producer until the collector stops or the flow is cancelled
        // above, then removes the listener; without it callbackFlow fails with
        // IllegalStateException once the block returns.
        awaitClose { snapShotListener.remove() }
    }
}




/**
 * Same listener pattern as getAllMoods, reading the emotions subcollection that sits under one
 * mood document chosen by id.
 */
fun getMoodEmotionsById(id: String): Flow<FirestoreState<List<MoodEmotion>>> {
    val moodEmotions = colRef("/admin_dashboard_config/moodCheckin/version_2/$id/emotions")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = moodEmotions.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        val s = docs.map { it.toObject(MoodEmotion::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        awaitClose { snapShotListener.remove() }
    }
}



/**
 * Watches one tag document of the current user; unlike the collection readers, an error is sent as
 * failed and the listener stays registered, so a later snapshot can still deliver success.
 */
fun getTagFromTagId(tagId: String): Flow<FirestoreState<Tag?>> {
    val moodEmotions = doc("user/$safeUid/tags/$tagId")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = moodEmotions.addSnapshotListener { value, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                return@addSnapshotListener
            }

            if (value != null) {
                value.exists()
                // For a snapshot of a document that does not exist, toObject returns null, so
                // success can carry null rather than a failed state.
                val mood = value.toObject(Tag::class.java)
                trySend(FirestoreState.success(mood))
            }
        }

        awaitClose { snapShotListener.remove() }
    }

}



/**
 * Cold flow: nothing is written until it is collected, and each collection writes one new
 * document.
 */
fun addJournalEntry(journalEntry: MoodCheckInJournalEntry): Flow<FirestoreState<Boolean>> {
    return flow {
        emit(FirestoreState.loading())
        // document() generates a new id locally without a network call; copying it into
        // moodCheckInId before set() stores the entry with its own document id, and also changes
        // the caller's object.
        val docReff = colRef("/user/$safeUid/moodCheckIn").document()
        journalEntry.moodCheckInId = docReff.id
        val task = docReff.set(journalEntry)
        // await suspends until the write task completes; if the write fails, the exception is
        // thrown to the collector and no failed state is emitted.
        task.await()
        emit(FirestoreState.success(true))
    }
}

fun getAllJournalEntries(): Flow<FirestoreState<List<MoodCheckInJournalEntry>>> {
    // Ascending order on timestamp delivers entries oldest first; Firestore leaves documents
    // without a timestamp field out of this ordered query.
    val allJournalEntries = colRef("/user/$safeUid/moodCheckIn")
        .orderBy("timestamp", Query.Direction.ASCENDING)

    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = allJournalEntries.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        val s = docs.map { it.toObject(MoodCheckInJournalEntry::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        awaitClose { snapShotListener.remove() }
    }
}

/**
 * Ordering by the map entry data.tags.<tagName> also acts as a tag filter, because Firestore omits
 * documents where that field is absent; for tagName "calm" only sessions with data.tags.calm set
 * are returned, sorted by that value.
 */
fun getMoodSessionsByTag(tagName: String):  Flow<FirestoreState<List<Session>>> {
    val moodEmotions = colRef("user/$safeUid/en_session")
        .orderBy("data.tags.$tagName")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = moodEmotions.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        val s = docs.map { it.toObject(Session::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        awaitClose { snapShotListener.remove() }
    }

}

/**
 * Same tag-filtered query as getMoodSessionsByTag, run against the user's breathwork collection
 * and mapped to Breathwork.
 */
fun getMoodBreathworksByTag(tagName: String): Flow<FirestoreState<List<Breathwork>>> {
    val moodEmotions = colRef("user/$safeUid/en_breathwork")
        .orderBy("data.tags.$tagName")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = moodEmotions.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        val s = docs.map { it.toObject(Breathwork::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        awaitClose { snapShotListener.remove() }
    }

}

/**
 * Same pattern over en_worksheet, mapped to Worksheet; a tag that no worksheet carries yields an
 * empty snapshot and therefore a failed "Empty collection" state.
 */
fun getMoodWorksheetsByTag(tagName: String): Flow<FirestoreState<List<Worksheet>>> {
    val moodEmotions = colRef("user/$safeUid/en_worksheet")
        .orderBy("data.tags.$tagName")

    return callbackFlow {
        trySend(FirestoreState.loading())
        val snapShotListener = moodEmotions.addSnapshotListener { value, error ->
            val errorMessage = "Error fetching collection"
            if (error != null) {
                trySend(FirestoreState.failed(error))
                cancel(errorMessage)
            }
            if (value != null) {
                val docs = value.documents
                if (docs.isEmpty()) {
                    trySend(FirestoreState.failed(Exception("Empty collection")))
                } else {
                    try {
                        val s = docs.map { it.toObject(Worksheet::class.java) }.filterNotNull()
                        trySend(FirestoreState.success(s))
                    } catch (e: Exception) {
                        trySend(FirestoreState.failed(e))
                        cancel(e.message ?: errorMessage)
                    }
                }
            }
        }

        awaitClose { snapShotListener.remove() }
    }

}
