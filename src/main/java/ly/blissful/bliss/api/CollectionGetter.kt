/*
 * Builds Firestore queries for library items, artists and users, and maps their snapshots into
 * data-model lists through Rx Maybe or Flowable streams. The library and favourite-artist getters
 * read cache-first through smartGetQueryMaybe, which runs getQueryMaybe against the cache and
 * retries against the server. The other getters go straight through RxFirestore. User results get
 * refId set from the document id, and the follow lists are paged by passing a Date cursor back
 * into startAfter.
 */
package ly.blissful.bliss.api

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Flowable
import io.reactivex.Maybe

import java.util.Date

import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.LibraryItem
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.capitalizeWords

/**
 * Items come back in ascending position order; an empty server result completes the Maybe without
 * a value.
 */
fun getLibraryItemsWithoutReminders(): Maybe<List<LibraryItem>> =
    smartGetQueryMaybe(
        colRef("/admin_dashboard_config/library/version_3")
            .orderBy("position", Query.Direction.ASCENDING)
    )
        .map { snapshot ->
            return@map snapshot.map { element ->
                element.toObject(LibraryItem::class.java)
            }
        }

/**
 * Returns at most limit users, highest playedSec first; null entries from toObject are kept in the
 * list rather than dropped.
 */
fun suggestedGetter(limit: Long = 50): Maybe<List<UserDetails?>> =
    RxFirestore.getCollection(
        colRef("user")
            .orderBy("playedSec", Query.Direction.DESCENDING)
            .limit(limit)
    )
        .map { snapshot ->
            return@map snapshot.documents.map { document ->
                return@map document.toObject(UserDetails::class.java)?.also {
                    it.refId = document.id
                }
            }
        }

/**
 * Ordering on the map entry followers.userId makes Firestore skip documents that lack that field,
 * so only artists with that entry appear.
 */
fun favArtistsGetter(
    userId: String = getSafeUid()
): Maybe<List<Coach>> = smartGetQueryMaybe(
    colRef("artist")
        .orderBy("followers.$userId")
)
    .map { snapshot ->
        return@map snapshot.map { element ->
            element.toObject(Coach::class.java)
        }
    }

/**
 * Fetches the first page of users holding userId in their followers map, sorted descending by that
 * entry's value.
 */
fun followingInitialGetter(
    userId: String,
    limit: Long
): Maybe<List<UserDetails?>> {
    return RxFirestore.getCollection(
        colRef("user").orderBy("followers.$userId", Query.Direction.DESCENDING).limit(limit)
    )
        .map { snapshot ->
            snapshot.documents.map { document ->
                document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
            }
        }
}

/**
 * Fetches the next page; with should be the followers value of the last user already shown, since
 * startAfter excludes that exact value.
 */
fun followingStartWithGetter(
    userId: String,
    limit: Long,
    with: Date
): Maybe<List<UserDetails?>> {
    return RxFirestore.getCollection(
        colRef("user").orderBy("followers.$userId", Query.Direction.DESCENDING).startAfter(with).limit(limit)
    )
        .map { snapshot ->
            snapshot.documents.map { document ->
                document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
            }
        }
}

/**
 * Mirrors the following getters but matches on other users' followings map.
 */
fun followerInitialGetter(
    userId: String,
    limit: Long
): Maybe<List<UserDetails?>> = RxFirestore.getCollection(
    colRef("user")
        .orderBy("followings.$userId", Query.Direction.DESCENDING).limit(limit)
)
    .map { snapshot ->
        snapshot.documents.map { document ->
            document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
        }
    }

fun followerStartWithGetter(
    userId: String,
    limit: Long,
    with: Date
): Maybe<List<UserDetails?>> = RxFirestore.getCollection(
    colRef("user")
        .orderBy("followings.$userId", Query.Direction.DESCENDING).startAfter(with).limit(limit)
)
    .map { snapshot ->
        snapshot.documents.map { document ->
            document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
        }
    }

/**
 * The range filter returns names sorting at or after the capitalized input, not only prefix
 * matches, capped at 30, and re-emits whenever the query results change.
 */
fun searchUsers(
    name: String
): Flowable<List<UserDetails?>> = RxFirestore.observeQueryRef(
    colRef("user")
        .whereGreaterThanOrEqualTo("name", name.capitalizeWords())
        .limit(30)
)
    .map { snapshot ->
        snapshot.documents.map { document ->
            document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
        }
    }

// An empty result is an error when read from the cache, so callers can fall back to the server.
fun getQueryMaybe(ref: Query, source: Source = Source.DEFAULT): Maybe<QuerySnapshot> {
    // Resolves each result in one of four ways: a non-empty snapshot succeeds, an empty server or
    // default read completes, an empty cache read errors, and a failure errors only while the
    // emitter is still subscribed.
    return Maybe.create<QuerySnapshot> { emitter ->
        ref.get(source).addOnSuccessListener { snapshot ->
            if (snapshot.isEmpty) {
                // This error is what lets smartGetQueryMaybe switch to the server.
                if (source == Source.CACHE) emitter.onError(Exception())
                else emitter.onComplete()
            } else emitter.onSuccess(snapshot)

        }.addOnFailureListener { e ->
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }
}

// Reads from the cache first and falls back to the server.
fun smartGetQueryMaybe(ref: Query): Maybe<QuerySnapshot> =
    getQueryMaybe(ref, Source.CACHE).onErrorResumeNext(getQueryMaybe(ref, Source.SERVER))

/**
 * Ordering on tags.en.tag keeps only artists carrying that tag key.
 */
fun getArtistByTagMaybe(tag: String): Maybe<List<Coach>> =
        RxFirestore.getCollection(
            colRef("artist")
                .orderBy("tags.en.$tag")
        )
            .map { snapshot ->
                snapshot.documents.filter {
                    // Only a Boolean true passes; a missing field or a string "true" is dropped.
                    return@filter it.get("active") == true
                }.map { doc ->
                    return@map doc.toObject(Coach::class.java) ?: Coach()
                }
            }

/**
 * Yields one entry per document, null where it doesn't convert.
 */
val QuerySnapshot.parseSessionsFromSessionServers: List<Session?>
    get() = documents.map { doc ->
        return@map doc.getParseSessionFromSessionServer()
    }

/**
 * Wraps the converted SessionServer in a new Session, taking sessionId from the document id.
 */
private fun DocumentSnapshot.getParseSessionFromSessionServer(): Session?{
    return toObject(SessionServer::class.java)?.let {
        return@let Session().apply {
            data = it
            sessionId = id
        }
    }
}
