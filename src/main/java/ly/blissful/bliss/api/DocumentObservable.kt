/*
 * Turns Firestore documents into Kotlin Flows that stay live while they are collected. Most
 * functions wrap a document's snapshot listener in callbackFlow and emit each snapshot converted
 * to a data class. Some emit FirestoreState loading first, then success or failed; others emit
 * null on error. Single fields are read through observeDocSnapshot and mapped to defaults, and
 * getMindfulGoal merges two such streams. Each document reference, including the current user id,
 * is built when the function is called, not when collection starts.
 */
package ly.blissful.bliss.api

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.observeDocSnapshot
import ly.blissful.bliss.api.dataModals.DailyQuotes
import ly.blissful.bliss.api.dataModals.LEADERBOARD_DAILY
import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.dataModals.QuickShortcuts
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.getLeaderboardPath

// Observes the details of the current user.
fun getUserDetailsObservable(): Flow<UserDetails?> = userDetailsObservable()

/**
 * userId is taken from getSafeUid unless a caller passes another. A listener error emits null and
 * leaves the flow open, so later snapshots can still arrive.
 */
fun userDetailsObservable(userId: String = getSafeUid()): Flow<UserDetails?> {
    val docRef = doc("user/$userId")
    return callbackFlow {
        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(null)
                return@addSnapshotListener
            }

            // A null snapshot sends nothing. toObject returns null for a document that does not
            // exist, so collectors can still receive null here.
            snapshot?.let {
                val userDetails = it.toObject(UserDetails::class.java)
                trySend(userDetails)
            }
        }

        // awaitClose suspends until the collector cancels and then detaches the listener.
        // callbackFlow throws an IllegalStateException if the block ends without it.
        awaitClose { listenerRegistration.remove() }
    }
}

@Suppress("SimpleChannelSendNotSuccess")
fun sessionObservable(sessionId: String): Flow<FirestoreState<Session>> {
    val docRef = doc("user/${getSafeUid()}/en_session/${sessionId}")

    return callbackFlow {
        // Loading is sent before the listener is registered, so a collector gets a state
        // immediately, before the first snapshot arrives.
        trySend(FirestoreState.loading())

        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                return@addSnapshotListener
            }

             snapshot?.let {
                 trySend(FirestoreState.success(it.toObject(Session::class.java)))
             }
        }

        awaitClose { listenerRegistration.remove() }
    }
}

fun getTotalMinutesForToday(): Flow<FirestoreState<LeaderboardItem>> {
    // This reads the same daily leaderboard document that getSecondsCompletedObs reads, but it
    // returns the whole LeaderboardItem.
    val docRef = doc("${getLeaderboardPath(LEADERBOARD_DAILY)}/${getSafeUid()}")
    return callbackFlow {
        trySend(FirestoreState.loading())

        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                return@addSnapshotListener
            }
            snapshot?.let {
                trySend(FirestoreState.success(it.toObject(LeaderboardItem::class.java)))
            }
        }

        awaitClose { listenerRegistration.remove() }
    }
}

/**
 * A missing snapshot or a missing currentPlayedSec field becomes 0, so the goal stream always
 * receives a number.
 */
private fun getSecondsCompletedObs(userId: String): Flow<Long> {
    val docRef = doc("${getLeaderboardPath(LEADERBOARD_DAILY)}/$userId")
    return observeDocSnapshot(docRef).map { snapshot ->
        snapshot?.getLong("currentPlayedSec") ?: 0L
    }
}

fun getMindfulGoal(): Flow<MindfulGoal?> {
    val secondsCompletedObs = getSecondsCompletedObs(getSafeUid())
    // The path starts with a slash, unlike the other user paths here.
    val docRef = doc("/user/${getSafeUid()}/additionalData/mindfulGoal")
    val goalObs = callbackFlow {
        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(null)
                return@addSnapshotListener
            }
            snapshot?.let {
                trySend(it.toObject(MindfulGoal::class.java))
            }
        }
        awaitClose {
            listenerRegistration.remove()
        }
    }

    // combine emits only after both flows have produced a value, then again whenever either
    // changes. The latest goal object is changed in place. For example, a goal plus 600 seconds
    // played is emitted with dailySecsCompleted set to 600. A null goal passes through as null.
    return secondsCompletedObs.combine(goalObs) { counts, goal ->
        goal?.dailySecsCompleted = counts ?: 0
        goal
    }
}

@Suppress("SimpleChannelSendNotSuccess")
fun getTagDetailsObs(tagId: String): Flow<FirestoreState<Tag>> {
    val docRef = doc("user/${getSafeUid()}/tags/$tagId")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                return@addSnapshotListener
            }
            snapshot?.let {
                trySend(FirestoreState.success(it.toObject(Tag::class.java)))
            }
        }
        awaitClose { listenerRegistration.remove() }
    }
}

/**
 * A missing document or a missing lastSyncedProState field yields false.
 */
fun getUserProState(): Flow<Boolean> = observeDocSnapshot(
    doc("user/${getSafeUid()}")
).map { d -> d?.getBoolean("lastSyncedProState") ?: false }

@Suppress("SimpleChannelSendNotSuccess")
fun getDailyQuotesObs(): Flow<FirestoreState<DailyQuotes>> {
    // This is a fixed shared configuration document, not one under the current user.
    val docRef = doc("admin_dashboard_config/quotes/version_1/daily_quotes")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                return@addSnapshotListener
            }
            snapshot?.let {
                trySend(FirestoreState.success(it.toObject(DailyQuotes::class.java)))
            }
        }
        awaitClose { listenerRegistration.remove() }
    }
}

@Suppress("SimpleChannelSendNotSuccess")
fun getQuickShortcuts(): Flow<FirestoreState<QuickShortcuts>> {
    val docRef = doc("admin_dashboard_config/quickShortcuts")
    return callbackFlow {
        trySend(FirestoreState.loading())
        val listenerRegistration = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                trySend(FirestoreState.failed(e))
                return@addSnapshotListener
            }
            snapshot?.let {
                trySend(FirestoreState.success(it.toObject(QuickShortcuts::class.java)))
            }
        }
        awaitClose { listenerRegistration.remove() }
    }
}

/**
 * A missing document or field yields the string "default" in place of a version.
 */
fun getUserSpecificContentVersion(): Flow<String> = observeDocSnapshot(
    doc("user/${getSafeUid()}/versionInfo/currentVersion")
).map { d -> d?.getString("currentVersion") ?: "default"  }
