/*
 * Turns Firestore paths into RxJava streams through RxFirestore, and writes through
 * FirebaseFirestore directly, mostly under user/{safeUid}. observe* calls return Flowables that
 * keep a snapshot listener while subscribed. getDocument and getCollection return a Maybe of one
 * read. safeUid is read each time a function or getter runs, so paths follow the user current at
 * that moment. Writes return nothing, because their Tasks are not passed on, so callers see no
 * completion or error. Only the follow change and the category choices are grouped in batches.
 */
package ly.blissful.bliss.api

import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

import durdinapps.rxfirebase2.RxFirestore

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.Calendar
import java.util.Date

import ly.blissful.bliss.api.analytics.logFollowEvent
import ly.blissful.bliss.api.analytics.logUnFollowEvent
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.CourseSever
import ly.blissful.bliss.api.dataModals.GiftCard
import ly.blissful.bliss.api.dataModals.GlobalCategoryItem
import ly.blissful.bliss.api.dataModals.LEADERBOARD_MONTHLY
import ly.blissful.bliss.api.dataModals.LEADERBOARD_WEEKLY
import ly.blissful.bliss.api.dataModals.LeaderboardItem
import ly.blissful.bliss.api.dataModals.LifeImpacted
import ly.blissful.bliss.api.dataModals.LiveSession
import ly.blissful.bliss.api.dataModals.Mantra
import ly.blissful.bliss.api.dataModals.MindfulGoal
import ly.blissful.bliss.api.dataModals.MinimumVersionCode
import ly.blissful.bliss.api.dataModals.PersonalInformation
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionExperiencePost
import ly.blissful.bliss.api.dataModals.SessionExperiencePostContent
import ly.blissful.bliss.api.dataModals.Stage
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.common.capitalizeWords
import ly.blissful.bliss.common.getLeaderboardPath

/*
 * Rx reads and writes used by the Fragment/Activity screens, on the same paths as the Flow versions.
 */

/** The most recently applied active coupon of the user, as a list of at most one. */
fun getActivePromoCodesObservable(): Flowable<List<PromoCode>> = RxFirestore.observeQueryRef(
    colRef("/user/$safeUid/coupons")
        .whereEqualTo("active", true)
        .orderBy("appliedOnTimestamp", Query.Direction.DESCENDING)
        .limit(1),
    PromoCode::class.java
)

/** The live (group) session document on every change. */
fun currentLiveSessionObservable(liveSessionId: String): Flowable<LiveSession> =
    RxFirestore.observeDocumentRef(doc("live_sessions/$liveSessionId"), LiveSession::class.java)

/** One read of the live (group) session document whose id this is. */
fun String.currentLiveSessionGetter(): Maybe<LiveSession> =
    RxFirestore.getDocument(doc("live_sessions/$this"), LiveSession::class.java)

fun getInternetConnectionObserver(): Observable<Boolean> = internetConnectionObserver

/**
 * Keeps this spelling for callers and forwards to deleteRecentsSearchItem.
 */
fun deleteRecentSearchItem(id: String) = deleteRecentsSearchItem(id)

val userPersonalInformationGetter: Maybe<PersonalInformation>
    get() = getUserPersonalInformationGetter()

/**
 * Seconds the user played this week (isWeek) or this month, from the user's leaderboard entry;
 * 0 when there is none.
 */
fun getSecondsCompleted(userId: String, isWeek: Boolean): Flowable<Long> =
    RxFirestore.observeDocumentRef(
        doc("${getLeaderboardPath(if (isWeek) LEADERBOARD_WEEKLY else LEADERBOARD_MONTHLY)}/$userId")
    )
        .map { it.getLong("currentPlayedSec") ?: 0L }

/**
 * How many sessions the user completed in the last 7 days (isWeek) or the last month, from
 * user/{userId}/completedSession.
 */
fun getSP9Count(userId: String, isWeek: Boolean): Flowable<Long> {
    // The cutoff is fixed when the function runs, not per snapshot. Called at noon on day D with
    // isWeek, it counts playedAt at or after noon on D−7. add(MONTH, -1) on a 31st clamps to the
    // last day of the shorter month.
    val since = Calendar.getInstance().apply {
        if (isWeek) add(Calendar.DAY_OF_YEAR, -7) else add(Calendar.MONTH, -1)
    }.time
    // Each snapshot re-emits the full count from size(), so any change to a matching document
    // emits again.
    return RxFirestore.observeQueryRef(
        colRef("user/$userId/completedSession").whereGreaterThanOrEqualTo("playedAt", since)
    ).map { it.size().toLong() }
}

/** The leaderboard of the given type (see getLeaderboardPath), most played first. */
fun getLeaderboardObservable(leaderboardType: Int): Flowable<List<LeaderboardItem>> =
    RxFirestore.observeQueryRef(
        colRef(getLeaderboardPath(leaderboardType))
            .orderBy("currentPlayedSec", Query.Direction.DESCENDING)
            .limit(100),
        LeaderboardItem::class.java
    )

/** Ids of the mantras the user liked, from user/{uid}/likedMantra. */
val likedMantraObservable: Flowable<Set<String>>
    get() = RxFirestore.observeQueryRef(colRef("user/$safeUid/likedMantra"))
        .map { snapshot -> snapshot.documents.map { it.id }.toSet() }

/**
 * Makes two independent writes. FieldValue.increment is applied on the server, so likes from
 * different users at the same time all count.
 */
fun likeMantra(mantraId: String) {
    val db = FirebaseFirestore.getInstance()
    // set replaces any earlier like document for this mantra with a new likedOn time from the
    // device clock.
    db.document("user/$safeUid/likedMantra/$mantraId").set(mapOf("likedOn" to Date()))
    // Unlike set, update needs mantra/{id} to exist already.
    db.document("mantra/$mantraId").update("likeCount", FieldValue.increment(1L))
}

/**
 * Reverses likeMantra: deletes the like document and lowers likeCount by one on the server.
 */
fun unLikeMantra(mantraId: String) {
    val db = FirebaseFirestore.getInstance()
    db.document("user/$safeUid/likedMantra/$mantraId").delete()
    db.document("mantra/$mantraId").update("likeCount", FieldValue.increment(-1L))
}

/** Writes the mantra at mantra/{id} with its owner and the owner's name. */
fun updateMantra(mantra: Mantra, userName: String, userId: String) {
    // Merge leaves fields not listed here, such as likeCount, as they are. timeStamp is the device
    // time at the call.
    FirebaseFirestore.getInstance().document("mantra/${mantra.id}").set(
        mapOf(
            "content" to mantra.content,
            "ownerId" to userId,
            "ownerName" to userName,
            "timeStamp" to Date()
        ),
        SetOptions.merge()
    )
}

/** Saves the text as the user's mantra: a new mantra/{id} document, linked from the user. */
fun addNewMantra(mantra: String) {
    val db = FirebaseFirestore.getInstance()
    // document() without a path makes the new id locally, so the Mantra can carry its own id in
    // the first write.
    val mantraDoc = db.collection("mantra").document()
    mantraDoc.set(
        Mantra(content = mantra, id = mantraDoc.id, ownerId = safeUid)
    )
    // Merge sets only the mantra field. It replaces the user's previous mantra id and keeps the
    // rest of the user document.
    db.document("user/$safeUid").set(mapOf("mantra" to mantraDoc.id), SetOptions.merge())
}

/** Sets the user's daily mindful goal at user/{uid}/additionalData/mindfulGoal. */
fun updateUserDailyGoal(mindfulGoal: MindfulGoal) {
    // Merge writes the fields of the MindfulGoal object and keeps any other fields already in the
    // document.
    FirebaseFirestore.getInstance().document("/user/$safeUid/additionalData/mindfulGoal")
        .set(mindfulGoal, SetOptions.merge())
}

/**
 * Follows (or unfollows) another user: the followed user's followers map and the current user's
 * followings map change together.
 */
fun setUserFollowerState(userId: String, follow: Boolean, source: String) {
    val db = FirebaseFirestore.getInstance()
    val followed = db.document("user/$userId")
    val user = db.document("user/$safeUid")
    // The batch commits both map changes together, so the followers and followings entries never
    // disagree after it.
    db.runBatch {
        if (follow) {
            // A dotted field path changes only one map key. update needs both user documents to
            // exist, and the server sets the time.
            it.update(followed, "followers.$safeUid", FieldValue.serverTimestamp())
            it.update(user, "followings.$userId", FieldValue.serverTimestamp())
        } else {
            it.update(followed, "followers.$safeUid", FieldValue.delete())
            it.update(user, "followings.$userId", FieldValue.delete())
        }
    }
    // Logged at once, without waiting for the batch to commit.
    if (follow) logFollowEvent(userId, source) else logUnFollowEvent(userId, source)
}

/** Writes the onboarding stage (and the action that reached it) to the stage document. */
fun updateOnBoardStage(stage: Long, action: String = "") {
    // With the default action "", the merge still overwrites an earlier action with the empty
    // string. For example, stage 3 with no action writes {stage: 3, action: ""}.
    doc("user/$safeUid/onBoarding/onBoardingStage")
        .set(mapOf("stage" to stage, "action" to action), SetOptions.merge())
}

/** The onboarding stage document on every change. */
fun getOnBoardingStageObservable(): Flowable<Stage> =
    RxFirestore.observeDocumentRef(doc("user/$safeUid/onBoarding/onBoardingStage"), Stage::class.java)

val onBoardingStageObservable: Flowable<Stage>
    @JvmName("onBoardingStageObservableOf")
    get() = getOnBoardingStageObservable()

/** The lowest app version that may still run, from admin_dashboard_config/minimumVersionCode. */
val minimumVersionCodeGetter: Flowable<MinimumVersionCode>
    get() = RxFirestore.observeDocumentRef(
        doc("admin_dashboard_config/minimumVersionCode"),
        MinimumVersionCode::class.java
    )

val lifeImpactedFaqConfig get() = getLifeImpactedFaqConfig()

/** The gift cards shown in the gift pass carousel, in their set order. */
val giftCardConfig: FirestoreRecyclerOptions<GiftCard>
    get() = FirestoreRecyclerOptions.Builder<GiftCard>().setQuery(
        colRef("admin_dashboard_config/giftCards/cards").orderBy("order", Query.Direction.ASCENDING),
        GiftCard::class.java
    ).build()

/** Up to 30 users whose name sorts at or after the (capitalized) text, on every change. */
fun searchUserObservable(name: String): Flowable<List<UserDetails>> = RxFirestore.observeQueryRef(
    colRef("user").whereGreaterThanOrEqualTo("name", name.capitalizeWords()).limit(30)
).map { snapshot ->
    snapshot.documents.mapNotNull { document ->
        document.toObject(UserDetails::class.java)?.also { it.refId = document.id }
    }
}

/** The users the current user searched for last, newest first. */
fun recentSearchesObservable(): Flowable<List<UserDetails>> = RxFirestore.observeQueryRef(
    colRef("user/$safeUid/recentSearches").orderBy("lastUpdated", Query.Direction.DESCENDING).limit(5)
).flatMap { snapshot ->
    Flowable.fromIterable(snapshot.documents.map { it.id })
        .concatMapMaybe { userId ->
            RxFirestore.getDocument(doc("user/$userId"), UserDetails::class.java)
                .map { it.apply { refId = userId } }
        }
        .toList()
        .toFlowable()
}

/** Courses carrying the tag, from the user's course copies. */
fun getMindfulJourneysByTag(tag: String): Maybe<List<Course>> = RxFirestore.getCollection(
    colRef("user/$safeUid/en_course").orderBy("data.tags.$tag"),
    Course::class.java
)

/** The courses offered during onboarding (those tagged onBoardCourse). */
fun onBoardingCoursesObs(): Flowable<List<CourseSever>> = RxFirestore.observeQueryRef(
    colRef("user/$safeUid/en_course").orderBy("data.tags.onBoardCourse"),
    Course::class.java
).map { courses -> courses.map { it.data } }

/** The categories offered as onboarding goals, in order. */
fun globalCategoriesGetter(): Flowable<List<GlobalCategoryItem>> = RxFirestore.observeQueryRef(
    colRef("admin_dashboard_config/global_categories/en").orderBy("order", Query.Direction.ASCENDING),
    GlobalCategoryItem::class.java
)

/** Marks the chosen categories as favourites in user/{uid}/content_category. */
fun updateUserCategoriesFromGlobalChoice(categories: List<GlobalCategoryItem>) {
    val db = FirebaseFirestore.getInstance()
    // All category documents go in one commit, and an empty list commits an empty batch.
    db.runBatch { batch ->
        categories.forEach {
            // The document id is categoryId, or the item's id when categoryId is empty. For
            // example, categoryId "" with id "sleep" writes content_category/sleep, merging
            // favorite, name and tag over the existing fields.
            batch.set(
                db.document("user/$safeUid/content_category/${it.categoryId.ifEmpty { it.id }}"),
                mapOf("favorite" to true, "name" to it.name, "tag" to it.tag),
                SetOptions.merge()
            )
        }
    }
}

/** The users whose lives the given user impacted, newest first. */
fun impactedUserObservable(userId: String): Flowable<List<LifeImpacted>> =
    RxFirestore.observeQueryRef(
        colRef("user/$userId/lifeImpacted").orderBy("createdOn", Query.Direction.DESCENDING),
        LifeImpacted::class.java
    )

/** Posts the user's written experience of a session to user/{uid}/sessionExperience. */
fun addSessionExperience(text: String, sessionId: String, sessionUrl: String, sessionName: String) {
    // document() without a path makes the id locally, and the post stores it as its own id.
    val docRef = colRef("user/$safeUid/sessionExperience").document()
    docRef.set(
        SessionExperiencePost(
            id = docRef.id,
            createdOn = Date(),
            content = SessionExperiencePostContent(text = text),
            sessionId = sessionId,
            sessionUrl = sessionUrl
        )
    )
    // sessionName is written by a second update after the set, not inside the
    // SessionExperiencePost.
    docRef.update("sessionName", sessionName)
}

/** Sessions and courses carrying the tag of the user's current goal (UserDetails.currentTag). */
fun getGoalBasedObservable(): Flowable<List<Any>> = userDetailsSmartGetter().flatMap { user ->
    val tag = user.currentTag
    // Courses are read once per user emission, while the session query stays live. Each session
    // snapshot emits those sessions followed by the same courses, as one List<Any>.
    getMindfulJourneysByTag(tag).toFlowable().flatMap { courses ->
        RxFirestore.observeQueryRef(
            colRef("user/$safeUid/en_session").orderBy("data.tags.$tag"),
            Session::class.java
        ).map { sessions -> sessions + courses }
    }
}

/** Receiver form of setFavSessionState, as session.setFavSessionState(isFav, source). */
@JvmName("setFavSessionStateOf")
fun Session.setFavSessionState(isFav: Boolean, source: String) = setFavSessionState(this, isFav, source)
