/*
 * Builds live Firestore queries over per-user and shared collections and returns each one as a
 * Flow. Most functions build a collection path, often under the current user through safeUid, and
 * add filters, ordering and limits. The query then goes to one of the observe helpers, which
 * yields either a plain nullable list or a FirestoreState whose data may be null. Several
 * functions narrow that result to one item, a count, or a default-constructed model, so collectors
 * never receive null. Paths are built when a function is called, so a running flow keeps the user
 * id that was current at that moment.
 */
package ly.blissful.bliss.api

import ai.rever.goonj.download.DownloadState

import com.google.firebase.firestore.Query

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import ly.blissful.bliss.api.components.FirestoreState
import ly.blissful.bliss.api.components.colRef
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.observeCollection
import ly.blissful.bliss.api.components.observeSessionCollection
import ly.blissful.bliss.api.components.observeStatefulCollection
import ly.blissful.bliss.api.components.observeStatefulCollectionDocSnapshot
import ly.blissful.bliss.api.components.observeStatefulDoc
import ly.blissful.bliss.api.dataModals.CategoryItem
import ly.blissful.bliss.api.dataModals.Coach
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.CourseProgress
import ly.blissful.bliss.api.dataModals.EventLog
import ly.blissful.bliss.api.dataModals.FormsCompleted
import ly.blissful.bliss.api.dataModals.LibraryItem
import ly.blissful.bliss.api.dataModals.PromoCode
import ly.blissful.bliss.api.dataModals.RecentSearch
import ly.blissful.bliss.api.dataModals.recentSearchModel
import ly.blissful.bliss.api.dataModals.SearchTag
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.common.getUserContentVersion

// Falls back to the most recently updated unfinished course when none has been played yet
fun currentJourneyObservable(): Flow<Course> =
    colRef("user/$safeUid/en_course")
        .whereEqualTo("client.completed", false)
        .orderBy("client.lastSP9", Query.Direction.DESCENDING)
        .limit(1)
        .observeCollection<Course>()
        .flatMapLatest { list ->
            if (!list.isNullOrEmpty())
                // flatMapLatest cancels the fallback query whenever the first query emits again,
                // so a course that becomes played replaces the fallback at once.
                flow { emit(list.first()) }
            else
                colRef("user/$uid/en_course")
                    .whereEqualTo("client.completed", false)
                    .orderBy("data.lastUpdated", Query.Direction.DESCENDING)
                    .limit(1)
                    .observeCollection<Course>()
                    .map { it?.firstOrNull() ?: Course() }
        }

/**
 * Firestore orderBy leaves out documents that lack the field, so only courses with the
 * onBoardCourse tag are returned.
 */
fun onboardJourneysObservable() =
    colRef("user/$safeUid/en_course")
        .orderBy("data.tags.onBoardCourse")
        .observeStatefulCollection<Course>()

fun startedCoursesObservable() =
    colRef("user/$safeUid/en_course")
        .whereEqualTo("client.completed", false)
        .orderBy("client.lastSP9", Query.Direction.DESCENDING)
        .observeStatefulCollection<Course>()

/**
 * Yields an empty Coach when no artist matches or the state carries no data.
 */
fun coachObservable(identifier: String): Flow<Coach> =
    colRef("artist")
        .whereEqualTo("identifier", identifier)
        .limit(1)
        .observeStatefulCollection<Coach>()
        .map { it.data?.firstOrNull() ?: Coach() }

/**
 * Ordering by the artist's map key keeps only courses whose artistMap has an entry for that
 * identifier.
 */
fun coachCoursesObservable(identifier: String) =
    colRef("user/${safeUid}/course")
        .orderBy("data.details.artistMap.$identifier")
        .observeStatefulCollection<Course>()

/**
 * A >= "" bound matches any string value, so only sessions with a string entry for this artist are
 * kept.
 */
fun coachSessionsObservable(identifier: String) =
    colRef("session")
        .whereGreaterThanOrEqualTo("artistsIdentifierMap.$identifier", "")
        .observeSessionCollection()

/**
 * With no signed-in uid, the path uses "unknown"; at most 500 downloaded sessions are returned.
 */
fun getDownloadsObservable(userId: String = uid ?: "unknown") =
    colRef("/user/$userId/en_session/")
        .whereEqualTo("downloadState", DownloadState.DOWNLOADED)
        .limit(500)
        .observeSessionCollection()

fun getFavoriteCategoriesObs(userId: String) =
    colRef("/user/$userId/content_category/")
        .whereEqualTo("favorite", true)
        .observeStatefulCollection<CategoryItem>()

/**
 * Returns at most one active coupon, the most recently applied.
 */
fun getActivePromoCodesFlow() =
    colRef("/user/$safeUid/coupons")
        .whereEqualTo("active", true)
        .orderBy("appliedOnTimestamp", Query.Direction.DESCENDING)
        .limit(1)
        .observeStatefulCollection<PromoCode>()

fun getSelfLibraryObserver() = colRef(RC.getLibraryPath)
    .orderBy("position", Query.Direction.ASCENDING)
    .observeStatefulCollection<LibraryItem>()

/**
 * Replaces every "_uid_" placeholder, e.g. "user/_uid_/saved" with userId "a1" becomes
 * "user/a1/saved"; a null userId uses safeUid.
 */
private fun String.parseCollectionPath(userId: String?): String {
    return replace("_uid_", userId ?: safeUid)
}

fun sessionsFromLibraryItemObserver(
    userId: String? = null,
    collectionPath: String,
    orderKeys: Map<String, Int> = mapOf(),
    whereEqualTo: Map<String, Any> = mapOf()
): Flow<FirestoreState<List<Session>>> {
    return run {
        // orderKeys is iterated in insertion order, so the first key is the primary sort.
        var query: Query = colRef(collectionPath.parseCollectionPath(userId))
        orderKeys.forEach {
            // A value of 0 sorts ascending; any other value sorts descending.
            query = if (it.value == 0) query.orderBy(it.key)
            else query.orderBy(it.key, Query.Direction.DESCENDING)
            // The limit of 100 is set only inside this loop, so an empty orderKeys map leaves the
            // query unlimited.
            query = query.limit(100)
        }
        // Equality filters are added after the ordering; Firestore applies them no matter which
        // order they were added in.
        whereEqualTo.forEach {
            query = query.whereEqualTo(it.key, it.value)
        }
        query
    }.observeStatefulCollection<Session>()
}

/**
 * Counts every logged event document; the count is 0 while data is null.
 */
fun getSessionInitiatedCount(): Flow<Int> =
    colRef("/user/$safeUid/event_log/common/session_initiated_event")
        .observeStatefulCollection<EventLog>()
        .map { it.data?.size ?: 0 }

/**
 * The limit caps this count at 10, so the result ranges from 0 to 10.
 */
fun getFirstSessionInitiated(): Flow<Int> =
    colRef("/user/$safeUid/event_log/common/session_initiated_event")
        .orderBy("created_at", Query.Direction.ASCENDING)
        .limit(10)
        .observeStatefulCollection<EventLog>()
        .map { it.data?.size ?: 0 }

fun getLikedSessionsObservable(userId: String = safeUid, limit: Long = -1) =
    colRef("/user/$userId/en_session")
        .orderBy("client.fav", Query.Direction.DESCENDING)
        .let {
            // A limit of zero or less, including the default -1, applies no limit.
            if (limit > 0) it.limit(limit) else it
        }
        .observeSessionCollection()

fun getRecentsSessionsObservable(userId: String = safeUid, limit: Long = -1) =
    colRef("user/$userId/en_session")
        .orderBy("client.lastPlayed", Query.Direction.DESCENDING)
        .let {
            if (limit > 0) it.limit(limit) else it
        }
        .observeSessionCollection()

/**
 * startAfter(0) drops tags whose value for this category is 0, and the ordering drops tags that
 * lack the field.
 */
fun getTagsFromCategoryIdObs(categoryId: String) =
    colRef("user/$safeUid/tags")
        .orderBy("types.$categoryId")
        .startAfter(0)
        .observeStatefulCollection<Tag>()

/**
 * As with tags, only sessions whose value for this tag sorts after 0 are returned, at most limit
 * of them.
 */
fun getSessionsByTag(tag: String, limit: Long = 100) =
    colRef("session")
        .orderBy("tags.$tag")
        .startAfter(0)
        .limit(limit)
        .observeStatefulCollection<Session>()

/**
 * startAt(playedTill) picks the first session whose order is at least playedTill. With orders 1 to
 * 5 and playedTill 3, it emits the session with order 3; an empty Session is emitted when none is
 * left.
 */
fun nextJourneySessionObs(courseId: String, playedTill: Int): Flow<Session> =
    colRef("content_listing_version_control/${getUserContentVersion()}/course/$courseId/session")
        .orderBy("order", Query.Direction.ASCENDING)
        .limit(1)
        .startAt(playedTill)
        .observeCollection<Session>()
        .map { it?.firstOrNull() ?: Session() }

/**
 * Emits the 5 most recent searches as RecentSearch (other documents as Unit), or an empty list when data is null.
 */
fun recentSearchesObs(): Flow<List<Any>> =
    colRef("user/$safeUid/recentSearches")
        .orderBy("lastUpdated", Query.Direction.DESCENDING)
        .limit(5)
        .observeStatefulCollectionDocSnapshot()
        .map { it.data ?: listOf() }
        .map { docs -> docs.map { if (it.get("objectType") == recentSearchModel) it.toObject(RecentSearch::class.java) ?: RecentSearch() else Unit } }

/**
 * Search tags are ordered by position, highest first.
 */
fun getSearchTagsObs() =
    colRef("admin_dashboard_config/search_tags/en")
        .orderBy("position", Query.Direction.DESCENDING)
        .observeStatefulCollection<SearchTag>()

/**
 * Has no ordering or limit, so every progress document for the user is returned.
 */
fun getAllCourseProgressObs() =
    colRef("user/$safeUid/courseProgress")
        .observeStatefulCollection<CourseProgress>()

/**
 * Tags with no favoritedOn field are left out by the ordering.
 */
fun getFavoriteTags() =
    colRef("user/$safeUid/tags")
        .orderBy("favoritedOn", Query.Direction.DESCENDING)
        .observeStatefulCollection<Tag>()

fun getFormsCompleted() =
    doc("user/$safeUid/worksheet/formsCompleted")
        .observeStatefulDoc<FormsCompleted>()

/**
 * Ordering by tags.en.$tag keeps only artists that have that tag.
 */
fun getArtistByTag(tag: String): Flow<FirestoreState<List<Coach>>> =
    colRef("/artist")
        .orderBy("tags.en.$tag")
        .observeStatefulCollection<Coach>()
        .map { it }
