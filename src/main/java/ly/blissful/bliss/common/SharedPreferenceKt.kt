/*
 * Keeps the app's small persistent state in one private SharedPreferences file: flags, counters,
 * the last analytics values seen, reminder settings and a few objects serialized to JSON with
 * Gson. Most values have a top-level getter and setter pair, and each pair opens the same file
 * through getAppContext. Every write uses apply(), so later reads in the same process see the new
 * value at once while the disk write finishes in the background. A few setters also do other work:
 * setConfigStaleSP can force a remote config fetch, setCurrentDaySP posts to a LiveData, and two
 * setters push into StateFlows. incrementDaysEngagedCounter reads and updates several of these
 * values together.
 */
package ly.blissful.bliss.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.api.getActualUid
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.app.UrbanYogiApp
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.FirebaseInitializer
import ly.blissful.bliss.ui.health.HealthConnectHelper
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.onboarding.viewModel.UserProfileRequest

/**
 * Every key below lives in this one file, so clearSharedPref erases all of them together. Key
 * strings are the stored identity: changing one leaves values already on the device under the old
 * string, where nothing reads them.
 */
private const val PREFS_FILENAME = "ly.blissful.bliss.common.prefs"
/**
 * The stored string differs from the constant name; the emoji deep-link accessors read and write
 * under "first_name", and that string must stay as it is to keep existing values readable.
 */
private const val KEY_EMOJI = "first_name"
private const val KEY_USER_NAME = "user_name"
private const val IS_CHOOSE_CATEGORY_CROSS_CLICKED = "is_choose_category_cross_clicked"
private const val DAYS_ENGAGED = "days_engaged"
private const val DAYS_ENGAGED_SINCE_LAST_ASSESSMENT = "days_engaged_since_last_assessment"
private const val LAST_DAY_ENGAGED_ON = "last_day_engaged_on"
private const val ANXIETY_SCORE_CHANGE = "anxiety_score_change"
private const val IS_FIRST_SCREEN_SHOWN_TRIGGERED = "is_first_screen_shown_triggered"
private const val IS_ONBOARDING_COMPLETE = "is_onboarding_complete_sp"
private const val KEY_GET_LAST_DEEPLINK = "get_last_deep_link"
private const val KEY_BRANCH_DYNAMIC_ID = "branch_dynamic_id"
private const val KEY_MAGIC_LINK_EMAIL = "magic_link_email"
private const val KEY_USER_PLAYED_SEC = "user_played_sec"
private const val KEY_SESSION_INITIATED_COUNT = "session_initiated_count"
private const val KEY_FAV_SESSION_CLICKED_COUNT_SP = "fav_session_clicked_count_sp"
private const val KEY_FAV_COURSE_CLICKED_COUNT_SP = "fav_course_clicked_count_sp"
private const val CHAT_CHANNEL_URL = "chat_channel_url"
private const val KEY_LAST_REMEMBERED_USERNAME = "last_user_name"
private const val KEY_LAST_REMEMBERED_PIC_URL = "last_user_pic_url"
private const val KEY_LAST_P2P_SKU = "last_p2p_sku"
private const val KEY_LAST_P2P_SOURCE = "last_proceed_to_pay_source"
private const val KEY_LAST_SP9_NAME = "last_sp9_name"
private const val KEY_LAST_SP9_SOURCE = "last_sp9_source"
private const val KEY_LAST_PRICE_AMOUNT_MICROS = "last_price_amount_micros"
private const val KEY_LAST_CURRENCY_CODE = "last_currency_code"
private const val KEY_LAST_SI_NAME = "last_session_initiated_name"
private const val KEY_LAST_SI_SOURCE = "last_session_initiated_source"
private const val KEY_DAILY_GOAL_COMPLETED_SP = "daily_goal_completed_sp"
private const val ME_GOAL_COMPLETED = "me_goal_completed"
private const val WALK_GOAL_COMPLETED = "walk_goal_completed"
private const val DAILY_GOAL_COMPLETED = "daily_goal_completed"
private const val SLEEP_GOAL_COMPLETED = "sleep_goal_completed"
private const val WALK_MORE_STEPS_TRIGGERED = "walk_more_steps_triggered"
/**
 * This is the only public key, so code elsewhere can use the key string directly. The value under
 * it is stored as a Long even though its accessors take and return Int.
 */
const val LAST_UPDATED_VERSION_CODE = "lastUpdatedVersionCode"
private const val FIRST_SESSION_INITIATED_SP = "first_session_initiated_sp"

private const val INSTALL_TRACKED_SP = "install_tracked"
private const val SHOULD_RESTORE_PURCHASES_SP = "should_restore_purchases"
private const val PEER_APPS_SP = "peer_apps_sp"
private const val IS_PURCHASED_SKU_LIST_EVENT_TRIGGERED = "is_purchased_sku_list_event_triggered"
private const val KEY_IS_BEFORE_LOGIN_NOTIFICATION_SET = "is_before_login_notification_set"
private const val STORY_DISMISS = "story_dismiss"
private const val LAST_SESSION_IN_COURSE_ORDER = "session_order"
private const val CURRENT_DAY = "current_day"
private const val MINDFUL_REMINDER_TIME = "mindful_reminder_time"
private const val BEDTIME_REMINDER_TIME = "bedtime_reminder_time"
private const val MINDFUL_REMINDER_DAYS = "mindful_reminder_days"
private const val BEDTIME_REMINDER_DAYS = "bedtime_reminder_days"
private const val LAST_HEALTH_CONNECT_INTEGRATION_STATE =
    "last_health_connect_integration_state"
private const val HEALTH_DATA_LAST_UPDATE_TIME = "health_data_last_update_time"

private const val DAY_OF_YEAR = "day_of_year"
private const val SAVED_INSURANCE_MODEL = "saved_insurance_model"
private const val TYPE_FORM_DOC_EXISTS_FOR_USER = "type_form_doc_exists_for_user"

/**
 * Empties the whole preference file in memory at once and writes to disk asynchronously. Only the
 * preferences change: lastDeeplinkSPObs and branchDynamicIdObs keep their current in-memory
 * values, and FirebaseInitializer.currentDayLiveData is not reset.
 */
@SuppressLint("ApplySharedPref")
fun clearSharedPref() {
    val prefs: SharedPreferences =
        getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    prefs.edit().clear().apply()
}

private const val KEY_IS_SLEEP_GOAL = "is_sleep_goal"

private const val KEY_MASKED_UID = "masked_uid"
/**
 * The getter never reads KEY_MASKED_UID; it always returns getActualUid(). Only the setter touches
 * preferences, and it opens the file through app.applicationContext rather than getAppContext.
 */
var FirebaseAuth.maskedUid: String?
    get() = getActualUid()
    set(value) {
        // A null value removes the key instead of storing anything, so the key is either absent or
        // holds a non-null string.
        if (value == null) {
            app.applicationContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
                .remove(KEY_MASKED_UID).apply()
        } else {
            app.applicationContext.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_MASKED_UID, value).apply()
        }
    }

/**
 * Returns "Yogi" when no name is stored. The elvis fallback also covers a null result from
 * getString.
 */
fun getUserName(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_USER_NAME, "Yogi") ?: "Yogi"
}

fun setUserName(value: String) {
    // Empty strings and unchanged values are ignored. For example, setUserName("") keeps the
    // previous name, or "Yogi" if none was stored, so this setter cannot clear the name. Skipping
    // an equal value avoids a needless write.
    if (value.isNotEmpty() && value != getUserName()) {
        getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_USER_NAME, value).apply()
    }
}

fun isSleepGoalSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_IS_SLEEP_GOAL, false)
}

fun setSleepGoalSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(KEY_IS_SLEEP_GOAL, value).apply()
}

/**
 * Played seconds, stored as a Long; 0 when nothing has been recorded.
 */
fun getPlayedSecSP(): Long {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(KEY_USER_PLAYED_SEC, 0L)
}

fun setPlayedSecSP(value: Long) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(KEY_USER_PLAYED_SEC, value).apply()
}

private const val KEY_CONFIG_STALE = "config_state"

fun getConfigStaleSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_CONFIG_STALE, false)
}

fun setConfigStaleSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(KEY_CONFIG_STALE, value).apply()
    // The flag is stored before the fetch starts. Only true triggers RC.forceFetch(); passing
    // false just clears the flag and fetches nothing.
    if (value) RC.forceFetch()
}

private const val KEY_PROTECTED_APP_CHECK = "skip_protected_app_check"

fun getSkipProtectedAppCheckSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_PROTECTED_APP_CHECK, false)
}

fun setSkipProtectedAppCheckSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(KEY_PROTECTED_APP_CHECK, value).apply()
}

/**
 * Uses the UrbanYogiApp's application context when urbanYogiAppOrNull returns one. Otherwise it
 * falls back to the default FirebaseApp's context, and FirebaseApp.getInstance() throws
 * IllegalStateException if that default app has not been initialized. Every accessor in this file
 * goes through here except the maskedUid setter.
 */
fun getAppContext(): Context {
    return urbanYogiAppOrNull()?.applicationContext ?: FirebaseApp.getInstance().applicationContext
}

/**
 * The unchecked cast throws ClassCastException if the context resolved above is not an
 * UrbanYogiApp.
 */
fun getUrbanYogiApp(): UrbanYogiApp {
    return getAppContext() as UrbanYogiApp
}

/**
 * Reads the Long written by setLastUpdatedVersionSP and narrows it with toInt(). Values written
 * through that setter started as Int, so they round-trip exactly. Returns 0 when nothing is
 * stored.
 */
fun getLastUpdatedVersionSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(LAST_UPDATED_VERSION_CODE, 0L).toInt()
}

/**
 * Widens to Long before storing, which matches the getLong read above. Storing the same key as an
 * Int would make getLong throw ClassCastException.
 */
fun setLastUpdatedVersionSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(LAST_UPDATED_VERSION_CODE, value.toLong()).apply()
}

private const val KEY_LAST_SCREEN_SHOWED = "last_screen_showed"

/**
 * A timestamp as a Long; 0 means no timestamp has been recorded yet.
 */
fun getLastProBuyScreenShowedTimestampSP(): Long {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(KEY_LAST_SCREEN_SHOWED, 0)
}

fun setLastProBuyScreenShowedTimestampSP(value: Long) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(KEY_LAST_SCREEN_SHOWED, value).apply()
}

fun getUserEmojiFromDeeplink(): String? {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_EMOJI, null)
}

/**
 * Passing null to putString removes the key, so a later get returns null rather than a stored
 * null.
 */
fun setUserEmojiFromDeeplink(value: String?) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_EMOJI, value).apply()
}

fun getMagicLinkEmail(): String? {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_MAGIC_LINK_EMAIL, null)
}

/**
 * As with the emoji setter, null removes the stored email.
 */
fun setMagicLinkEmail(value: String?) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_MAGIC_LINK_EMAIL, value).apply()
}

fun getSessionInitiatedCountSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(KEY_SESSION_INITIATED_COUNT, 0)
}

fun setSessionInitiatedCountSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(KEY_SESSION_INITIATED_COUNT, value).apply()
}

/**
 * This getter and the SP9 and session-initiated string getters below return "none" when nothing is
 * stored, so callers always get a non-null string.
 */
fun getLastP2PSourceSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_P2P_SOURCE, "none") ?: "none"
}

fun setLastP2PSourceSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_P2P_SOURCE, value).apply()
}

fun getLastSP9NameSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_SP9_NAME, "none") ?: "none"
}

fun setLastSP9NameSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_SP9_NAME, value).apply()
}

fun getLastSP9SourceSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_SP9_SOURCE, "none") ?: "none"
}

fun setLastSP9SourceSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_SP9_SOURCE, value).apply()
}

/**
 * Falls back to "android_monthly" when no SKU has been recorded.
 */
fun getLastP2PSKUSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_P2P_SKU, "android_monthly") ?: "android_monthly"
}

fun setLastP2PSKUSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_P2P_SKU, value).apply()
}

/**
 * Returns 1 rather than 0 when no price has been stored, so a caller always gets a non-zero
 * amount.
 */
fun getLastPriceAmtMicrosSP(): Long {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(KEY_LAST_PRICE_AMOUNT_MICROS, 1L)
}

fun setLastPriceAmtMicrosSP(value: Long) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(KEY_LAST_PRICE_AMOUNT_MICROS, value).apply()
}

/**
 * The fallback is lower-case "usd" when no currency code has been stored.
 */
fun getLastCurrencyCodeSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_CURRENCY_CODE, "usd") ?: "usd"
}

fun setLastCurrencyCodeSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_CURRENCY_CODE, value).apply()
}

/**
 * This flag is stored under KEY_DAILY_GOAL_COMPLETED_SP. getDailyGoalCompleted further down uses
 * DAILY_GOAL_COMPLETED, a different key, so the two flags are set and read independently.
 */
fun getDailyGoalCompletedSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_DAILY_GOAL_COMPLETED_SP, false)
}

fun setDailyGoalCompletedSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(KEY_DAILY_GOAL_COMPLETED_SP, value).apply()
}

fun getFavSessionClickedCountSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(KEY_FAV_SESSION_CLICKED_COUNT_SP, 0)
}

fun setFavSessionClickedCountSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(KEY_FAV_SESSION_CLICKED_COUNT_SP, value).apply()
}

private const val KEY_MAIN_ACTIVITY_OPEN_COUNT_SP = "main_activity_open_count_sp"

/**
 * A counter with no increment helper here: callers read it, add to it and write it back, so two
 * interleaved read-then-write sequences can lose a count.
 */
fun getMainActivityOpenCountSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(KEY_MAIN_ACTIVITY_OPEN_COUNT_SP, 0)
}

fun setMainActivityOpenCountSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(KEY_MAIN_ACTIVITY_OPEN_COUNT_SP, value).apply()
}

fun getFavCourseClickedCountSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(KEY_FAV_COURSE_CLICKED_COUNT_SP, 0)
}

fun setFavCourseClickedCountSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(KEY_FAV_COURSE_CLICKED_COUNT_SP, value).apply()
}

/**
 * Starts as "" and is never filled from the stored value. It changes only through
 * setGetLastDeepLinkSP, so after a process restart observers see "" until the next set, even when
 * preferences already hold a link.
 */
val lastDeeplinkSPObs = MutableStateFlow("")

fun getGetLastDeepLinkSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_GET_LAST_DEEPLINK, "") ?: ""
}

fun setGetLastDeepLinkSP(value: String) {
    // The flow is updated before the write is queued. StateFlow does not emit a value equal to its
    // current one, so setting the same link twice notifies collectors only once, while the
    // preference is written both times.
    lastDeeplinkSPObs.value = value
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_GET_LAST_DEEPLINK, value).apply()
}

/**
 * Same pattern as lastDeeplinkSPObs: it starts as "" in memory and follows only
 * setBranchDynamicIdSP, not the stored value.
 */
val branchDynamicIdObs = MutableStateFlow("")

fun getBranchDynamicIdSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_BRANCH_DYNAMIC_ID, "") ?: ""
}

fun setBranchDynamicIdSP(value: String) {
    branchDynamicIdObs.value = value
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_BRANCH_DYNAMIC_ID, value).apply()
}

/**
 * Defaults to true, so purchases count as needing a restore until something stores false.
 */
fun getShouldRestorePurchasesSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(SHOULD_RESTORE_PURCHASES_SP, true)
}

fun setShouldRestorePurchasesSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(SHOULD_RESTORE_PURCHASES_SP, value).apply()
}

/**
 * False until setInstallTrackedSP(true) is called. clearSharedPref resets it to false along with
 * everything else.
 */
fun isInstallTrackedSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(INSTALL_TRACKED_SP, false)
}

fun setInstallTrackedSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(INSTALL_TRACKED_SP, value).apply()
}

fun getCheckedPeerAppsSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(PEER_APPS_SP, false)
}

fun setCheckedPeerAppsSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(PEER_APPS_SP, value).apply()
}

/**
 * Onboarding completion is tracked only in this flag; after clearSharedPref it reads false again.
 */
fun isOnboardingCompleteSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(IS_ONBOARDING_COMPLETE, false)
}

fun setOnboardingCompleteSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(IS_ONBOARDING_COMPLETE, value).apply()
}

fun isPurchasedSKUTriggeredSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(IS_PURCHASED_SKU_LIST_EVENT_TRIGGERED, false)
}

fun setPurchasedSKUTriggeredSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(IS_PURCHASED_SKU_LIST_EVENT_TRIGGERED, value).apply()
}

fun isStoryDismissedSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(STORY_DISMISS, false)
}

fun setStoryDismissedSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(STORY_DISMISS, value).apply()
}

private const val KEY_USER_NAME_AFTER_LOGIN = "user_name_after_login"

/**
 * A name given at sign-up, kept until the first signed-in start applies it; "" when none.
 */
fun getUserNameAfterLoginSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_USER_NAME_AFTER_LOGIN, "") ?: ""
}

fun setUserNameAfterLoginSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_USER_NAME_AFTER_LOGIN, value).apply()
}

fun getLastRememberedUserNameSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_REMEMBERED_USERNAME, "") ?: ""
}

fun setLastRememberedUserNameSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_REMEMBERED_USERNAME, value).apply()
}

/**
 * Appends "&key=" and the current user's modifiedOn to the stored URL. For example, a stored
 * "…?a=1" with modifiedOn 1700 becomes "…?a=1&key=1700". The separator is "&", so the stored URL
 * is expected to already contain a query. When nothing is stored, the result is "" and
 * getUserDetails() is not called.
 */
fun getLastRememberedUserPicUrlSP(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(KEY_LAST_REMEMBERED_PIC_URL, null)
        ?.let { "$it&key=${getUserDetails().modifiedOn}" } ?: ""
}

/**
 * Stores the URL without the "&key=" suffix; the getter adds it on every read.
 */
fun setLastRememberedUserPicUrlSP(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_REMEMBERED_PIC_URL, value).apply()
}

/**
 * Returns -1 when no session order has been recorded, which keeps it apart from any stored order
 * of 0 or above.
 */
fun getLastSessionInCourseOrderSP(): Long {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(LAST_SESSION_IN_COURSE_ORDER, -1L)
}

fun setLastSessionInCourseOrderSP(value: Long) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(LAST_SESSION_IN_COURSE_ORDER, value).apply()
}

fun getCurrentDaySP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(CURRENT_DAY, 0)
}

fun setCurrentDaySP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(CURRENT_DAY, value).apply()
    // The value is stored first and then posted. postValue hands it to the main thread later, so
    // observers of currentDayLiveData receive it after this call returns. That also makes the
    // setter callable from background threads.
    FirebaseInitializer.currentDayLiveData.postValue(value)
}

fun getMindfulReminderTime(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(MINDFUL_REMINDER_TIME, "") ?: ""
}

fun setMindfulReminderTime(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(MINDFUL_REMINDER_TIME, value).apply()
}

fun getBedTimeReminderTime(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(BEDTIME_REMINDER_TIME, "") ?: ""
}

fun setBedTimeReminderTime(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(BEDTIME_REMINDER_TIME, value).apply()
}

/**
 * Falls back to a new empty set when nothing is stored. Android's SharedPreferences does not allow
 * callers to modify a set returned by getStringSet, so callers should copy it before editing.
 */
fun getMindfulReminderDays(): Set<String> {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getStringSet(MINDFUL_REMINDER_DAYS, mutableSetOf()) ?: mutableSetOf()
}

/**
 * Pass a new set instead of changing one obtained from the getter; the framework's in-memory copy
 * can share that instance.
 */
fun setMindfulReminderDays(value: Set<String>) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putStringSet(MINDFUL_REMINDER_DAYS, value).apply()
}

fun getBedtimeReminderDays(): Set<String> {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getStringSet(BEDTIME_REMINDER_DAYS, mutableSetOf()) ?: mutableSetOf()
}

fun setBedtimeReminderDays(value: Set<String>) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putStringSet(BEDTIME_REMINDER_DAYS, value).apply()
}

/**
 * The state is stored as the enum's toString() text and parsed back through
 * HealthConnectHelper.toHealthConnectIntegrationState. When nothing is stored, the default text
 * for HEALTH_CONNECT_NOT_INSTALLED is parsed. The elvis fallback covers a null from either
 * getString or the parser.
 */
fun getLastHealthConnectIntegrationState(): HealthConnectIntegrationState {
    val healthConnectStatus =
        getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
            .getString(
                LAST_HEALTH_CONNECT_INTEGRATION_STATE,
                HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED.toString()
            )
    return healthConnectStatus?.let { HealthConnectHelper.toHealthConnectIntegrationState(it) }
        ?: HealthConnectIntegrationState.HEALTH_CONNECT_NOT_INSTALLED
}

/**
 * Uses the same toString() form that the getter parses, so both sides must agree on the text for
 * each state.
 */
fun setLastHealthConnectIntegrationState(healthConnectIntegrationState: HealthConnectIntegrationState) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(LAST_HEALTH_CONNECT_INTEGRATION_STATE, healthConnectIntegrationState.toString())
        .apply()
}

fun getDailyGoalCompleted(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(DAILY_GOAL_COMPLETED, false)
}

fun setDailyGoalCompleted(isDailyGoalCompleted: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(DAILY_GOAL_COMPLETED, isDailyGoalCompleted).apply()
}

fun getSleepGoalCompleted(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(SLEEP_GOAL_COMPLETED, false)
}

fun setSleepGoalCompleted(isSleepGoalCompleted: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(SLEEP_GOAL_COMPLETED, isSleepGoalCompleted).apply()
}

fun getWalkGoalCompleted(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(WALK_GOAL_COMPLETED, false)
}

fun setWalkGoalCompleted(isWalkGoalCompleted: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(WALK_GOAL_COMPLETED, isWalkGoalCompleted).apply()
}

fun getMeGoalCompleted(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(ME_GOAL_COMPLETED, false)
}

fun setMeGoalCompleted(isMeGoalCompleted: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(ME_GOAL_COMPLETED, isMeGoalCompleted).apply()
}

fun getWalkMoreStepsTriggered(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(WALK_MORE_STEPS_TRIGGERED, false)
}

fun setWalkMoreStepsTriggered(isWalkMoreStepsTriggered: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(WALK_MORE_STEPS_TRIGGERED, isWalkMoreStepsTriggered).apply()
}

/**
 * Returns 0 when unset. Calendar's DAY_OF_YEAR starts at 1, so 0 never matches a real day number.
 */
fun getSavedDayOfYear(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(DAY_OF_YEAR, 0)
}

fun setSavedDayOfYear(dayOfYear: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(DAY_OF_YEAR, dayOfYear).apply()
}

private const val AVERAGE_SLEEP_START_HOUR = "average_sleep_start_hour"
/**
 * Returns -1 when no average sleep start hour has been stored. This and the end-hour getter share
 * that sentinel, so callers must check for -1 before using either as an hour.
 */
fun getAverageSleepStartHour(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(AVERAGE_SLEEP_START_HOUR, -1)
}

fun setAverageSleepStartHour(sleepHour: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(AVERAGE_SLEEP_START_HOUR, sleepHour).apply()
}

private const val AVERAGE_SLEEP_END_HOUR = "average_sleep_end_hour"
fun getAverageSleepEndHour(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(AVERAGE_SLEEP_END_HOUR, -1)
}

fun setAverageSleepEndHour(sleepHour: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(AVERAGE_SLEEP_END_HOUR, sleepHour).apply()
}

fun getTypeFormDocExistsForUser(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(TYPE_FORM_DOC_EXISTS_FOR_USER, false)
}

fun setTypeFormDocExistsForUser(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(TYPE_FORM_DOC_EXISTS_FOR_USER, value).apply()
}

/**
 * The default "" goes to Gson, which returns null for empty input. Malformed JSON throws, the
 * exception is caught, and the result is null. The return inside let exits this function directly.
 */
fun getSavedInsuranceModel(): InsuranceModel? {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(SAVED_INSURANCE_MODEL, "").let {
            return try {
                Gson().fromJson(it, InsuranceModel::class.java)
            } catch (e: Exception) {
                null
            }
        }

}

/**
 * A null model is serialized by Gson as the text "null", which the getter parses back to null, so
 * null round-trips.
 */
fun setSavedInsuranceModel(insuranceModel: InsuranceModel?) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(SAVED_INSURANCE_MODEL, Gson().toJson(insuranceModel)).apply()
}

private const val DAYS_SINCE_LAST_ASSESSMENT_LOCAL = "days_since_last_assessment_local"

/**
 * Returns 0 when unset. getShowFollowUpAssessment below compares this value against a remote
 * threshold.
 */
fun getDaysSinceLastAssessmentLocal(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(DAYS_SINCE_LAST_ASSESSMENT_LOCAL, 0)
}

fun setDaysSinceLastAssessmentLocal(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(DAYS_SINCE_LAST_ASSESSMENT_LOCAL, value).apply()
}

/**
 * True when the local counter has reached RC.assessmentFollowUpDays, or when a reassessment has
 * started. For example, a threshold of 30 with a counter of 30 gives true and 29 gives false,
 * unless ApplicationCache.reassessmentStarted is set.
 */
fun getShowFollowUpAssessment(): Boolean =
    getDaysSinceLastAssessmentLocal() >= RC.assessmentFollowUpDays || ApplicationCache.reassessmentStarted

/**
 * Always returns false; it reads no stored value or config.
 */
fun getShowFollowUpAssessmentUpFront(): Boolean {
    return false
}

private const val USER_CONTENT_VERSION = "user_content_version"

/**
 * Returns "default" when no content version has been stored.
 */
fun getUserContentVersion(): String {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(USER_CONTENT_VERSION, "default") ?: "default"
}

fun setUserContentVersion(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(USER_CONTENT_VERSION, value).apply()
}

/**
 * Returns false when unset, so the event counts as not yet triggered on a fresh install or after
 * clearSharedPref.
 */
fun isFirstScreenShownTriggered(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(IS_FIRST_SCREEN_SHOWN_TRIGGERED, false)
}

fun setFirstScreenShownTriggered(isTriggered: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(IS_FIRST_SCREEN_SHOWN_TRIGGERED, isTriggered).apply()
}

fun getDaysEngaged(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(DAYS_ENGAGED, 0)
}

fun setDaysEngaged(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(DAYS_ENGAGED, value).apply()
}

fun getDaysEngagedSinceLastAssessment(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(DAYS_ENGAGED_SINCE_LAST_ASSESSMENT, 0)
}

fun setDaysEngagedSinceLastAssessment(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(DAYS_ENGAGED_SINCE_LAST_ASSESSMENT, value).apply()
}

/**
 * Returns -1 when unset, so the first call to incrementDaysEngagedCounter always sees a different
 * day and counts it.
 */
fun getLastDayEngagedOn(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(LAST_DAY_ENGAGED_ON, -1)
}

fun setLastDayEngagedOn(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(LAST_DAY_ENGAGED_ON, value).apply()
}

/**
 * Backed by IS_CHOOSE_CATEGORY_CROSS_CLICKED; false until the setter stores true.
 */
fun getIcChooseCategoryCrossClicked(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(IS_CHOOSE_CATEGORY_CROSS_CLICKED, false)
}

fun setIcChooseCategoryCrossClicked(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(IS_CHOOSE_CATEGORY_CROSS_CLICKED, value).apply()
}

/**
 * A signed Int; 0 when unset, which reads the same as a recorded change of zero.
 */
fun getAnxietyScoreChange(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(ANXIETY_SCORE_CHANGE, 0)
}

fun setAnxietyScoreChange(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(ANXIETY_SCORE_CHANGE, value).apply()
}

/**
 * The default is the current time at the moment of the call. With nothing stored, every call
 * returns "now", so the time elapsed since the last update comes out as roughly zero rather than
 * very large.
 */
fun getLastUpdateHealthDataTime(): Long {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getLong(HEALTH_DATA_LAST_UPDATE_TIME, Calendar.getInstance().time.time)
}

fun setLastUpdateHealthDataTime(value: Long) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putLong(HEALTH_DATA_LAST_UPDATE_TIME, value).apply()
}

/**
 * Counts at most once per distinct getDayOfYear() value, except that it always counts when the
 * since-assessment counter is 0. For example, with last day 40, counter 3 and today 40, nothing
 * changes. When today is 41, days engaged goes up by one, the counter becomes 4, and the last day
 * becomes 41.
 */
fun incrementDaysEngagedCounter() {
    if (getDayOfYear() != getLastDayEngagedOn() || getDaysEngagedSinceLastAssessment() == 0) {
        setDaysEngaged(getDaysEngaged() + 1)
        // These read-then-write steps rely on apply() updating the in-memory values at once. Each
        // getter call below therefore already sees the increment written just before it.
        setDaysEngagedSinceLastAssessment(getDaysEngagedSinceLastAssessment() + 1)
        // The day is recorded only after both counters are incremented. A second call on the same
        // day then fails the first condition and is skipped, unless the counter has been reset to
        // 0.
        setLastDayEngagedOn(getDayOfYear())
        setUserProperty("days_engaged_counter", getDaysEngagedSinceLastAssessment())
        setUserProperty("days_engaged", getDaysEngaged())
        // Uses integer division with the divisor raised to at least 1, which avoids division by
        // zero on the first day. For example, 5 engaged days out of 12 since login gives 500 / 12
        // = 41, and 3 days with 0 days since login gives 300.
        setUserProperty(
            "days_engaged_percentage",
            ((getDaysEngaged() * 100 / getUserDetails().getDaysSinceLogin().coerceAtLeast(1))).toInt()
        )
    }
}

private const val STREAK_SET_ON = "streak_set_on"

/**
 * Returns -1 when no streak day has been stored, which sets it apart from any real day value.
 */
fun getStreakSetOnSP(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(STREAK_SET_ON, -1)
}

fun setStreakSetOnSP(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(STREAK_SET_ON, value).apply()
}

private const val APP_LAUNCH_COUNT = "app_launch_count"

/**
 * Returns -1 when unset rather than 0, so a stored count of 0 can be told apart from "never
 * counted".
 */
fun getAppLaunchCountForOverlayPermission(): Int {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getInt(APP_LAUNCH_COUNT, -1)
}

fun setAppLaunchCountForOverlayPermission(value: Int) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putInt(APP_LAUNCH_COUNT, value).apply()
}

fun getChatChannelUrlSP(): String? {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(CHAT_CHANNEL_URL, null)
}

/**
 * A null value removes the stored chat channel URL; the getter then returns null.
 */
fun setChatChannelUrlSP(value: String?) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(CHAT_CHANNEL_URL, value).apply()
}

/**
 * Expression-bodied getter; its inferred type is non-null String because of the "none" fallback.
 */
fun getLastSessionInitiatedName() = getAppContext().getSharedPreferences(
    PREFS_FILENAME,
    Context.MODE_PRIVATE
).getString(KEY_LAST_SI_NAME, "none") ?: "none"

fun setLastSessionInitiatedName(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_SI_NAME, value).apply()
}

fun getLastSessionInitiatedSource() = getAppContext().getSharedPreferences(
    PREFS_FILENAME,
    Context.MODE_PRIVATE
).getString(KEY_LAST_SI_SOURCE, "none") ?: "none"

fun setLastSessionInitiatedSource(value: String) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_LAST_SI_SOURCE, value).apply()
}

private const val USER_PROFILE_REQUEST = "user_profile_request"

/**
 * Uses the same pattern as getSavedInsuranceModel: "" or malformed JSON gives null, and the return
 * inside let exits the function.
 */
fun getUserProfileRequestSP(): UserProfileRequest? {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getString(USER_PROFILE_REQUEST, "").let {
            return try {
                Gson().fromJson(it, UserProfileRequest::class.java)
            } catch (e: Exception) {
                null
            }
        }

}

/**
 * A null request is stored as the text "null", and the getter reads it back as null.
 */
fun setUserProfileRequestSP(value: UserProfileRequest?) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putString(USER_PROFILE_REQUEST, Gson().toJson(value)).apply()
}

/**
 * Returns false until setFirstSessionInitiatedSP(true) is called, and again after clearSharedPref.
 */
fun getFirstSessionInitiatedSP(): Boolean {
    return getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        .getBoolean(FIRST_SESSION_INITIATED_SP, false)
}

fun setFirstSessionInitiatedSP(value: Boolean) {
    getAppContext().getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit()
        .putBoolean(FIRST_SESSION_INITIATED_SP, value).apply()
}
