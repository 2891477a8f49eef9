/*
 * Writes the current user's data to Firestore, building every path from getSafeUid() so that it
 * lands under that user's "user/<uid>" document tree. Most functions issue a single
 * fire-and-forget set, update, add or delete. Writes that must land together, such as the two
 * sides of a follow or a token and its device record, go through a WriteBatch or runBatch so they
 * commit atomically. Several functions also fire analytics events or update shared-preference
 * values (day markers, user name, version code), and the streak and active-day logic compares
 * those stored day-of-year values with today's to decide what to write.
 */
package ly.blissful.bliss.api

import ai.rever.goonj.download.DownloadState
import ai.rever.goonj.models.Track
import android.provider.Settings
import android.util.Log
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import java.util.Date
import ly.blissful.bliss.api.analytics.logFavBreathworkEvent
import ly.blissful.bliss.api.analytics.logFavCategoryEvent
import ly.blissful.bliss.api.analytics.logFavSessionEvent
import ly.blissful.bliss.api.analytics.logFollowCreatorEvent
import ly.blissful.bliss.api.analytics.logSessionEvent
import ly.blissful.bliss.api.analytics.logUnFavCategoryEvent
import ly.blissful.bliss.api.analytics.logUnfollowCreatorEvent
import ly.blissful.bliss.api.components.doc
import ly.blissful.bliss.api.components.launchSuspendFunction
import ly.blissful.bliss.api.dataModals.Breathwork
import ly.blissful.bliss.api.dataModals.CompletedSession
import ly.blissful.bliss.api.dataModals.CourseProgress
import ly.blissful.bliss.api.dataModals.RecentSearch
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataModals.Worksheet
import ly.blissful.bliss.api.dataModals.getJourneyId
import ly.blissful.bliss.api.dataModals.getSource
import ly.blissful.bliss.api.room.repository.saveLocally
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.common.appContext
import ly.blissful.bliss.common.currentDaySP
import ly.blissful.bliss.common.currentVersionCode
import ly.blissful.bliss.common.dayOfYear
import ly.blissful.bliss.common.getMaskedUid
import ly.blissful.bliss.common.lastRememberedUserNameSP
import ly.blissful.bliss.common.lastSessionInCourseOrderSP
import ly.blissful.bliss.common.lastUpdatedVersionSP
import ly.blissful.bliss.common.streakSetOnSP
import ly.blissful.bliss.common.timeZoneOffset
import ly.blissful.bliss.common.toFirstName
import ly.blissful.bliss.common.userName
import ly.blissful.bliss.common.capitalize
import ly.blissful.bliss.ui.onboarding.viewModel.AuthenticationState

/**
 * Path segment used when no masked uid is available, so writes then target documents under
 * "user/unknown" instead of failing.
 */
val UNKNOWN_USER_ID = "unknown"

/**
 * Returns the raw Firebase uid and turns any exception thrown while reaching FirebaseAuth into
 * null.
 */
fun getActualUid(): String? {
    return try { FirebaseAuth.getInstance().uid } catch (e: Exception) { null }
}

fun getUid(): String? = FirebaseAuth.getInstance().getMaskedUid()

/**
 * Every path in this file is built from this value, so a signed-out caller still writes, but into
 * the shared "unknown" user tree.
 */
fun getSafeUid(): String = getUid() ?: UNKNOWN_USER_ID

/**
 * Reads the details cached by FirebaseInitializer rather than the server, so the streak functions
 * below compute from whatever that cache last held.
 */
fun getUserDetails(): UserDetails {
    return FirebaseInitializer.currentUserDetails
}

/**
 * Maps a track's playback state into a completion record, with the second field fixed at 1; a
 * missing playedAt, addedAt or completedAt becomes the current time, so playedAt.time is always
 * available as a document id.
 */
private fun getCompletedSession(t: Track): CompletedSession {
    return CompletedSession(
            t.id,
            1,
            t.state.progress,
            t.state.position,
            t.state.duration,
            t.state.playedAt ?: Date(),
            t.state.addedAt ?: Date(),
            t.state.completedAt ?: Date(),
            t.getSource(),
            t.getJourneyId()
    )
}

/**
 * Two completions with the same playedAt millisecond land on the same document, and the later
 * write replaces the earlier one.
 */
fun CompletedSession.complete() {
    val db = FirebaseFirestore.getInstance()
    val batch = db.batch()

    // the document id is the time the session was played at
    batch.set(db.document("user/${getSafeUid()}/completedSession/${playedAt.time}"), this)
    // The local copy is saved only after the remote commit succeeds, so a failed Firestore write
    // leaves nothing stored locally either.
    batch.commit().addOnSuccessListener { launchSuspendFunction { saveLocally() } }
}

fun Track.complete() {
    getCompletedSession(this).complete()
}

/**
 * Writes to the same document as complete() but skips the local save; the callback runs on
 * completion whether the write succeeded or failed.
 */
fun CompletedSession.save(completed: () -> Unit){
    val db = FirebaseFirestore.getInstance()
    db.document("user/${getSafeUid()}/completedSession/${playedAt.time}").set(this).addOnCompleteListener{
        completed.invoke()
    }
}

/**
 * Logs the analytics event first, then groups every Firestore write for one state change into a
 * single batch so they commit or fail together.
 */
fun setSessionStatus(session: Session, journeyId: String? = null, source: String) {
    logSessionEvent(session, journeyId, source)
    val db = FirebaseFirestore.getInstance()
    val batch: WriteBatch = db.batch()
    // Only the exact state string "playing session" stamps lastPlayed; update requires the
    // en_session document to exist, and if it does not, the whole batch commit fails, including
    // the event write.
    if (session.sessionLocal.sessionState.equals("playing session")) {
        batch.update(
            db.document("user/${getSafeUid()}/en_session/${session.sessionId}"),
            "client.lastPlayed",
            session.sessionLocal.invokedAt
        )
    }
    // One state-change entry; because stateTime is a fresh Date, repeated identical states still
    // produce distinct entries, so arrayUnion appends each one instead of deduplicating it.
    val mapData = mapOf(
        "state" to session.sessionLocal.sessionState,
        "stateTime" to Date(),
        "duration" to session.sessionLocal.duration,
        "progress" to session.sessionLocal.progress,
        "apparentPlayedTill" to session.sessionLocal.playedFor
    )
    // Both branches write the same document, keyed by invokedAt in milliseconds, so every event of
    // one invocation accumulates in one events array; a null or empty journeyId only omits that
    // field, and the merge keeps any journeyId written earlier.
    if (journeyId != null && journeyId.isNotEmpty()){
        batch.set(
            db.document("user/${getSafeUid()}/sessionInvokedAt/${session.sessionLocal.invokedAt.time}"),
            mapOf(
                "events" to FieldValue.arrayUnion(mapData),
                "id" to session.sessionId,
                "identifier" to session.data.identifier,
                "name" to session.data.details.name,
                "type" to session.data.content.type,
                "journeyId" to journeyId,
                "timestamp" to session.sessionLocal.invokedAt,
            ),
            SetOptions.merge()
        )
    } else{
        batch.set(
            db.document("user/${getSafeUid()}/sessionInvokedAt/${session.sessionLocal.invokedAt.time}"),
            mapOf(
                "events" to FieldValue.arrayUnion(mapData),
                "id" to session.sessionId,
                "identifier" to session.data.identifier,
                "name" to session.data.details.name,
                "type" to session.data.content.type,
                "timestamp" to session.sessionLocal.invokedAt,
            ),
            SetOptions.merge()
        )
    }
    // The commit result is not observed, so failures pass silently.
    batch.commit()
}

fun setUserBio(bio: String) {
    val db = FirebaseFirestore.getInstance()
    // update fails if the user document does not exist yet, unlike the set-with-merge writers
    // below.
    db.document("user/${getSafeUid()}/").update("bio", bio)
}

/**
 * Following writes a server timestamp into both the artist's followers map keyed by uid and the
 * user's artistsFollowed map keyed by creator; unfollowing deletes both keys. runBatch keeps the
 * two maps in step, while the analytics event is logged straight away, whatever the batch's
 * outcome.
 */
fun setCreatorFollowerState(creatorsID: String, follow: Boolean, source: String) {
    if (follow) {
        val artist = FirebaseFirestore.getInstance().document("artist/$creatorsID")
        val user = FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        FirebaseFirestore.getInstance().runBatch {
            it.update(artist, "followers.${getSafeUid()}", FieldValue.serverTimestamp())
            it.update(user, "artistsFollowed.$creatorsID", FieldValue.serverTimestamp())
        }
        logFollowCreatorEvent(source, creatorsID)
    } else {
        val artist = FirebaseFirestore.getInstance().document("artist/$creatorsID")
        val user = FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        FirebaseFirestore.getInstance().runBatch {
            it.update(artist, "followers.${getSafeUid()}", FieldValue.delete())
            it.update(user, "artistsFollowed.$creatorsID", FieldValue.delete())
        }
        logUnfollowCreatorEvent(source, creatorsID)
    }
}

/**
 * A session counts as a favourite while client.fav holds a timestamp; unfavouriting removes the
 * field rather than storing false.
 */
fun setFavSessionState(session: Session, isFav: Boolean, source: String) {
    val doc = FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_session/${session.sessionId}")
    if (isFav) {
        doc.update("client.fav", FieldValue.serverTimestamp())
    } else {
        doc.update("client.fav", FieldValue.delete())
    }
    logFavSessionEvent(session, isFav, source)
}

fun setFavBreathworkState(breathwork: Breathwork, isFav: Boolean, source: String) {
    val doc =
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_breathwork/${breathwork.breathworkId}")
    if (isFav) {
        doc.update("client.fav", FieldValue.serverTimestamp())
    } else {
        doc.update("client.fav", FieldValue.delete())
    }
    logFavBreathworkEvent(breathwork.data.details.name, source, isFav)
}

/**
 * Sets the current token and appends it to fcmTokenList (arrayUnion skips a token already
 * present), and replaces this device's record, keyed by ANDROID_ID, with the token and version
 * code.
 */
fun setFCMToken(token: String) {
    val uid = getSafeUid()
    val fcmTokenMap = mapOf("fcmToken" to token, "fcmTokenList" to FieldValue.arrayUnion(token))
    val mapToken = mapOf("token" to token, "versionCode" to currentVersionCode)

    val db = FirebaseFirestore.getInstance()
    db.runBatch { batch ->
        batch.update(db.document("user/$uid"), fcmTokenMap)
        batch.set(db.document("user/$uid/fcmToken/${getAndroidId()}"), mapToken)
    }
    // The stored version is updated as soon as the batch is started, not once it commits, so a
    // failed write is not retried on the strength of this value.
    lastUpdatedVersionSP = currentVersionCode
}

fun getAndroidId(): String {
    return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Each call adds a new auto-id document; the five-segment path makes the event key itself the
 * collection name, so each event type gets its own collection.
 */
fun setEvent(key: String, parameters: Map<String, Any>) {
    val evenMap = mutableMapOf<String, Any>()
    evenMap["type"] = key
    evenMap["created_at"] = FieldValue.serverTimestamp()
    evenMap["params"] = parameters
    evenMap["deviceId"] = getAndroidId()
    evenMap["timeZoneOffSet"] = timeZoneOffset

    val docPath = "user/${getSafeUid()}/event_log/common/$key"
    // The catch only sees exceptions thrown synchronously while reaching Firestore or starting the
    // add; a failed asynchronous write is not caught here.
    try {
        FirebaseFirestore.getInstance().collection(docPath).add(evenMap.toMap())
    } catch (e: Exception) {
        Log.e("=========>", "Error while initialising firebase: $e")
    }
}

/**
 * Example: "Jane Doe" gives first name "Jane" and is saved; an empty name, or one whose first word
 * is "null" in any case, such as "NULL Smith", writes nothing and leaves the stored names
 * unchanged.
 */
fun updateUserName(mUserName: String) {
    val firstName = mUserName.split(" ").getOrNull(0)
    if (mUserName.isNotEmpty() && !firstName.equals("null", true) && firstName != null){
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}").set(mapOf("name" to mUserName), SetOptions.merge())
        // The in-memory name and the remembered first name are updated as soon as the write is
        // started, before it is confirmed.
        userName = mUserName
        lastRememberedUserNameSP = userName.toFirstName()
    }
}

fun updateUserWebsiteLink(websiteLink:String){
    val doc =
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
    // update fails if the user document is missing, whereas the gender, age and picture writers
    // use merge and create it.
    doc.update("websiteLink", websiteLink)
}

fun updateGender(gender: String) {
    val doc = FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
    // Merge touches only this field and creates the user document if it is absent.
    doc.set(hashMapOf("gender" to gender.capitalize()), SetOptions.merge())
}

fun updateAge(age: Long) {
    val doc = FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
    doc.set(hashMapOf("age" to age), SetOptions.merge())
}

fun updateDp(dpLink: String) {
    val doc = FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
    doc.set(hashMapOf("imageLink" to dpLink), SetOptions.merge())
}

/**
 * Date of birth lives in a separate personalInformation document, not on the main user document.
 */
fun updateDateOfBirth(dateOfBirth: Timestamp) {
    val doc =
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/personalInformation/personalIF")
    doc.set(hashMapOf("dateOfBirth" to dateOfBirth), SetOptions.merge())
}

/**
 * Only non-null arguments are written, so the merge leaves the other stored settings as they are;
 * an eventId is appended to eventIdList without duplicates. With every argument null, the empty
 * merge only creates the document if it is missing.
 */
fun updateReminderSettings(
    type: String,
    reminderMode: Boolean? = null,
    frequency: String? = null,
    timeOffSet: Long? = null,
    eventId: Long? = null,
){
    val map = mutableMapOf<String, Any>()
    if (reminderMode != null) map["reminderMode"] = reminderMode
    if (frequency != null) map["frequency"] = frequency
    if (timeOffSet != null) map["timeOffSet"] = timeOffSet
    if (eventId != null) map["eventIdList"] = FieldValue.arrayUnion(eventId)

    val doc =
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/reminderSettings/$type")
    doc.set(map, SetOptions.merge())
}

/**
 * With a null eventId the map stays empty, and the merge changes no field.
 */
fun removeEventIds(
    type: String,
    eventId: Long? = null,
){
    val map = mutableMapOf<String, Any>()
    if (eventId != null) map["eventIdList"] = FieldValue.arrayRemove(eventId)

    val doc =
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/reminderSettings/$type")
    doc.set(map, SetOptions.merge())
}

/**
 * A null trackId writes nothing; otherwise the en_session document must already exist for the
 * update to apply.
 */
fun setDownloadState(trackId: String?, downloadState: DownloadState) {
    trackId?.let {
        val doc =
            FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_session/$trackId")
        doc.update("downloadState", downloadState)
    }
}

/**
 * The item is stored through its toString() value, under a new auto-id document.
 */
fun saveRecentSearchItem(item: Any) {
    FirebaseFirestore.getInstance().collection("user/${getSafeUid()}/recentSearches")
        .add(RecentSearch(item.toString()))
}

/**
 * Stores a server timestamp in client.fav to favourite a course and deletes the field to
 * unfavourite it; the update fails if the en_course document does not exist.
 */
fun updateUserCourseFavorite(journeyId: String, fav: Boolean) {
    val user = FirebaseFirestore.getInstance().document("/user/${getSafeUid()}/")
    FirebaseFirestore.getInstance().runBatch {
        if (fav) {
            it.update(
                user.collection("en_course").document(journeyId),
                "client.fav",
                FieldValue.serverTimestamp()
            )
        } else {
            it.update(
                user.collection("en_course").document(journeyId),
                "client.fav",
                FieldValue.delete()
            )
        }
    }
}

fun updateRecentWorksheet(worksheet: Worksheet) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_worksheet/${worksheet.worksheetId}")
        .update("client.lastPlayed", FieldValue.serverTimestamp())
}

/**
 * The course document is stamped too, but only when the session carries a non-empty journeyId; the
 * two updates are separate writes, not a batch.
 */
fun updateRecentSessionAndCourse(session: Session) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_session/${session.sessionId}")
        .update("client.lastPlayed", FieldValue.serverTimestamp())
    if (session.journeyId != null && session.journeyId!!.isNotEmpty()){
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_course/${session.journeyId}")
            .update("client.lastPlayed", FieldValue.serverTimestamp())
    }
}

fun updateRecentBreathwork(breathworkId: String) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}/en_breathwork/$breathworkId")
        .update("client.lastPlayed", FieldValue.serverTimestamp())
}

/**
 * Unlike the other favourite writers, this stamps the device clock via Timestamp.now() rather than
 * a server timestamp.
 */
fun updateUserTagFavorite(tagId: String, fav: Boolean, source: String) {
    val tag = FirebaseFirestore.getInstance().document("user/${getSafeUid()}/tags/$tagId")
    if (fav) {
        logFavCategoryEvent(tagId, source)
        tag.update("favoritedOn", Timestamp.now())
    } else {
        logUnFavCategoryEvent(tagId, source)
        tag.update("favoritedOn", FieldValue.delete())
    }
}

fun increaseClickCountForTag(tagId: String) {
    val tag = FirebaseFirestore.getInstance().document("user/${getSafeUid()}/tags/$tagId")
    // The increment is applied on the server, so concurrent clicks are not lost to a
    // read-then-write race.
    tag.update("clickedCount", FieldValue.increment(1L))
}

fun updateUserProStats(isPro: Boolean) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        .set(hashMapOf("lastSyncedProState" to isPro), SetOptions.merge())
}

fun deleteRecentsSearchItem(id: String) {
    FirebaseFirestore.getInstance()
        .document("user/${getSafeUid()}/recentSearches/$id")
        .delete()
}

/**
 * Reads every recent search once, then deletes them in chunks of up to 498 deletes per batch,
 * staying below Firestore's 500-write batch limit.
 */
fun clearAllHistory() {
    FirebaseFirestore.getInstance().collection("user/${getSafeUid()}/recentSearches")
        .get().addOnSuccessListener { snapshot ->
            var batch = FirebaseFirestore.getInstance().batch()
            var count = 0

            // commit in chunks to stay below the batch write limit
            for (document in snapshot) {
                batch.delete(document.reference)
                count++

                if (count == 498) {
                    batch.commit()
                    batch = FirebaseFirestore.getInstance().batch()
                    count = 0
                }
            }
            batch.commit()
        }
}

/**
 * Example: cached progress 3 with lastSessionInCourseOrderSP at 5 raises progress to 5, stamps
 * lastCompleted and writes the record; a cached value of 5 or more writes nothing. A course
 * missing from the cache gets a fresh record.
 */
fun updateCourseProgress(courseId: String) {
    val progressDoc = FirebaseInitializer.allCourseProgressBS.value.firstOrNull { it?.courseId == courseId }
    if (progressDoc != null) {
        if (progressDoc.progress < lastSessionInCourseOrderSP){
            // Mutates the cached object in place, so the cache shows the new progress before the
            // write is confirmed.
            progressDoc.progress = lastSessionInCourseOrderSP
            progressDoc.lastCompleted = Timestamp.now()
            FirebaseFirestore.getInstance().document("user/${getSafeUid()}/courseProgress/$courseId")
                .set(progressDoc, SetOptions.merge())
        }
    } else {
        val progress = CourseProgress(courseId, lastSessionInCourseOrderSP, Timestamp.now())
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}/courseProgress/$courseId")
            .set(progress, SetOptions.merge())
    }

}

/**
 * Counts at most one active day per distinct day-of-year value; the preference is set before the
 * increment, so a failed write is not retried that day.
 */
fun updateActiveDays(){
    if (currentDaySP != dayOfYear){
        currentDaySP = dayOfYear
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
            .update("activeDays", FieldValue.increment(1L))
    }
}

/**
 * Runs at most once per day-of-year. Example: last set on day 100 and today 101, streakDay goes
 * from 4 to 5 and longestStreak becomes the larger of its old value and 5; if today is 103,
 * streakDay restarts at 1 and the old streak is kept as lastStreak.
 */
fun updateStreak(){
    if (streakSetOnSP != dayOfYear){
        if (streakSetOnSP == dayOfYear - 1){
            val streakDay = getUserDetails().streakDay + 1L
            val longestStreak = getUserDetails().longestStreak.coerceAtLeast(streakDay)
            FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
                .set(hashMapOf("streakDay" to streakDay, "longestStreak" to longestStreak), SetOptions.merge())
        } else {
            FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
                .set(hashMapOf("streakDay" to 1L, "lastStreak" to getUserDetails().streakDay), SetOptions.merge())
        }
        streakSetOnSP = dayOfYear
    }
}

/**
 * A gap of two or more days resets streakDay to 0 and records the old value as lastStreak;
 * streakSetOnSP is not updated here, so repeated calls repeat the same write.
 */
fun checkIfStreakBroken(){
    if (dayOfYear - streakSetOnSP >= 2){
        FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
            .set(hashMapOf("streakDay" to 0L, "lastStreak" to getUserDetails().streakDay), SetOptions.merge())
    }
}

/**
 * A negative argument lowers the total, since the server adds the value as given.
 */
fun updateHealthPoints(healthPoints: Int) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        .update("healthPoints", FieldValue.increment(healthPoints.toLong()))
}

/**
 * Reports the increment's outcome to the authentication state: onSuccess after the write succeeds
 * and onError with the exception if it fails.
 */
fun updateHealthPointsWithSuccessListener(
    healthPoints: Int,
    authenticationState: AuthenticationState
) {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        .update("healthPoints", FieldValue.increment(healthPoints.toLong()))
        .addOnSuccessListener { authenticationState.onSuccess() }
        .addOnFailureListener { authenticationState.onError(it) }
}

fun updateModifier() {
    FirebaseFirestore.getInstance().document("user/${getSafeUid()}")
        .update("modifiedOn", FieldValue.serverTimestamp())
}

/**
 * The doc helper from components supplies the reference; onSuccess receives the stage that was
 * written, and a failure is ignored.
 */
fun updateOnboardStage(stage: Long, onSuccess: (Long) -> Unit = {}) {
    val map = mutableMapOf<String, Any>()
    val doc = doc("user/${getSafeUid()}/onBoarding/onBoardingStage")
    map["stage"] = stage
    doc.set(map, SetOptions.merge())
        .addOnSuccessListener {
            onSuccess.invoke(stage)
        }.addOnFailureListener {
        }
}

/**
 * getLong yields null when the document or its stage field is absent, so callers must treat null
 * as meaning no stored stage.
 */
fun getOnboardStage(onSuccess: (Long?) -> Unit, onFailure: (Exception) -> Unit) {
    val doc = FirebaseFirestore.getInstance().document("user/${getSafeUid()}/onBoarding/onBoardingStage")
    doc.get().addOnSuccessListener {
        onSuccess.invoke(it.getLong("stage"))
    }.addOnFailureListener {
        onFailure.invoke(it)
    }
}
