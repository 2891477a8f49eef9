package ly.blissful.bliss.api.components

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.ui.commons.composables.chart.DataPoint
import java.util.Calendar
import java.util.HashMap
import kotlin.coroutines.CoroutineContext

/**
 * Returns a [DocumentReference] for the given path
 * */
fun doc(path: String): DocumentReference = FirebaseFirestore.getInstance().document(path)


/**
 * Returns a [CollectionReference] for the given path
 * */
fun colRef(path: String): CollectionReference = FirebaseFirestore.getInstance().collection(path)

// For adding a snapshot listener to documents
inline fun <reified T : Any> observeDoc(docRef: DocumentReference): Flow<T?> = callbackFlow {
    val subscription = docRef.addSnapshotListener { snapshot, error ->
        if (error != null) {
            // A listen error is sent as null, the same value a missing document gives, and the
            // flow stays open.
            trySend(null)
            return@addSnapshotListener
        }
        if (snapshot != null) {
            val obj = snapshot.toObject(T::class.java)
            trySend(obj)
        }
    }

    // awaitClose keeps the flow open until the collector cancels, then detaches the listener.
    // Without it, callbackFlow fails on completion.
    awaitClose { subscription.remove() }
}

fun observeDocSnapshot(docRef: DocumentReference): Flow<DocumentSnapshot?> = callbackFlow {
    val subscription = docRef.addSnapshotListener { value, error ->
        error?.let {
            trySend(null)
            return@addSnapshotListener
        }

        value?.let {
            trySend(it)
        }
    }

    awaitClose { subscription.remove() }
}

// For adding a snapshot listener to queries or collections
inline fun <reified T : Any> observeCollection(colRef: Query): Flow<List<T?>?> = callbackFlow {
    // Errors are ignored here. The snapshot is then null, so a null list is sent.
    val subscription = colRef.addSnapshotListener { snapshot, _ ->
        val docs = snapshot?.documents?.map { it.toObject(T::class.java) }
        trySend(docs)
    }

    awaitClose { subscription.remove() }
}

/**
 * To be used when success status and errors are needed after doc changes in Firestore
 *
 * sends result responses
 * success - is the object read from the observed doc
 * loading - fetching result from doc
 * failed - encountered at least one error while fetching doc*/
inline fun <reified T : Any> observeStatefulDoc(docRef: DocumentReference): Flow<FirestoreState<T?>?> =
    callbackFlow {
        // Loading is sent before the listener is attached, so collectors always see it ahead of
        // any snapshot.
        trySend(FirestoreState.loading())
        val subscription = docRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                return@addSnapshotListener
            }
            if (snapshot != null) {
                val obj = snapshot.toObject(T::class.java)
                trySend(FirestoreState.success(obj))
            }
        }

        awaitClose { subscription.remove() }
    }


/**
 * To be used when success status and errors are needed after doc changes in Firestore
 *
 * sends result responses
 * success - is the snapshot reference to observed doc
 * loading - fetching result from doc
 * failed - encountered at least one error while fetching doc*/
fun observeStatefulDocSnapshot(docRef: DocumentReference): Flow<FirestoreState<DocumentSnapshot>?> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = docRef.addSnapshotListener { value, error ->
            error?.let {
                trySend(FirestoreState.failed(it))
                return@addSnapshotListener
            }

            value?.let {
                trySend(FirestoreState.success(value))
            }
        }

        awaitClose { subscription.remove() }
    }


fun <T> observeStatefulMindfulDataPoints(
    docRef: DocumentReference,
    calendar: Calendar,
): Flow<FirestoreState<DataPoint?>> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = docRef.addSnapshotListener { value, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                // Cancelling closes the channel, so once an error arrives no later snapshot or
                // query result reaches the collector; the listener itself is removed by
                // awaitClose.
                cancel(error.message ?: "Error fetching collection")
            }

            value?.let {
                // Bounds come from the calendar each time a snapshot arrives. The filters are
                // strict, so a point stamped exactly at the start or end of the day is excluded.
                val startDate = calendar.startOfDay().time.seconds
                val endDate = calendar.endOfDay().time.seconds
                val query = colRef("$DATA_POINTS").whereGreaterThan("date", startDate)
                    .whereLessThan("date", endDate)

                // This scope is separate from the flow. The query keeps running after the
                // collector stops, and its trySend then fails quietly instead of throwing.
                CoroutineScope(Dispatchers.IO).launch {
                    val dataPoints = try {
                        query.get().await()
                    } catch (ex: Exception) {
                        trySend(FirestoreState.failed(ex))
                        return@launch
                    }
                    val mindfulData = dataPoints.documents.mapNotNull { document ->
                        val dataPoint =
                            document.toObject<DataPoint>(DataPoint::class.java)
                                ?: EmptyDataPoint
                        // Points whose end timestamp gives no calendar are dropped by mapNotNull.
                        // The start is the end minus value minutes, e.g. end 10:30 with value 15
                        // gives start 10:15.
                        dataPoint.endTimeStamp.toCalendar()?.let { endDate ->
                            val startTimeStamp =
                                endDate
                                    .minus((dataPoint.value.toInt()).minutes).time.seconds

                            dataPoint.startTimeStamp = startTimeStamp
                            dataPoint
                        }
                    }


                    val response: FirestoreState<DataPoint?> =
                        FirestoreState.success(mindfulData.sumAll())
                    trySend(response)
                }
            }
        }
        awaitClose { subscription.remove() }
    }

fun <T> observeStatefulSessions(colRef: Query): Flow<FirestoreState<List<Session>?>> =
    callbackFlow {
        trySend(FirestoreState.loading())

        val subscription =
            colRef.addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend(FirestoreState.failed(error))
                    return@addSnapshotListener
                }
                snapshot?.let {
                    val sessions = it.documents.mapNotNull { document ->
                        document.toObject(Session::class.java)?.apply {
                            // The document id is copied in so each Session carries the key it was
                            // read from.
                            sessionId = document.id
                        }
                    }
                    trySend(FirestoreState.success(sessions))
                }
            }


        awaitClose { subscription.remove() }
    }

/**
 * To be used when success status and errors are needed after collection changes in Firestore
 *
 * sends result responses
 * success - is the list of results from observed collection
 * loading - fetching result from collection
 * failed - encountered at least one error while fetching collection*/
inline fun <reified T : Any> observeStatefulCollection(colRef: Query): Flow<FirestoreState<List<T?>?>?> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val subscription = colRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                trySend(FirestoreState.failed(error))
                return@addSnapshotListener
            }
            if (snapshot != null) {
                val docs = snapshot.documents.map { it.toObject(T::class.java) }
                trySend(FirestoreState.success(docs))
            }
        }

        awaitClose { subscription.remove() }
    }

/**
 * To be used when success status and errors are needed after collection changes in Firestore
 *
 * sends result responses
 * success - is the list of snapshots from observed collection
 * loading - fetching result from collection
 * failed - encountered at least one error while fetching collection*/


fun observeStatefulCollectionDocSnapshot(colRef: Query): Flow<FirestoreState<List<DocumentSnapshot>>> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val errorMessage = "Error fetching collection"
        val subscription =
            colRef.addSnapshotListener { value, error ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    cancel(it.message ?: errorMessage)
                }
                value?.let {
                    // An empty result is sent as failed, not as success with an empty list. The
                    // flow stays open, so a later non-empty snapshot still sends success.
                    if (it.documents.isNotEmpty()) {

                        try {
                            trySend(FirestoreState.success(it.documents))
                        } catch (ex: Exception) {
                            trySend(FirestoreState.failed(ex))
                            cancel(ex.message ?: errorMessage)
                        }
                    } else {
                        trySend(FirestoreState.failed(Exception("Empty collection")))

                    }

                }
            }
        awaitClose { subscription.remove() }
    }

fun observeSessionCollection(colRef: Query): Flow<FirestoreState<List<Session?>?>?> =
    callbackFlow {
        trySend(FirestoreState.loading())
        val errorMessage = "Error fetching collection"
        val subscription =
            colRef.addSnapshotListener { value, error ->
                error?.let {
                    trySend(FirestoreState.failed(it))
                    cancel(it.message ?: errorMessage)
                }
                value?.let {
                    if (it.documents.isNotEmpty()) {

                        try {
                            // A document that cannot be mapped throws here. The whole batch is
                            // then reported as failed and the flow is closed.
                            val sessions = it.documents.mapNotNull { snapShot ->
                                snapShot.toObject<Session>(Session::class.java)?.apply {
                                    sessionId = snapShot.id
                                }
                            }
                            trySend(FirestoreState.success(sessions))
                        } catch (ex: Exception) {
                            trySend(FirestoreState.failed(ex))
                            cancel(ex.message ?: errorMessage)
                        }
                    } else {
                        trySend(FirestoreState.failed(Exception("Empty collection")))

                    }

                }
            }
        awaitClose { subscription.remove() }
    }


/**
 * To be used when a single fetch of a doc is needed
 *
 * emits the fetched doc, or null when it is absent or the fetch threw an error*/
inline fun <reified T : Any> getDoc(docRef: DocumentReference): Flow<T?> = flow {
    val task = docRef.get()
    kotlin.runCatching {
        // Tasks.await blocks the thread and throws on the main thread, so this flow must be
        // collected on a background dispatcher.
        Tasks.await(task)
    }.also { result ->
        emit(result.getOrNull()?.toObject(T::class.java))
    }
}

/**
 * To be used when a single fetch of a doc is needed with success status and error
 *
 * sends result responses
 * success - the fetched doc, or null when it is absent
 * loading - fetching data from the database
 * failed - for one time fetch requests that threw an error*/
inline fun <reified T : Any> getStatefulDoc(docRef: DocumentReference): Flow<FirestoreState<T?>?> = flow {
    emit(FirestoreState.loading())
    val task = docRef.get()
    kotlin.runCatching {
        Tasks.await(task)
    }.also { result ->
        if (result.isSuccess)
            emit(FirestoreState.success(result.getOrNull()?.toObject(T::class.java)))
        else
            emit(FirestoreState.failed(Exception(result.exceptionOrNull())))
    }
}

inline fun <reified T : Any> getCollection(colRef: Query): Flow<List<T?>?> = flow {
    val task = colRef.get()
    kotlin.runCatching {
        Tasks.await(task)
    }.also {
        // A failed fetch emits null, while an empty result emits an empty list.
        val documentSnapShots = it.getOrNull()?.documents

        emit(documentSnapShots?.map { document ->
            document.toObject(T::class.java)
        })
    }
}


/**
 * To be used when a single fetch of a collection is needed with success status and error
 *
 * sends result responses
 * success - the fetched list of docs
 * loading - fetching data from the database
 * failed - for one time fetch requests that threw an error*/
inline fun <reified T : Any> getStatefulCollection(colRef: Query): Flow<FirestoreState<List<T?>?>?> =
    flow {
        emit(FirestoreState.loading())
        val task = colRef.get()
        kotlin.runCatching {
            Tasks.await(task)
        }.also {
            if (it.isSuccess) {
                val documentSnapShots = it.getOrNull()?.documents

                emit(FirestoreState.success(documentSnapShots?.map { document ->
                    document.toObject(T::class.java)
                }))
            } else
                emit(FirestoreState.failed(Exception(it.exceptionOrNull())))
        }
    }


fun getStatefulFunctionCall(
    functionName: String,
    data: HashMap<String, Any>,
): Flow<FirestoreState<Any?>?> =
    flow {
        emit(FirestoreState.loading())


        // The call starts when the flow is collected, and each collection calls the function
        // again.
        val task = Firebase.functions.getHttpsCallable(functionName)
            .call(data)
        kotlin.runCatching {
            Tasks.await(task)
        }.also { result ->
            if (result.isSuccess) {
                emit(FirestoreState.success(result.getOrNull()?.data))
            } else
                emit(FirestoreState.failed(Exception(task.exception)))
        }
    }


fun launchSuspendFunction(
    coroutineContext: CoroutineContext = Dispatchers.IO,
    block: suspend () -> Unit,
) {
    // Each call makes a new scope that nothing cancels. The block runs to completion, and its
    // exceptions go to the default handler.
    CoroutineScope(coroutineContext).launch { block() }
}
