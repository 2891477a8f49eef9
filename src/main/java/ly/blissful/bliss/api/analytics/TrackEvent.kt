/*
 * Turns app actions into named analytics events: each function packs its arguments into a Bundle,
 * built with Bundle() and put calls or with bundleOf, and hands it to logEvent under an event-name
 * constant declared further down. Many functions also record a OneSignal outcome or in-app
 * trigger, send a Facebook app event, or update stored counters, streaks and recents through
 * helpers from the wildcard imports. Some functions depend on call order: logSP9Event stores the
 * last SP9 name and source that logFirstSP9 reads, and logSessionInitiatedEvent stores what
 * logFirstSessionInitiated reads. The file-level completingBreathwork flag stops
 * logBreathworkEnded from running again until its save callback clears it.
 */
package ly.blissful.bliss.api.analytics

import ai.rever.goonj.models.Track
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.onesignal.OneSignal
import java.util.Date
import java.util.Locale
import ly.blissful.bliss.api.*
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.AUDIO_CONTENT
import ly.blissful.bliss.api.dataModals.CompletedSession
import ly.blissful.bliss.api.dataModals.GlobalCategoryItem
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.VIDEO_CONTENT
import ly.blissful.bliss.api.dataModals.YOUTUBE_CONTENT
import ly.blissful.bliss.common.*
import ly.blissful.bliss.ui.library.LibraryPage

// Set while a finished breathwork is being saved, so the end is logged only once
private var completingBreathwork: Boolean = false

/**
 * Logs session_point5 with the parameter set it shares with logSP9Event, logSP30Event and
 * logSP90Event. categoryId, tagId and journeyId may be null; putString still stores the key, with
 * a null value. Besides the event, it records a OneSignal outcome with the same name and may
 * advance course progress.
 */
fun logSP5Event(
    sessionId: String,
    sessionName: String,
    sessionLink: String,
    source: String = "unknown",
    categoryId: String? = null,
    tagId: String? = null,
    journeyId: String? = null
) {
    val bundle = Bundle().apply {
        putString("sessionId", sessionId)
        putString("session_name", sessionName)
        putString("session_source", source)
        // The type is taken from RC's HLS switch at call time, not from any of the session
        // arguments: "hls" when active, otherwise "mp3".
        putString("session_type", if (RC.isHlsActive()) "hls" else "mp3")
        putString("session_link", sessionLink)
        putString("categoryId", categoryId)
        putString("tagId", tagId)
        // Stored with putLong, while both logReminderSet overloads put HOUR as an Int through
        // bundleOf, so this key carries different numeric types across events.
        putLong(HOUR, getCurrentHour())
        putString(KEY_COURSE_ID, journeyId)
    }
    OneSignal.Session.addOutcome("session_point5")
    logEvent("session_point5", bundle)
    //adding progress for daily journeys
    journeyId?.let {
        if (it.isNotEmpty()) {
            updateCourseProgress(it)
        }
    }
}

/**
 * Sends the same bundle as logSP5Event under session_point9 but does not touch course progress.
 * Instead it stores this session's name and source for logFirstSP9, sends a Facebook
 * level-achieved event and increments the days-engaged counter.
 */
fun logSP9Event(
    sessionId: String,
    sessionName: String,
    sessionLink: String,
    source: String = "unknown",
    categoryId: String? = null,
    tagId: String? = null,
    journeyId: String? = null
) {
    val bundle = Bundle().apply {
        putString("sessionId", sessionId)
        putString("session_name", sessionName)
        putString("session_source", source)
        putString("session_type", if (RC.isHlsActive()) "hls" else "mp3")
        putString("session_link", sessionLink)
        putString("categoryId", categoryId)
        putString("tagId", tagId)
        putLong(HOUR, getCurrentHour())
        putString(KEY_COURSE_ID, journeyId)
    }
    OneSignal.Session.addOutcome("session_point9")
    // Saved before the event so that a later logFirstSP9 call reports this session as the latest
    // SP9.
    setLastSP9NameSP(sessionName)
    setLastSP9SourceSP(source)
    logEvent("session_point9", bundle)
    AppEventsLogger.newLogger(getAppContext()).logEvent("fb_mobile_level_achieved")
    incrementDaysEngagedCounter()
}

/**
 * session_name here comes from session.data.identifier, while the session events further down use
 * session.data.details.name. user_id is the current uid from getSafeUid.
 */
fun logSessionShareEvent(session: Session, source: String = "unknown", sharedFrom: String) {
    val bundle = Bundle().apply {
        putString("sessionId", session.sessionId)
        putString("session_name", session.data.identifier)
        putString("user_id", getSafeUid())
        putString("share_source", source)
        putString(KEY_SHARED_AT_SCREEN, sharedFrom)
    }
    logEvent("session_share_event", bundle)
}

fun logUserProfileEvent(userId: String, source: String) {
    val bundle = Bundle()
    bundle.putString(CLICK_SOURCE, source)
    // Chooses the event by comparing the clicked profile id with the current uid: an equal id
    // gives SELF_PROFILE_CLICK, any other id OTHERS_PROFILE_CLICK.
    if (userId == getSafeUid()) {
        logEvent(SELF_PROFILE_CLICK, bundle)
    } else {
        logEvent(OTHERS_PROFILE_CLICK, bundle)
    }
}

fun logHintShownEvent(source: String) {
    val bundle = Bundle()
    bundle.putString(CLICK_SOURCE, source)
    logEvent(HINT_SHOWN_EVENT, bundle)
}

/**
 * A null reason logs nothing, and so does any reason containing PERMISSION_DENIED in any letter
 * case. For example, "Error: permission_denied" is dropped while "timeout" is logged.
 */
fun logRxError(reason: String?) {
    reason?.let {
        if (!it.contains("PERMISSION_DENIED", true)) {
            logEvent(RX_ERROR_EVENT, bundleOf("reason" to reason))
        }
    }

}

fun logDownloadClick(trackId: String?, source: String = "start_wrapper") {
    logEvent(
        DOWNLOAD_CLICKED_EVENT, bundleOf(
            "track_id" to trackId,
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
    // The trigger value is always "true"; it records only that a download click happened, not
    // which track.
    OneSignal.InAppMessages.addTrigger(DOWNLOAD_CLICKED_EVENT, "true")
}

fun logFollowEvent(followedsafeUid: String, source: String) {
    logEvent(
        FOLLOW_USER_EVENT, bundleOf(
            KEY_FOLLOWED_USER_safeUid to followedsafeUid,
            KEY_FOLLOW_SOURCE to source
        )
    )
}

fun logUnFollowEvent(unFollowedsafeUid: String, source: String) {
    logEvent(
        UN_FOLLOW_USER_EVENT, bundleOf(
            KEY_UN_FOLLOWED_USER_safeUid to unFollowedsafeUid,
            KEY_UN_FOLLOW_SOURCE to source
        )
    )
}

fun logCreatorProfileEvent(identifier: String, source: String, position: Int) {
    val bundle = Bundle()
    bundle.putString(KEY_CREATOR_IDENTIFIER, identifier)
    bundle.putInt(KEY_PROFILE_POSITION, position)
    bundle.putString(KEY_LIBRARY_ITEM_SOURCE, source)
    logEvent(CREATOR_PROFILE_CLICK_EVENT, bundle)
}

fun logMyLibrary(source: String, screen: LibraryPage) {
    // Any LibraryPage value other than DOWNLOADS or FAVORITES is reported as "recents".
    val screenT: String = when (screen) {
        LibraryPage.DOWNLOADS -> "downloads"
        LibraryPage.FAVORITES -> "favorites"
        else -> "recents"
    }
    logEvent(
        MY_LIBRARY_EVENT,
        bundleOf(KEY_LIBRARY_ITEM_SOURCE to source, SCREEN to screenT)
    )
}

fun logSetAlarmCompleted(alarmType: String) {
    val bundle = Bundle()
    bundle.putString(ALARM_TYPE, alarmType)

    logEvent(SET_ALARM_COMPLETED, bundle)
}

fun logCategoryClickEvent(name: String, source: String) {
    // The outcome and the event share the CATEGORY_CLICK_EVENT name.
    OneSignal.Session.addOutcome(CATEGORY_CLICK_EVENT)
    logEvent(
        CATEGORY_CLICK_EVENT, bundleOf(
            KEY_CATEGORY_NAME to name,
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
}

fun logCreatorWebsiteClickEvent(creatorIdentifier: String) {
    val bundle = Bundle()
    bundle.putString(KEY_CREATOR_IDENTIFIER, creatorIdentifier)
    logEvent(CREATOR_WEBSITE_CLICK_EVENT, bundle)
}

/**
 * Counts this open in stored preferences and passes the count to OneSignal. It then logs
 * main_activity_open with the hour and the home order, and checks the streak last.
 */
fun logMainActivityOpenEvent() {
    getSafeUid()
    OneSignal.Session.addOutcome(MAIN_ACTIVITY_OPEN_EVENT)
    val mainActivityOpenCount = getMainActivityOpenCountSP()
    setMainActivityOpenCountSP(mainActivityOpenCount + 1)
    // The trigger gets the count read before the increment. With 3 stored, 4 is saved and "3" is
    // sent.
    OneSignal.InAppMessages.addTrigger(MAIN_ACTIVITY_OPEN_EVENT, mainActivityOpenCount.toString())
    // Uppercased with Locale.ROOT, so the value does not change with the device language, as it
    // could with the Turkish dotted and dotless i.
    val homeOrderFdefault =
        getHomeOrderWRTTimeV2().uppercase(Locale.ROOT)

    // This literal equals MAIN_ACTIVITY_OPEN_EVENT, so the outcome, the trigger and the event all
    // carry one name.
    logEvent(
        "main_activity_open",
        bundleOf(
            HOUR to getCurrentHour(),
            HOME_ORDER to homeOrderFdefault
        ),
        majorEvent = true
    )
    checkIfStreakBroken()
}

/**
 * The caller picks the event name, and the same string is used for both the OneSignal outcome and
 * the analytics event.
 */
fun logJourneyClickEvent(journeyId: String, source: String, eventName: String) {
    OneSignal.Session.addOutcome(eventName)
    logEvent(
        eventName, bundleOf(
            KEY_COURSE_ID to journeyId,
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
}

fun logFavCategoryEvent(categoryId: String, source: String) {
    logEvent(
        FAV_CATEGORY_EVENT, bundleOf(
            KEY_CATEGORY_ID to categoryId,
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
}

fun logUnFavCategoryEvent(categoryId: String, source: String) {
    logEvent(
        UNFAV_CATEGORY_EVENT, bundleOf(
            KEY_CATEGORY_ID to categoryId,
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
}

/**
 * Sends a snapshot of the session's sessionLocal playback state (state, duration, progress, time
 * played, quality, origin) together with its content type label and content URL.
 */
fun logSessionEvent(session: Session, journeyId: String? = null, source: String) {
    val bundle = Bundle()
    bundle.putString("session_id", session.sessionId)
    bundle.putString("session_name", session.data.details.name)

    // Maps the content type constant to a readable label; any type other than audio, video or
    // YouTube becomes "Unknown".
    val sessionType =
        when (session.data.content.type) {
            AUDIO_CONTENT -> "Audio"
            VIDEO_CONTENT -> "Video"
            YOUTUBE_CONTENT -> "Youtube"
            else -> "Unknown"
        }
    bundle.putString("session_type", sessionType)
    bundle.putString("session_holder", getContentUrl(session.data.content))
    bundle.putLong("session_invoked_at", session.sessionLocal.invokedAt.time)
    bundle.putString("session_state", session.sessionLocal.sessionState)
    bundle.putLong("session_duration", session.sessionLocal.duration)
    bundle.putFloat("progress", session.sessionLocal.progress)
    bundle.putLong("session_played_for", session.sessionLocal.playedFor)
    bundle.putString("session_quality", session.sessionLocal.sessionQuality)
    bundle.putString("session_from", session.sessionLocal.from)
    bundle.putString(SESSION_SOURCE_PARAM, source)

    // Unlike the SP events, the journey id is added only when present, so with no journey the key
    // is absent rather than stored as null.
    journeyId?.let {
        bundle.putString(KEY_COURSE_ID, journeyId)
    }

    logEvent(SESSION_EVENT, bundle)
}

/**
 * Builds the bundle first, then updates stored state before logging: the initiated count, the last
 * name and source, and the recent session and course. The streak is updated last, after the event.
 */
fun logSessionInitiatedEvent(
    session: Session,
    journeyId: String? = null,
    source: String,
    categoryId: String? = null,
    tagId: String? = null
) {

    val bundle = bundleOf(
        "session_id" to session.sessionId,
        "session_name" to session.data.details.name,
        "session_type" to if (RC.isHlsActive()) "hls" else "mp3",
        "session_link" to getContentUrl(session.data.content),
        KEY_COURSE_ID to journeyId,
        SESSION_SOURCE_PARAM to source,
        "categoryId" to categoryId,
        "tagId" to tagId,
        HOUR to getCurrentHour()
    )

    OneSignal.Session.addOutcome(SESSION_INITIATED_EVENT)
    // The stored count of initiated sessions goes up by one on every call.
    setSessionInitiatedCountSP(getSessionInitiatedCountSP() + 1)
    val sessionName = session.data.details.name
    // These two values are what logFirstSessionInitiated reports, so this function must run before
    // it for the first session to be named correctly.
    setLastSessionInitiatedName(sessionName)
    setLastSessionInitiatedSource(source)
    updateRecentSessionAndCourse(session)
    logEvent(
        SESSION_INITIATED_EVENT, bundle
    )
    updateStreak()
}

/**
 * Adding and removing a favourite log the same event; session_fav carries which one it was.
 */
fun logFavSessionEvent(session: Session, fav: Boolean, source: String) {
    val bundle = Bundle()
    bundle.putString("session_id", session.sessionId)
    bundle.putString("session_name", session.data.details.name)

    val sessionType =
        when (session.data.content.type) {
            AUDIO_CONTENT -> "Audio"
            VIDEO_CONTENT -> "Video"
            YOUTUBE_CONTENT -> "Youtube"
            else -> "Unknown"
        }

    bundle.putString("session_type", sessionType)
    bundle.putString("session_holder", getContentUrl(session.data.content))
    bundle.putBoolean("session_fav", fav)
    bundle.putString(KEY_LIBRARY_ITEM_SOURCE, source)

    logEvent(FAV_SESSION, bundle)
    // The counter rises on every call, whether fav is true or false. As with the main-activity
    // counter, the trigger gets the value read before the increment.
    val favSessionClickedCount = getFavSessionClickedCountSP()
    setFavSessionClickedCountSP(favSessionClickedCount + 1)
    OneSignal.InAppMessages.addTrigger(FAV_SESSION, favSessionClickedCount.toString())
}

fun logLoginEvent(logInMethod: String) {
    val bundle = Bundle()
    bundle.putString("method", logInMethod)
    logEvent(LOGIN_SUCCESS_EVENT, bundle)
    // setUserId is called only after the login event has been handed to logEvent.
    setUserId()
}

fun logAppOpenEvent() {
    OneSignal.Session.addOutcome(APP_OPEN)
    logEvent(APP_OPEN, bundleOf(HOUR to getCurrentHour()))
}

fun logAppSentToBackground() {
    logEvent(APP_SENT_TO_BACKGROUND, Bundle())
}

fun logAppSentToForeground() {
    logEvent(APP_SENT_TO_FOREGROUND, Bundle())
    // Foreground events also update the active-days record; background events only log.
    updateActiveDays()
}

fun logWrapperClickEvent(
    sessionId: String,
    source: String,
    categoryId: String? = null,
    tagId: String? = null
) {
    val bundle = Bundle()
    bundle.putString(SESSION_SOURCE_PARAM, source)
    bundle.putString("session_id", sessionId)
    // CATEGORY_ID and TAG_ID hold the same key strings the SP events write as literals, so wrapper
    // clicks and SP events report these ids under matching keys.
    bundle.putString(CATEGORY_ID, categoryId)
    bundle.putString(TAG_ID, tagId)
    OneSignal.Session.addOutcome("wrapper_click")
    logEvent("wrapper_click", bundle)
}

fun logTrackEndedEvent(track: Track) {
    // Progress and position are turned into strings with toString before being sent, unlike the
    // numeric values in the play and pause events.
    logEvent(
        "track_ended", bundleOf(
            "id" to track.id,
            "name" to track.title,
            PROGRESS to track.state.progress.toString(),
            POSIITON to track.state.position.toString()
        ), majorEvent = true
    )
}

fun logShowBillingActivityEvent(source: String, paywallVersion: String) {
    logEvent(
        SHOW_BILLING_ACTIVITY_EVENT,
        bundleOf(SOURCE to source, PAYWALL_VERSION to paywallVersion),
        majorEvent = true
    )
}

fun logFollowCreatorEvent(source: String, creatorId: String) {
    logEvent(FOLLOW_CREATOR_EVENT, bundleOf(SOURCE to source, "teacher_id" to creatorId))
}

fun logUnfollowCreatorEvent(source: String, creatorId: String) {
    logEvent(UN_FOLLOW_CREATOR_EVENT, bundleOf(SOURCE to source, "teacher_id" to creatorId))
}

internal fun logOnboardingCompleteEvent() {
    // The build number and app version are literals written here, not read at run time. The
    // function also sets the IsOnboardingComplete user property and sends a Facebook registration
    // event.
    logEvent(ONBOARDING_COMPLETE_EVENT, bundleOf(BUILD_NUMBER to 830, APP_VERSION to "4.6.710"), majorEvent = true)
    setUserProperty("IsOnboardingComplete", true)
    AppEventsLogger.newLogger(getAppContext()).logEvent("fb_mobile_complete_registration")
}

/**
 * Two overloads share REMINDER_SET. This one records where the reminder was set from; the internal
 * one below records the day and reminder type instead of a source.
 */
fun logReminderSet(hour: Int, min: Int, source: String) {
    logEvent(REMINDER_SET, bundleOf(HOUR to hour, KEY_MIN to min, "source" to source))
}

internal fun logReminderSet(hour: Int, min: Int, day: String, reminderType: String) {
    logEvent(
        REMINDER_SET,
        bundleOf(
            HOUR to hour,
            KEY_MIN to min,
            REMINDER_TYPE to reminderType,
            KEY_DAY to day
        )
    )
}

internal fun logPromoGiftCardShared() {
    logEvent(PROMO_GIFT_CARD_SHARED)
}

/**
 * Reads the SP9 name and source stored by logSP9Event. Unlike logFirstSessionInitiated, it has no
 * once-only guard, so the caller decides when it runs.
 */
internal fun logFirstSP9() {
    logEvent(
        FIRST_SP9,
        bundleOf(
            KEY_LIBRARY_ITEM_SOURCE to getLastSP9SourceSP(), "session_name" to getLastSP9NameSP(),
            HOUR to getCurrentHour()
        )
    )
}

fun logFirstSessionInitiated() {
    // The stored flag makes this event fire once. The flag is set before logging, so a second call
    // returns here even if logEvent threw on the first.
    if (getFirstSessionInitiatedSP()) return
    setFirstSessionInitiatedSP(true)
    logEvent(
        FIRST_SESSION_INITIATED, bundleOf(
            HOUR to getCurrentHour(),
            KEY_LIBRARY_ITEM_SOURCE to getLastSessionInitiatedSource(),
            "session_name" to getLastSessionInitiatedName()
        )
    )
}

fun logShareSession(sessionId: String?, sessionName: String?, medium: String) {
    logEvent(
        SHARE_SESSION,
        bundleOf(
            "session_id" to sessionId, "session_name" to sessionName,
            KEY_MEDIUM to medium
        )
    )
}

fun logAppNotFoundEvent(appName: String) {
    logEvent(APP_NOT_FOUND, bundleOf(KEY_APP_NAME to appName))
}

fun logShareProgress(source: String, hasSelfie: Boolean, medium: String) {
    logEvent(
        SHARE_PROGRESS, bundleOf(
            KEY_LIBRARY_ITEM_SOURCE to source, KEY_HAS_SELFIE to hasSelfie,
            KEY_MEDIUM to medium
        )
    )
}

fun logCourseShare(source: String, courseId: String?, medium: String) {
    logEvent(
        SHARE_COURSE, bundleOf(
            KEY_LIBRARY_ITEM_SOURCE to source, "course_id" to courseId,
            KEY_MEDIUM to medium
        )
    )
}

fun logCourseFavorite(courseId: String?) {
    logEvent(
        COURSE_FAVORITE, bundleOf(
            KEY_COURSE_ID to courseId
        )
    )
    // The same read-then-increment counter pattern as favourite sessions: the trigger gets the
    // count read before this call's increment.
    val favCourseClickedCount = getFavCourseClickedCountSP()
    setFavCourseClickedCountSP(favCourseClickedCount + 1)
    OneSignal.InAppMessages.addTrigger(COURSE_FAVORITE, favCourseClickedCount.toString())
}

fun logDailyGoalCompleted(goalSize: Long) {
    // Includes the signed-in user's email from getUserDetails, next to the goal size under
    // KEY_MINS_SET.
    logEvent(
        DAILY_GOAL_COMPLETED, bundleOf(
            KEY_MINS_SET to goalSize,
            KEY_EMAIL to getUserDetails().email
        ), majorEvent = true
    )
}

fun logShareCategory(name: String) {
    logEvent(SHARE_CATEGORY, bundleOf(KEY_CATEGORY_NAME to name))
}

fun logPrimaryTabClicked(tabName: String) {
    logEvent(PRIMARY_TAB_CLICK_EVENT, bundleOf(KEY_TAB_NAME to tabName))
    // The trigger value is the tab name itself, not a count.
    OneSignal.InAppMessages.addTrigger(PRIMARY_TAB_CLICK_EVENT, tabName.toString())
}

fun logIntercomOpened(source: String) {
    logEvent(INTERCOM_OPENED, bundleOf("source" to source), majorEvent = true)
}

/**
 * The email passed in is sent as-is under the "Email" key, next to the source.
 */
fun logStripeChekcoutInitiated(source: String, email: String) {
    logEvent(
        STRIPE_CHECKOUT_INITIATED,
        bundleOf(KEY_LIBRARY_ITEM_SOURCE to source, "Email" to email)
    )
}

fun logBreatheExerciseStarted(source: String?) {
    logEvent(
        BREATHE_EXERCISE_STARTED,
        bundleOf(
            KEY_LIBRARY_ITEM_SOURCE to source
        )
    )
}

fun logSkipPaywallEvent(source: String) {
    logEvent(SKIP_PAYWALL, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source), majorEvent = true)
    // The trigger value is the source string passed in.
    OneSignal.InAppMessages.addTrigger(SKIP_PAYWALL, source.toString())
}

fun logShareErrorOccured(e: Exception) {
    logEvent(
        SHARE_ERROR,
        bundleOf("reason" to e.localizedMessage)
    )
}

fun logReferredBy(source: String?, medium: String?, campaign: String?) {
    logEvent(
        REFERRED_BY, bundleOf(
            UTM_SOURCE to source,
            UTM_MEDIUM to medium,
            UTM_CAMPAIGN to campaign
        )
    )
}

fun logQuoteSharedEvent(source: String, medium: String) {
    logEvent(
        QUOTE_SHARED_EVENT, bundleOf(
            KEY_LIBRARY_ITEM_SOURCE to source,
            KEY_MEDIUM to medium
        )
    )
}

fun logShareInitiatedEvnet(source: String) {
    logEvent(SHARE_INITIATED_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logQuickShortcutClicked(source: String) {
    logEvent(QUICK_SHORTCUT_CLICKED_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logBranchReferral(
    adPartnerName: String?,
    dollar3p: String?,
    secondaryPubName: String?,
    campaignId: String?,
    campaign: String?
) {
    // false is passed positionally as logEvent's third argument, which other calls in this file
    // pass by name as majorEvent.
    logEvent(
        BRANCH_REFERRAL_BY, bundleOf(
            ADVERTISING_PARTNER_NAME to adPartnerName,
            DOLLAR_3P to dollar3p,
            SECONDARY_PUB_NAME to secondaryPubName,
            CAMPAIGN_ID to campaignId,
            CAMPAIGN to campaign
        ), false
    )
}

fun logPeerAppsInstalled(source: String) {
    logEvent(PEER_APPS_INSTALLED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logBadNotificationEvent(source: String) {
    // Same positional false third argument to logEvent as logBranchReferral.
    logEvent(BAD_NOTIIFCATION_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source), false)
}

fun logWalkthroughClicked() {
    logEvent(WALKTHROUGH_CLICKED)
}

fun logWalkthroughDismissed() {
    logEvent(WALKTHROUGH_DISMISSED)
}

fun logWalkthroughCompleted() {
    logEvent(WALKTHROUGH_COMPLETED)
}

fun logClickedSelectCategories() {
    logEvent(CLICKED_SELECT_CATEGORIES)
}

fun logBackClickedEvent(source: String) {
    logEvent(BACK_CLICK_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logSettingsClicked(source: String) {
    logEvent(SETTINGS_CLICKED_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logPreviousButtonClicked(source: String) {
    logEvent(PREVIOUS_BUTTON_CLICKED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logNextButtonClicked(source: String) {
    logEvent(NEXT_BUTTON_CLICKED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logSeeAllEvent(source: String) {
    logEvent(SEE_ALL_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logSubmitFeedbackEvent(source: String, reason: String) {
    logEvent(SUBMIT_FEEDBACK_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source, KEY_REASON to reason))
}

/**
 * Generic helpers for events without a dedicated function: the caller supplies the event name and,
 * in the variants below, the keys.
 */
fun logCustomEvent(eventName: String) {
    logEvent(eventName)
}

/**
 * Copies three string extras from the notification intent; a missing extra makes getStringExtra
 * return null for that key.
 */
fun logNotificationClickedEvent(intent: Intent) {
    logEvent(
        NOTIFICATION_CLICKED,
        bundleOf(
            "title" to intent.getStringExtra("title"),
            "body" to intent.getStringExtra("body"),
            "notification_id" to intent.getStringExtra("notification_id")
        )
    )
}

fun logBreathworkDescriptionClicked(source: String) {
    logEvent(breathwork_description_clicked, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logBreathworkTimerSelected(time: String) {
    logEvent(breathwork_timer_selected, bundleOf(KEY_TIME to time))
}

fun logBreathworkPasued() {
    logEvent(breathwork_paused)
}

fun logBreathworkPlayed() {
    logEvent(breathwork_played)
}

fun logBreathworkClickedEvent(name: String, source: String) {
    logEvent(breathwork_clicked, bundleOf("name" to name, SOURCE to source))
}

/**
 * The source gets a "breathwork." prefix, so "home" becomes "breathwork.home". After logging, the
 * function records the breathwork as recent and updates the streak.
 */
fun logBreathworkInitiatedEvent(source: String, length: Int, breathworkId: String) {
    logEvent(
        breathwork_initiated_event, bundleOf(
            SOURCE to "breathwork.$source",
            BREATHWORK_LENGTH to if (length == 60) "custom" else length.toString()
        )
    )
    updateRecentBreathwork(breathworkId)
    updateStreak()
}

/**
 * Logs the end of a breathwork, sends completion signals when progress is exactly 1, and saves the
 * run as a CompletedSession. completingBreathwork is set before the save and cleared only in the
 * save callback. Any call arriving before that callback returns at the first line and logs
 * nothing.
 */
fun logBreathworkEnded(source: String, length: Int, progress: Float, position: Int, playedAt: Date, action: String) {
    if(completingBreathwork)return
    // The completion extras fire only when progress equals 1f exactly. A progress of 0.99 still
    // logs breathwork_ended but sets no user property and sends no Facebook event.
    if (progress == 1f) {
        setUserProperty("breathwork_completed", 1)

        AppEventsLogger.newLogger(getAppContext()).logEvent("fb_mobile_level_achieved")
    }
    completingBreathwork = true
    logEvent(
        breathwork_ended, bundleOf(
            SOURCE to "breathwork.$source",
            "breathwork_length" to length,
            "progress" to progress,
            "position" to position,
            ON_ACTION to action
        )
    )
    // The saved record takes progress widened to Double and position times 1000 (30 gives 30000).
    // Duration is length × 60 × 1000 (10 gives 600000). The source is stored without the
    // "breathwork." prefix used in the event.
    val breathworkCompletedDailySession =
        CompletedSession().apply {
            // Every breathwork is saved under this same fixed id, whatever breathworkId was
            // started.
            id = "r11MKdyFwmW1UUrRZLVC"
            this.progress = progress.toDouble()
            this.position = position * 1000L
            duration = length * 60 * 1000L
            this.playedAt = playedAt
            this.type = 1
            this.source = source
        }
    breathworkCompletedDailySession.save {
        completingBreathwork = false
    }
    // Called right after save is started, not inside its callback.
    incrementDaysEngagedCounter()
}

fun logCustomEventWithSourceOnly(eventName: String, source: String) {
    logEvent(eventName, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

/**
 * value may be null; the key is still written, with a null value.
 */
fun logCustomEventWithOneProperty(eventName: String, property: String, value: String?) {
    logEvent(eventName, bundleOf(property to value))
}

fun logCustomEventWithSourceAndTwoValues(
    eventName: String,
    property1: String,
    value1: String,
    property2: String,
    value2: String
) {
    logEvent(eventName, bundleOf(property1 to value1, property2 to value2))
}

fun endWrapperCloseEvent(pair: Pair<String, String>) {
    // The pair is read as (name, id): first goes to session_name, second to session_id.
    logEvent(END_WRAPPER_CLOSE, bundleOf("session_name" to pair.first, "session_id" to pair.second))
}

fun logFavBreathworkEvent(name: String, source: String, isFav: Boolean) {
    logEvent(
        FAV_BREATHWORK,
        bundleOf("name" to name, KEY_LIBRARY_ITEM_SOURCE to source, BREATHWORK_FAV to isFav)
    )
}

fun logEmergencyResourceClickedEvent(source: String) {
    logEvent(EMERGENCY_RESOURCES_CLICKED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logEmergencyNumberClicked(source: String) {
    logEvent(EMERGENCY_NUMBER_CLICKED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logSettingSubViewEvent(source: String) {
    logEvent(SETTING_SUBVIEW_CLICKED, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logSessionSearchEvent(search_text: String) {
    logEvent(SESSION_SEARCH_EVENT, bundleOf("search_text" to search_text))
}

/**
 * progress may be null and is then stored as null; position is stored as an Int under POSIITON.
 */
fun logPlayClickedEvent(source: String, progress: Double?, position: Int) {
    logEvent(
        PLAY_CLICKED,
        bundleOf(KEY_LIBRARY_ITEM_SOURCE to source, PROGRESS to progress, POSIITON to position)
    )
}

fun logPauseClickedEvent(source: String, progress: Double?, position: Int) {
    logEvent(
        PAUSE_CLICKED,
        bundleOf(KEY_LIBRARY_ITEM_SOURCE to source, PROGRESS to progress, POSIITON to position)
    )
}

fun logForwardSeekEvent(position: Int) {
    logEvent(FORWARD_SEEK, bundleOf(POSIITON to position))
}

fun logBackwardwardSeekEvent(position: Int) {
    logEvent(BACKWARD_SEEK, bundleOf(POSIITON to position))
}

fun logSeekBarMovedEvent(direction: String) {
    logEvent(SEEK_BAR_MOVED, bundleOf("direction" to direction))
}

/**
 * Builds the same bundle as logSP5Event under SP_30. It sends no OneSignal outcome, stores no
 * values and updates no progress.
 */
fun logSP30Event(
    sessionId: String,
    sessionName: String,
    sessionLink: String,
    source: String = "unknown",
    categoryId: String? = null,
    tagId: String? = null,
    journeyId: String? = null
) {
    val bundle = Bundle().apply {
        putString("sessionId", sessionId)
        putString("session_name", sessionName)
        putString("session_source", source)
        putString("session_type", if (RC.isHlsActive()) "hls" else "mp3")
        putString("session_link", sessionLink)
        putString("categoryId", categoryId)
        putString("tagId", tagId)
        putLong(HOUR, getCurrentHour())
        putString(KEY_COURSE_ID, journeyId)
    }
    logEvent(SP_30, bundle)
}

/**
 * Same bundle and same lack of side effects as logSP30Event, logged under SP_90.
 */
fun logSP90Event(
    sessionId: String,
    sessionName: String,
    sessionLink: String,
    source: String = "unknown",
    categoryId: String? = null,
    tagId: String? = null,
    journeyId: String? = null
) {
    val bundle = Bundle().apply {
        putString("sessionId", sessionId)
        putString("session_name", sessionName)
        putString("session_source", source)
        putString("session_type", if (RC.isHlsActive()) "hls" else "mp3")
        putString("session_link", sessionLink)
        putString("categoryId", categoryId)
        putString("tagId", tagId)
        putLong(HOUR, getCurrentHour())
        putString(KEY_COURSE_ID, journeyId)
    }
    logEvent(SP_90, bundle)
}

/**
 * Event names and parameter keys. Several constants share a string and so write to the same event
 * or key.
 */
const val NOTIFICATION_CLICKED = "notification_clicked"

const val SAVE_CLICKED = "save_clicked"

const val LEVEL_UP_EVENT = "level_up_event"

const val TERMS_OF_SERVICE_CLICKED = "terms_of_service_clicked"

const val SKIP_CLICKED = "skip_clicked"

const val INCORRECT_CODE = "incorrect_code"

const val OTP_SENT = "otp_sent"

const val EDIT_CLICKED = "edit_clicked"

const val GOOGLE_LOGIN_ERROR_EVENT = "google_login_error"

const val FACEBOOK_LOGIN_ERROR_EVENT = "facebook_login_error"

const val PRIVACY_POLICY_EVENT = "privacy_policy_clicked"

const val HEALTH_POINTS = "health_points"

const val JOURNEY_CLICK_EVENT = "journey_click"

const val CATEGORY_CROSS_CLICKED = "category_cross_clicked"

const val FAV_SESSION = "fav_session_event"

const val UN_FOLLOW_USER_EVENT = "un_follow_user"

const val FOLLOW_USER_EVENT = "follow_user"

const val FOLLOW_CREATOR_EVENT = "follow_creator"

/**
 * Same string as SOURCE, so functions using either constant write the same source parameter.
 */
const val KEY_LIBRARY_ITEM_SOURCE = "source"

const val UN_FOLLOW_CREATOR_EVENT = "unfollow_creator"

const val CREATOR_PROFILE_CLICK_EVENT = "creator_profile_click"

const val CREATOR_WEBSITE_CLICK_EVENT = "creator_website_click_event"

const val KEY_FOLLOWED_USER_safeUid = "followed_user_safeUid"

const val KEY_FOLLOW_SOURCE = "follow_source"

const val KEY_UN_FOLLOWED_USER_safeUid = "un_followed_user_safeUid"

const val KEY_UN_FOLLOW_SOURCE = "un_follow_source"

const val KEY_CREATOR_IDENTIFIER = "creator_identifier"

const val KEY_PROFILE_POSITION = "profile_position"

/**
 * Matches the literal "breathwork_length" key used in logBreathworkEnded, so initiated and ended
 * events report length under one key.
 */
const val BREATHWORK_LENGTH = "breathwork_length"


const val ALARM_TYPE = "alarm_type"

const val SET_ALARM_COMPLETED = "set_alarm_completed"

const val CHATBOT_INTRO_DISPLAYED = "chatbot_intro_displayed"

const val MOOD_CHECK_IN_CLICKED = "mood_clicked"

const val MOOD_NAME = "mood_name"

const val EMOTION_CLICKED = "emotion_clicked"

const val EMOTION_CONFIRMED = "emotion_confirmed"

const val CONFIRM_CLICKED = "confirm_clicked"

const val EMAIL_ENTERED = "email_entered"

const val PHONE_ENTERED = "phone_entered"

const val NEXT_BUTTON_CLICKED = "next_button_clicked"

const val PREVIOUS_BUTTON_CLICKED = "previous_button_clicked"

const val CATEGORY_CLICK_EVENT = "category_clicked_event"

const val KEY_CATEGORY_NAME = "category_name"

const val APP_OPEN = "app_open"

const val CAMPAIGN = "campaign"


const val PLAYLIST_CLICK_EVENT = "playlist_click"

const val ADVERTISING_PARTNER_NAME = "advertising_partner_name"

const val DOLLAR_3P = "dollar_3p"

const val SECONDARY_PUB_NAME = "secondary_publisher"

const val CAMPAIGN_ID = "campaign_id"

const val BACK_CLICK_EVENT = "back_clicked"

const val SETTINGS_CLICKED_EVENT = "settings_clicked"

const val STREAKS = "streaks"

const val NO_INTERNET_SCREEN = "no_internet_screen"

const val SESSION_EVENT = "session_event"

const val SHOW_BILLING_ACTIVITY_EVENT = "show_billing_activity_event"

const val SKIP_PAYWALL = "skipped_paywall"

const val REFERRED_BY = "referred_by"


const val TRANSITION_SCREEN_DISPLAYED = "transition_screen_displayed"

const val QUESTIONNAIRE_SCREEN_DISPLAYED = "questionnaire_screen_displayed"

const val SESSION_INITIATED_EVENT = "session_initiated_event"

const val LOGIN_SUCCESS_EVENT = "login_successful_event"

/**
 * Same string as the literal event name in logMainActivityOpenEvent.
 */
const val MAIN_ACTIVITY_OPEN_EVENT = "main_activity_open"

const val BREATHE_EXERCISE_STARTED = "breathe_exercise_started"

const val ON_ACTION = "on_action"

const val UTM_SOURCE = "utm_source"

const val UTM_MEDIUM = "utm_medium"

const val UTM_CAMPAIGN = "utm_campaign"

const val APP_SENT_TO_BACKGROUND = "app_enters_background"

const val APP_SENT_TO_FOREGROUND = "app_enters_foreground"

const val EMERGENCY_RESOURCES_CLICKED = "emergency_resources_clicked"

const val EMERGENCY_NUMBER_CLICKED = "emergency_number_clicked"

const val SESSION_SEARCH_EVENT = "session_search_event"

const val SHOWED_MID_SESSION_WRAPPER_EVENT = "showed_mid_session_wrapper"

const val CONTINUED_AFTER_MID_SESSION_WRAPPER_EVENT = "continued_after_mid_session_wrapper"

const val CLOSED_AFTER_MID_SESSION_WRAPPER_EVENT = "closed_after_mid_session_wrapper"

const val DATA_MODULE_CLICKED = "data_module_clicked"

const val END_WRAPPER_OPENED_EVENT = "end_wrapper_opened_event"

const val PLAY_CLICKED = "play_clicked"

const val PAUSE_CLICKED = "pause_clicked"

const val SEEK_BAR_MOVED = "seek_bar_moved"

const val FORWARD_SEEK = "forward_seek"

const val BACKWARD_SEEK = "backward_seek"

const val END_WRAPPER_CLOSE = "end_wrapper_close"

const val FAV_BREATHWORK = "fav_breathwork_event"

const val breathwork_initiated_event = "breathwork_initiated_event"

const val breathwork_clicked = "breathwork_clicked"

const val breathwork_ended = "breathwork_ended"

const val COMMITMENT_SCREEN = "commitment"

const val SP_30 = "sp30"

const val SP_90 = "sp90"

const val BREATHWORK_FAV = "breathwork_fav"

const val breathwork_played = "breathwork_played"

const val breathwork_paused = "breathwork_paused"

const val breathwork_description_clicked = "breathwork_description_clicked"

const val breathwork_timer_selected = "breathwork_timer_selected"

const val OTP_SCREEN_SHOWN = "otp_screen_shown"

const val OTP_ENTERED = "otp_entered"

const val FIRST_NAME_ENTERED = "firstname_entered"

const val LAST_NAME_ENTERED = "lastname_entered"

const val DOB_ENTERED = "dob_entered"

const val ACCOUNT_CREATED = "account_created"

const val BACKGROUND_DELIVERY_ENABLED = "background_delivery_enabled"

const val VERIFICATION_SUCCESSFUL = "verification_successful"

const val PAYWALL_VERSION = "paywall_version"

const val IS_ON_WIFI = "isOnWifi"

const val IS_ON_CELLULAR = "isOnCellular"

const val BACKGROUND_UPDATE_SCREEN_SHOWN = "background_update_screen_shown"

const val REMINDER_SET = "reminder_set"

/**
 * HOUR and KEY_HOUR are both "hour" and write the same key.
 */
const val HOUR = "hour"

const val KEY_DAY = "day"

const val BUILD_NUMBER = "build_number"

const val APP_VERSION = "app_version"

const val KEY_TIME = "time"

const val KEY_MIN = "min"

const val REMINDER_TYPE = "reminder_type"

const val ACCOUNT_LOGIN = "account_login"

const val DAILY_GOAL_COMPLETED = "daily_goal_complete"

const val COURSE_FAVORITE = "course_favorite"

const val FIRST_SESSION_INITIATED = "first_session_initiated"

const val SHARE_COURSE = "share_course"

const val SHARE_PROGRESS = "share_progress"

const val SHARE_SESSION = "share_session"

const val APP_NOT_FOUND = "app_not_found"

const val KEY_APP_NAME = "app_name"

const val FIRST_SP9 = "first_sp9"

const val ONBOARDING_COMPLETE_EVENT = "onboarding_complete_event"

const val SHARE_ERROR = "share_error"

const val BRANCH_REFERRAL_BY = "branch_referral"

const val QUOTE_SHARED_EVENT = "share_quote"

const val SHARE_INITIATED_EVENT = "share_initiated"

const val MY_LIBRARY_EVENT = "my_library"

const val QUICK_SHORTCUT_CLICKED_EVENT = "quick_shortcut_clicked"

const val CLICK_SOURCE = "click_source"

const val HINT_SHOWN_EVENT = "hint_shown"

const val SELF_PROFILE_CLICK = "self_profile_click"

const val SCREEN = "screen"

const val OTHERS_PROFILE_CLICK = "others_profile_click"

const val SHARE_CATEGORY = "share_category"

const val KEY_SHARED_AT_SCREEN = "shared_at_screen"

const val PEER_APPS_INSTALLED = "peer_apps_installed"

const val BAD_NOTIIFCATION_EVENT = "bad_notification_event"

const val INTERCOM_OPENED = "intercom_opened"

const val STRIPE_CHECKOUT_INITIATED = "stripe_checkout_initiated"

const val FAV_CATEGORY_EVENT = "fav_category_event"

const val UNFAV_CATEGORY_EVENT = "unfav_category_event"

// Rx events
const val RX_ERROR_EVENT = "rx_error"

const val KEY_MINS_SET = "mins_set"

const val KEY_EMAIL = "email"

const val DOWNLOAD_CLICKED_EVENT = "download_clicked"

const val SEE_ALL_EVENT = "see_all"

const val KEY_MEDIUM = "medium"

const val GIFT_SHARED_EVENT = "gift_shared"

const val SOUNDS_GOOD_CLICKED = "sounds_good_clicked"

const val OKAY_CLICKED = "okay_clicked"

const val ADD_NOTE_CLICKED = "add_note"

const val JOURNAL_HISTORY_CLICKED = "journal_history_clicked"

const val RECENTS_CLICKED = "recents_clicked"

const val FAVORITES_CLICKED = "favorites_clicked"

const val SEND_AGAIN_CLICKED = "send_again_clicked"

const val RESTART_CLICKED = "restart_clicked"

const val PROMO_GIFT_CARD_SHARED = "gift_pass_shared"

const val SUBMIT_FEEDBACK_EVENT = "submit_feedback"

const val KEY_REASON = "reason"

const val SHOW_PROBLEMS_CLICKED = "show_problems_clicked"

const val WORKSHEET_INITIATED_EVENT = "worksheet_initiated_event"

const val WORKSHEET_NAME = "worksheet_name"

/**
 * Differs from KEY_CATEGORY_ID ("category_id"). The constant an event uses decides which key its
 * category id appears under.
 */
const val CATEGORY_ID = "categoryId"

const val CATEGORY_SELECT_EVENT = "category_select_clicked"

const val CLICKED_SELECT_CATEGORIES = "clicked_select_categories"

const val CREATE_BUTTON_CLICKED = "create_button_clicked"

const val HOME_ORDER = "home_order"

const val JOURNAL_NOTE = "journal_note"

const val JOURNAL_OPEN = "journal_open"

const val KEY_CATEGORY_ID = "category_id"

/**
 * Course ids are reported under the journey_id key.
 */
const val KEY_COURSE_ID = "journey_id"

const val KEY_HAS_SELFIE = "has_selfie"

const val KEY_HOUR = "hour"

const val KEY_TAB_NAME = "tab_name"

const val POSIITON = "position"

const val PRIMARY_TAB_CLICK_EVENT = "primary_tab_click"

const val PROGRESS = "progress"

const val SECONDARY_TAB_CLICK_EVENT = "secondary_tab_click"

/**
 * Same string as the literal "session_source" key in the SP events.
 */
const val SESSION_SOURCE_PARAM = "session_source"

const val SETTING_SUBVIEW_CLICKED = "setting_subview_clicked"

/**
 * Same string as KEY_LIBRARY_ITEM_SOURCE.
 */
const val SOURCE = "source"

const val TAG_ID = "tagId"

const val TYPE = "type"

const val WALKTHROUGH_CLICKED = "clicked_walkthrough"

const val WALKTHROUGH_COMPLETED = "completed_walkthrough"

const val WALKTHROUGH_DISMISSED = "dismissed_walkthrough"

fun logInviteEvent(source: String) {
    logEvent(INVITE_EVENT, bundleOf(KEY_LIBRARY_ITEM_SOURCE to source))
}

fun logAdjustGoalClicked() {
    logEvent(ADJUST_GOAL_CLICKED, Bundle())
}

fun logEmailEntered(email: String, name: String) {
    // Sends the entered email and name as given, with no checks here.
    logEvent(EMAIL_ENTERED, bundleOf(KEY_EMAIL to email, "name" to name))
}

fun logEndWrapperEvent(sessionId: String, sessionName: String, source: String?) {
    logEvent(
        END_WRAPPER_EVENT,
        bundleOf("session_id" to sessionId, "session_name" to sessionName, SESSION_SOURCE_PARAM to source)
    )
}

fun logEndWrapperOpenedEvent() {
    logEvent(END_WRAPPER_OPENED_EVENT, Bundle())
}

fun logForgotPassword() {
    logEvent(FORGOT_PASSWORD_EVENT, Bundle())
}

fun logMeditationReminderClicked() {
    logEvent(MEDITATION_REMINDER_CLICKED, Bundle())
}

fun logMindfulGoalClicked() {
    logEvent(MINDFUL_GOAL_CLICKED, Bundle())
}

fun logProContinueEndWrapper() {
    logEvent(PRO_CONTINUE_END_WRAPPER, Bundle())
}

fun logRegisterEmailError(reason: String) {
    logEvent(REGISTER_EMAIL_ERROR, bundleOf(KEY_REASON to reason))
}

fun logRestartSessionEvent() {
    logEvent(RESTART_CLICKED, Bundle())
}

fun logSelectedGoals(goals: List<GlobalCategoryItem>) {
    // Goal names are joined with commas, so goals named Sleep and Focus give "Sleep,Focus".
    logEvent(SELECTED_GOALS, bundleOf(GOAL to goals.joinToString(",") { it.name }))
}

fun logSessionRatingEvent(sessionId: String, sessionName: String, rating: Int) {
    // The rating is sent as an Int, beside the session id and name.
    logEvent(
        SESSION_RATING_EVENT,
        bundleOf("session_id" to sessionId, "session_name" to sessionName, "rating" to rating)
    )
}

fun logSetAlarmInitialised() {
    logEvent(SET_ALARM_INITIALISED, Bundle())
}

fun logUpdateDailyGoal(minutes: Int) {
    logEvent(UPDATE_DAILY_GOAL, bundleOf(KEY_MINS_SET to minutes))
}

fun logWrapperBackClick(sessionId: String, source: String) {
    logEvent(WRAPPER_BACK_CLICK, bundleOf("session_id" to sessionId, SESSION_SOURCE_PARAM to source))
}

/**
 * Event names for the functions just above, kept together here.
 */
const val INVITE_EVENT = "invite_event"
const val ADJUST_GOAL_CLICKED = "adjust_goal_clicked"
const val END_WRAPPER_EVENT = "end_wrapper_event"
const val FORGOT_PASSWORD_EVENT = "forgot_password"
const val MEDITATION_REMINDER_CLICKED = "meditation_reminder_clicked"
const val MINDFUL_GOAL_CLICKED = "mindful_goal_clicked"
const val PRO_CONTINUE_END_WRAPPER = "pro_continue_end_wrapper"
const val REGISTER_EMAIL_ERROR = "register_email_error"
const val SELECTED_GOALS = "selected_goals"
const val SESSION_RATING_EVENT = "session_rating_event"
const val SET_ALARM_INITIALISED = "set_alarm_initialised"
const val UPDATE_DAILY_GOAL = "update_daily_goal"
const val WRAPPER_BACK_CLICK = "wrapper_back_click"
