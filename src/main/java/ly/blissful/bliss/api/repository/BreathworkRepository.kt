/*
 * Turns Firestore reads of the current user's breathwork and worksheet data into cold Flows of
 * FirestoreState. Each function builds a document or collection reference under a path keyed by
 * safeUid, then wraps a snapshot listener in callbackFlow. Every flow emits loading, then success
 * or failed for each snapshot, and removes its listener when collection stops. The single-document
 * functions keep the flow open after an error. The collection functions cancel it on an error or a
 * mapping exception, and report an empty collection as a failure.
 */
package ly.blissful.bliss.api.repository

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.safeUid

fun fetchBreathworkById(breathworkId: String): Flow<FirestoreState<Breathwork>> {

    // The path is built when the function is called, so safeUid is read then, not when the flow is
    // collected.
    val docRef = doc("/user/$safeUid/en_breathwork/$breathworkId")

    val flow = callbackFlow {
        // Loading is sent before the listener is registered, so it comes before any snapshot
        // result.
        trySend(FirestoreState.loading())
        val registration = docRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                // The flow is not cancelled here, unlike the collection functions; it ends only
                // when the collector stops.
                return@addSnapshotListener
            }
            if (snapshot != null) {
                // A snapshot of a document that does not exist converts to null, so success can
                // carry null.
                val tool = snapshot.toObject(Breathwork::class.java)
                trySend(FirestoreState.success(tool))
            }
        }

        // callbackFlow requires awaitClose; removing the registration here stops Firestore from
        // calling the listener after the collector is gone.
        awaitClose {
            registration.remove()
        }

    }
    return flow
}

/**
 * Builds the same kind of flow as getAllBreathworksForCarousals, but limited and ordered by one
 * tag.
 */
fun getAllBreathworks(tag: String): Flow<FirestoreState<List<Breathwork?>>?> {
    val docRef = colRef("/user/$safeUid/en_breathwork")
        .orderBy("data.tags.$tag")


    val flow = callbackFlow {
        trySend(FirestoreState.loading())

        val registration = docRef.addSnapshotListener { snapshot, err ->
            val errorMessage = "Error fetching collection"
            if (err != null) {
                trySend(FirestoreState.failed(err))
                // No return follows the cancel, so the code below still runs with whatever
                // snapshot was passed in.
                cancel(errorMessage)
            }
            if (snapshot == null) return@addSnapshotListener
            if (snapshot.documents.isNotEmpty()) {
                try {
                    // Documents that convert to null are dropped. A conversion that throws is
                    // caught below, and it fails and cancels the whole flow.
                    val tool = snapshot?.documents?.mapNotNull { it.toObject(Breathwork::class.java) }
                    trySend(FirestoreState.success(tool))
                }catch (e: Exception) {
                    trySend(FirestoreState.failed(e))
                    cancel(e.message?: errorMessage)
                }
            } else {
                // The flow stays open here, so a later snapshot that has documents can still emit
                // success.
                trySend(FirestoreState.failed(Exception("Empty collection")))
            }
        }

        awaitClose {
            registration.remove()
        }
    }
    return flow
}


fun getAllBreathworksForCarousals(): Flow<FirestoreState<List<Breathwork>>> {

    // No ordering or filter is applied, so every document in the collection is mapped.
    val docRef = colRef("/user/$safeUid/en_breathwork")

    val flow = callbackFlow {
        trySend(FirestoreState.loading())

        val registration = docRef.addSnapshotListener { snapshot, err ->
            val errorMessage = "Error fetching collection"
            if (err != null) {
                trySend(FirestoreState.failed(err))
                cancel(errorMessage)
            }
            if (snapshot == null) return@addSnapshotListener
            if (snapshot.documents.isNotEmpty()) {
                try {
                    val tool = snapshot?.documents?.mapNotNull { it.toObject(Breathwork::class.java) }
                    trySend(FirestoreState.success(tool))
                }catch (e: Exception) {
                    trySend(FirestoreState.failed(e))
                    cancel(e.message?: errorMessage)
                }
            } else {
                trySend(FirestoreState.failed(Exception("Empty collection")))
            }
        }
        awaitClose {
            registration.remove()
        }

    }
    return flow
}


fun getAllWorksheets(): Flow<FirestoreState<List<Worksheet?>?>?> {
    // Same flow shape as the breathwork collection query, over the worksheet collection with no
    // ordering.
    val docRef = colRef("/user/$safeUid/en_worksheet")

    val flow = callbackFlow {
        trySend(FirestoreState.loading())//Indicate the loading state
        val registration = docRef.addSnapshotListener { snapshot, err ->
            val errorMessage = "Error fetching collection"
            if (err != null) {
                trySend(FirestoreState.failed(err))
                cancel(errorMessage)
            }
            if (snapshot == null) return@addSnapshotListener
            if (snapshot.documents.isNotEmpty()) {
                try {
                    val tool = snapshot?.documents?.mapNotNull { it.toObject(Worksheet::class.java) }
                    trySend(FirestoreState.success(tool))
                }catch (e: Exception) {
                    trySend(FirestoreState.failed(e))
                    cancel(e.message?: errorMessage)
                }
            } else {
                trySend(FirestoreState.failed(Exception("Empty collection")))
            }
        }

        awaitClose {
            registration.remove()
        }
    }
    return flow
}

fun getWorksheetById(worksheetId: String): Flow<FirestoreState<Worksheet>> {
        // Same flow shape as fetchBreathworkById, reading a single worksheet document.
        val docRef = doc("/user/$safeUid/en_worksheet/$worksheetId")

        val flow = callbackFlow {
            trySend(FirestoreState.loading())

            val registration = docRef.addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(FirestoreState.failed(error))
                    return@addSnapshotListener
                }
                if (snapshot != null) {
                    val tool = snapshot.toObject(Worksheet::class.java)
                    trySend(FirestoreState.success(tool))
                }
            }

            awaitClose {
                registration.remove()
            }

        }
        return flow
    }
