/*
 * Creates, joins and observes live meditation sessions stored in Firestore under live_sessions,
 * each with a participants subcollection. A host calls createLiveSession, which writes the session
 * document and the host's participant entry together. The host may later call
 * updateLiveSessionStartTimestamp to stamp the server start time, and joinLiveSession adds other
 * users to that same document. Readers use peopleJoinedObservable for the participant list and
 * userCurrentLiveSessionSmartObservable for the latest session a user joined, both built on
 * RxFirestore query streams.
 */
package ly.blissful.bliss.api

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import ly.blissful.bliss.api.dataModals.LiveSession
import ly.blissful.bliss.api.dataModals.LiveSessionParticipant
import ly.blissful.bliss.api.dataModals.liveSessionParticipant
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.common.getUserName

/**
 * endTimestamp is a duration in milliseconds added to the current time, not an absolute time; for
 * example 600000 gives a planned end ten minutes after creation, and null leaves
 * supposeToEndTimestamp unset.
 */
fun createLiveSession(liveSessionId: String, session: Session, endTimestamp: Long? = null) {
    val docRef = FirebaseFirestore.getInstance().document("/live_sessions/${liveSessionId}")

    val liveSession = LiveSession()
    liveSession.id = liveSessionId
    liveSession.session = session
    liveSession.userName = getUserName()
    liveSession.userImageUrl = getUserDetails().imageLink


    liveSession.startTimestamp = Timestamp(Date())
    if (endTimestamp != null)
        liveSession.supposeToEndTimestamp =
            Timestamp(Date(System.currentTimeMillis().plus(endTimestamp)))

    liveSession.joinedDevices = mapOf<String, Map<String, String>>(
        Pair("android", mapOf(getAndroidId() to getSafeUid()))
    )
    liveSession.joinedUsers = mapOf<String, Date>(
        Pair(
            getSafeUid(),
            Date()
        )
    )
    // The batch commits the session document and the host's participant document together, with
    // merge so fields already present are kept.
    FirebaseFirestore.getInstance().runBatch {
        it.set(docRef, liveSession, SetOptions.merge())
        it.set(
            docRef.collection("participants").document(getSafeUid()),
            getUserDetails().liveSessionParticipant(mute = true),
            SetOptions.merge()
        )
    }
}

/**
 * Replaces the client-clock start time written at creation with the server's; update fails if the
 * session document does not exist.
 */
fun updateLiveSessionStartTimestamp(liveSessionId: String) {
    FirebaseFirestore.getInstance().document("/live_sessions/${liveSessionId}").update(
        "startTimestamp", FieldValue.serverTimestamp(),
        "sessionStarted", true
    )
}


fun joinLiveSession(liveSessionId: String, emoji: String) {
    val docRef = FirebaseFirestore.getInstance().document("/live_sessions/${liveSessionId}")
    // Dotted field paths add this user's keys inside the joinedUsers and joinedDevices maps
    // without overwriting other entries; the update needs the session document to exist already.
    FirebaseFirestore.getInstance().runTransaction {
        it.set(
            docRef.collection("participants").document(getUserDetails().refId),
            getUserDetails().liveSessionParticipant(emoji),
            SetOptions.merge()
        )
        it.update(
            docRef,
            "joinedUsers.${getUserDetails().refId}",
            FieldValue.serverTimestamp(),
            "joinedDevices.android.${getAndroidId()}",
            getUserDetails().refId
        )
    }
}

fun peopleJoinedObservable(liveSessionId: String): Flowable<List<LiveSessionParticipant>> {
    return RxFirestore.observeQueryRef(
        colRef("live_sessions/$liveSessionId/participants")
            .orderBy("joinedLiveSessionAt", Query.Direction.ASCENDING)
    )
        .map { snapshot ->
            snapshot.documents.map {
                // A document that cannot be mapped becomes an empty participant, and the document
                // id is copied into refId in either case.
                val user =
                    it.toObject(LiveSessionParticipant::class.java) ?: LiveSessionParticipant()
                user.userDetails.refId = it.id
                user
            }
                .let { user ->
                    // hosts first, followed by the other participants
                    val admin = user.filter { it.host == true }
                    val observer = user.filter { it.host != true }
                    // Both filters keep the ascending join order, so joins A (host), B, C (host)
                    // give A, C, B.
                    if (observer.isNotEmpty())
                        admin.plus(observer)
                    else
                        admin
                }
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
}


/**
 * Sorting descending on the user's joinedUsers timestamp with limit 1 yields the session they
 * joined most recently; Firestore ordering leaves out documents without that key.
 */
private fun userCurrentLiveSessionObservable(userId: String): Flowable<List<LiveSession>> {
    return RxFirestore.observeQueryRef(
        colRef("live_sessions")
            .orderBy("joinedUsers.$userId", Query.Direction.DESCENDING).limit(1),
        LiveSession::class.java
    )
}

private fun userCurrentLiveSessionGetter(userId: String): Maybe<List<LiveSession>> {
    return RxFirestore.getCollection(
        colRef("live_sessions")
            .orderBy("joinedUsers.$userId", Query.Direction.DESCENDING).limit(1),
        LiveSession::class.java
    )
}

/**
 * flatMap discards the single read's result, so only the listener's emissions reach subscribers.
 */
fun userCurrentLiveSessionSmartObservable(userId: String): Flowable<List<LiveSession>> {
    // One read first, then one live listener, since Maybe emits at most once; an empty read (no
    // session joined yet) still attaches the listener.
    return userCurrentLiveSessionGetter(userId).defaultIfEmpty(emptyList())
        .toFlowable().flatMap { userCurrentLiveSessionObservable(userId) }
}
