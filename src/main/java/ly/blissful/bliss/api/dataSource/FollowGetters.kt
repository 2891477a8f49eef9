package ly.blissful.bliss.api.dataSource

import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import durdinapps.rxfirebase2.RxFirestore
import io.reactivex.Maybe
import java.util.Date
import ly.blissful.bliss.api.colRef
import ly.blissful.bliss.api.dataModals.UserDetails

/*
 * The follow getters the follower/following data sources and lists page with (api/CollectionGetter.kt,
 * which also held them, stays out of the build as a repeat of api/CollectionObservableKt.kt).
 * A user's followers are the users whose followings map holds the user id, the users they follow
 * those whose followers map holds it; ordering on the map entry leaves out users without it.
 */

private fun Query.usersMaybe(): Maybe<List<UserDetails>> =
    RxFirestore.getCollection(this).map { snapshot: QuerySnapshot ->
        snapshot.documents.mapNotNull { document ->
            document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
        }
    }

fun followingInitialGetter(userId: String, limit: Long): Maybe<List<UserDetails>> =
    colRef("user").orderBy("followers.$userId", Query.Direction.DESCENDING).limit(limit)
        .usersMaybe()

// with: the followers.$userId value of the last user of the previous page.
fun followingStartWithGetter(userId: String, limit: Long, with: Date): Maybe<List<UserDetails>> =
    colRef("user").orderBy("followers.$userId", Query.Direction.DESCENDING).startAfter(with)
        .limit(limit).usersMaybe()

fun followerInitialGetter(userId: String, limit: Long): Maybe<List<UserDetails>> =
    colRef("user").orderBy("followings.$userId", Query.Direction.DESCENDING).limit(limit)
        .usersMaybe()

fun followerStartWithGetter(userId: String, limit: Long, with: Date): Maybe<List<UserDetails>> =
    colRef("user").orderBy("followings.$userId", Query.Direction.DESCENDING).startAfter(with)
        .limit(limit).usersMaybe()

// The most-played users, suggested to follow.
fun suggestedGetter(limit: Long = 50): Maybe<List<UserDetails>> =
    colRef("user").orderBy("playedSec", Query.Direction.DESCENDING).limit(limit).usersMaybe()
