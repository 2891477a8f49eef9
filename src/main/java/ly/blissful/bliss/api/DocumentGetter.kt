/*
 * Reads Firestore documents and queries for the app's data models and exposes them as RxJava
 * streams. Single reads go through RxFirestore as a Maybe. The "smart" readers either observe a
 * document with smartGetDocument until it holds data, or merge a cache read with a server read of
 * a query. Converters drop snapshots of missing documents or substitute defaults before mapping to
 * model classes. Several paths are built from uid, so those reads use its value at the moment of
 * the call.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.Observables

import ly.blissful.bliss.api.dataModals.Mantra
import ly.blissful.bliss.api.dataModals.NotificationLog
import ly.blissful.bliss.api.dataModals.PersonalInformation
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionLibraryItem
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.api.dataModals.UserDetails

fun doc(path: String): DocumentReference {
    return FirebaseFirestore.getInstance().document(path)
}

fun colRef(path: String): CollectionReference {
    return FirebaseFirestore.getInstance().collection(path)
}

/**
 * The reified type parameter lets callers write getDocument<Mantra>(path) instead of passing a
 * Class.
 */
private inline fun <reified T> getDocument(path: String): Maybe<T> {
    return RxFirestore.getDocument(doc(path), T::class.java)
}

fun getLibraryItem(id: String): Flowable<SessionLibraryItem> {
    // smartGetDocument also emits snapshots of a missing document, so exists() is checked before
    // toObject.
    return smartGetDocument(doc("admin_dashboard_config/library/version_1/$id")).filter { it.exists() }.map { it.toObject(SessionLibraryItem::class.java) }
}


fun getQuery(ref: Query, source: Source = Source.DEFAULT): Observable<List<DocumentSnapshot>> {
    // Emits an empty list at once, then the documents, then completes; a failed read also yields
    // an empty list, so subscribers never receive an error.
    return Observable.create<List<DocumentSnapshot>> { observer ->
        observer.onNext(listOf())
        ref.get(source).addOnSuccessListener {
            // After disposal the Task listeners still run but emit nothing.
            if (!observer.isDisposed) {
                if (it.isEmpty) {
                    observer.onNext(listOf())
                } else {
                    observer.onNext(it.documents)
                }
                observer.onComplete()
            }
        }.addOnFailureListener {
            if (!observer.isDisposed) {
                observer.onNext(listOf())
                observer.onComplete()
            }
        }
    }
}

fun getUserPersonalInformationGetter(): Maybe<PersonalInformation> {
    return RxFirestore.getDocument(doc("user/$uid/personalInformation/personalIF"), PersonalInformation::class.java)
}

fun mantraGetter(mantraId: String): Maybe<Mantra> {
    return RxFirestore.getDocument(doc("mantra/$mantraId"), Mantra::class.java)
}

fun notificationLogGetter(notificationId: String): Flowable<NotificationLog> {
    return smartGetDocument(doc("notification_log/$notificationId"))
            .filter { it.exists() }
            .map { it.toObject(NotificationLog::class.java) }
}

fun reminderNotificationGetter(notificationType: String): Maybe<NotificationLog> {
    return RxFirestore.getDocument(doc("user/$uid/reminderNotifications/$notificationType"), NotificationLog::class.java)
}

fun sessionSmartGetter(id: String): Maybe<Session> {
    // Reads the user's own copy first; when there is none, or on any error, it falls back to the
    // shared session and sets sessionId to the requested id.
    return RxFirestore.getDocument(doc("user/$uid/en_session/$id"), Session::class.java)
            .switchIfEmpty(Maybe.error(NoSuchElementException("No personal copy of session $id")))
            .onErrorResumeNext(
                    RxFirestore.getDocument(doc("session/$id"), SessionServer::class.java).map {
                        it.session.apply {
                            sessionId = id
                        }
                    }
            )
}

// Observes the document until a snapshot with data arrives.
fun smartGetDocument(ref: DocumentReference): Flowable<DocumentSnapshot> {
    // takeUntil forwards the first snapshot that has data and then completes, so earlier snapshots
    // of an absent document still reach subscribers.
    return RxFirestore.observeDocumentRef(ref).takeUntil(Predicate { it.data != null })
}

// Cached documents followed by server documents whose ids are not in the cache.
fun smartGetQuery(ref: Query): Observable<List<DocumentSnapshot>> {
    // Both sources start with an empty list, so the first emission is empty. Example: the cache
    // holds a and b and the server returns a and c; the result is the cached a and b, then the
    // server's c.
    return Observables.combineLatest(getQuery(ref, Source.CACHE), getQuery(ref, Source.SERVER)) { offline, online ->
        offline + online.filter { offline.associate { offline -> offline.id to false }[it.id] ?: true }
    }
}

fun userDetailsSmartGetter(userId: String = getSafeUid()): Flowable<UserDetails> {
    // A snapshot without data becomes a default UserDetails, so subscribers may see defaults
    // before the real document arrives.
    return smartGetDocument(doc("user/$userId")).map {
        (it.toObject(UserDetails::class.java) ?: UserDetails())
                .apply { refId = it.reference.id }
    }
}
