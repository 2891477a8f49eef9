/*
 * Shared app-wide helpers for formatting times and counts, reading device state, sending
 * analytics, finding share targets, choosing text or remote config values by time of day, building
 * leaderboard paths, handling links and storage URLs, and logging out. Most functions keep no
 * state of their own and read the clock, a Context or ApplicationCache each time they are called.
 * logEvent and the setUserProperty overloads send the same key to several SDKs one after another,
 * and logEvent adds the hour and network flags to every event. Those flags compare
 * ApplicationCache.networkType with the same constants that checkNetworkStatus returns. Logout
 * clears third-party identities and local flags first and signs out of Firebase auth last.
 */
package ly.blissful.bliss.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.Timestamp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.onesignal.OneSignal
import com.revenuecat.purchases.Purchases

import io.branch.referral.util.BranchEvent
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone

import ly.blissful.bliss.R
import ly.blissful.bliss.api.RC
import ly.blissful.bliss.api.analytics.logCreatorWebsiteClickEvent
import ly.blissful.bliss.api.analytics.logIntercomOpened
import ly.blissful.bliss.api.dataModals.Course
import ly.blissful.bliss.api.dataModals.LEADERBOARD_MONTHLY
import ly.blissful.bliss.api.dataModals.LEADERBOARD_OVERALL
import ly.blissful.bliss.api.dataModals.LEADERBOARD_WEEKLY
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionContentServer
import ly.blissful.bliss.api.dataModals.SessionServer
import ly.blissful.bliss.api.dataModals.ShareOption
import ly.blissful.bliss.api.dataModals.Tag
import ly.blissful.bliss.api.dataModals.UserDetails
import ly.blissful.bliss.api.dataModals.UserProperty
import ly.blissful.bliss.api.dataModals.isJourney
import ly.blissful.bliss.api.getSafeUid
import ly.blissful.bliss.api.getUid
import ly.blissful.bliss.api.getUserDetails
import ly.blissful.bliss.api.room.userProperty.saveLocally
import ly.blissful.bliss.api.setEvent
import ly.blissful.bliss.app.initialization.ApplicationCache
import ly.blissful.bliss.app.initialization.RevenueCatBilling
import ly.blissful.bliss.ui.commons.BaseActivity
import ly.blissful.bliss.ui.commons.BaseFragment
import ly.blissful.bliss.ui.onboarding.common.OnboardScreen

import org.json.JSONObject

/**
 * Uses the application context, so it can be called where no Activity is available.
 */
fun toast(message: String) {
    getAppContext().toast(message)
}

/**
 * Returns true only for SUCCESS, so any other Play services result code gives false.
 */
fun Context.isGoogleApiAvailable(): Boolean {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

/**
 * Reads a flag kept on the application object instead of asking the system, so the answer is only
 * as current as connectionAvailable.
 */
fun isOnNetwork(): Boolean {
    return getUrbanYogiApp().connectionAvailable
}

/**
 * Integer division drops the remainder, so 1999 ms gives 1 second.
 */
val Long.msToSec: Long
    get() {
        return this / 1000
    }

/**
 * MIN_IN_MS is a Long, so every constant built from it is a Long too. DAY_IN_MS works out to
 * 86,400,000.
 */
const val MIN_IN_MS = 60 * 1000L
const val HOUR_IN_MS = MIN_IN_MS * 60
const val DAY_IN_MS = HOUR_IN_MS * 24

/**
 * Adds a leading zero to a part below 10. Minutes are not capped at 59, so 3725 seconds gives
 * "62:05".
 */
fun secToMMSS(sec: Int): String {
    return "${if (sec / 60 / 10 < 1) "0" else ""}${sec / 60}:${if (sec % 60 / 10 < 1) "0" else ""}${sec % 60}"
}

/**
 * Long version of the Int overload, so 75 gives "01:15".
 */
fun Long.secToMMSS(): String {
    return "${if (this / 60 / 10 < 1) "0" else ""}${this / 60}:${if (this % 60 / 10 < 1) "0" else ""}${this % 60}"
}

/**
 * Minutes come from ms/60000 and seconds from ms/1000%60, so 125,500 ms gives "02:05".
 */
fun Long.millisecToMMSS(): String {
    return "${if (this / 60000 / 10 < 1) "0" else ""}${this / 60000}:${if (this / 1000 % 60 / 10 < 1) "0" else ""}${this / 1000 % 60}"
}

/**
 * Returns a raw volume step for the music stream. The highest step depends on the device.
 */
fun Context.getVolumeLevel(): Int {
    val audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
}

/**
 * Returns the standard offset in seconds, so UTC+5:30 gives 19800. rawOffset ignores daylight
 * saving, so summer time does not change the value.
 */
fun getTimeZoneOffset(): Int {
    val tz = TimeZone.getDefault()
    return tz.rawOffset / 1000
}

/**
 * The view must be attached, because its window token identifies the window whose keyboard is
 * hidden.
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * toggleSoftInput flips the current state, so calling this while the keyboard is already showing
 * can hide it.
 */
fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * These suffixes are added to a media name to choose a quality, and high quality uses the bare
 * name.
 */
const val HIGH_QUALITY = ""
const val MEDIUM_QUALITY = "_medium"
const val LOW_QUALITY = "_low"

/**
 * Copies every key and value into a HashMap, because Amplitude, Intercom and setEvent take maps or
 * JSON rather than a Bundle.
 */
private fun Bundle.toMap(): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    this.keySet().forEach { key -> map[key] = this[key] }
    return map
}

/**
 * Sends one event to up to three places: the app's own store through setEvent, Amplitude always,
 * and Intercom only when saveToIntercom is true. The caller's Bundle is changed in place, so a
 * Bundle that is reused carries the added keys.
 */
fun logEvent(
    key: String,
    parameters: Bundle = Bundle(),
    saveToDb: Boolean = true,
    saveToIntercom: Boolean = false
) {
    // These three keys are added to every event and overwrite any caller value with the same name.
    parameters.putLong("hour", getCurrentHour())
    parameters.putBoolean("isOnCellular", isOnCellularData())
    parameters.putBoolean("isOnWifi", isOnWifi())
    Log.d("loggedEvent", "$key => $parameters")
    // Events are stored through setEvent only while getUid is non-null, so before sign-in they
    // reach only Amplitude and Intercom.
    if (saveToDb && getUid() != null) setEvent(key, parameters.toMap() as Map<String, Any>)
    // Each toMap call builds a new HashMap from the same Bundle that already holds the added keys.
    Amplitude.getInstance().logEvent(key, JSONObject(parameters.toMap()))
    if (saveToIntercom) Intercom.client().logEvent(key, parameters.toMap())
}

/**
 * Does nothing when no Firebase user is signed in. Otherwise the uid becomes the user id in every
 * SDK below.
 */
fun setUserId() {
    FirebaseAuth.getInstance().uid?.let {
        FirebaseAnalytics.getInstance(getAppContext()).setUserId(it)
        // The Facebook user id is set only on the path that initializes the SDK. When FacebookSdk
        // is already initialized, this call does not set it.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getAppContext())
            AppEventsLogger.setUserID(it)
        }
        Amplitude.getInstance().setUserId(it)
        // OneSignal gets the uid twice, once as the external login and once as a "userId" tag.
        OneSignal.login(it)
        OneSignal.User.addTag("userId",it)
        FirebaseCrashlytics.getInstance().setUserId(it)
        FirebaseCrashlytics.getInstance().setCustomKey("user.id", it)
        val registration = Registration.create().withUserId(it)
        Intercom.client().registerIdentifiedUser(registration)
    }
}

/**
 * Only this String overload saves the property locally through saveLocally. "Name" and "Email"
 * also fill Intercom's built-in fields and Crashlytics keys, and any other key becomes an Intercom
 * custom attribute. deleteProperty only chooses between removing and adding the OneSignal tag, so
 * Firebase, Amplitude and Intercom still receive the value.
 */
fun setUserProperty(key: String, value: String, deleteProperty: Boolean = false) {
    saveLocally(UserProperty(key, value))
    FirebaseAnalytics.getInstance(getAppContext()).setUserProperty(key, value)
    Amplitude.getInstance().identify(Identify().set(key, value))
    when (key) {
        "Name" -> {
            val userAttributes = UserAttributes.Builder().withName(value).build()
            Intercom.client().updateUser(userAttributes)
            FirebaseCrashlytics.getInstance().setCustomKey("user.name",value)
        }
        "Email" -> {
            val userAttributes = UserAttributes.Builder().withEmail(value).build()
            Intercom.client().updateUser(userAttributes)
            OneSignal.User.addEmail(value)
            FirebaseCrashlytics.getInstance().setCustomKey("user.email",value)
        }
        else -> {
            val userAttributes = UserAttributes.Builder().withCustomAttribute(key, value).build()
            Intercom.client().updateUser(userAttributes)
        }
    }
    if(deleteProperty){
        OneSignal.User.removeTag(key)
    } else {
        OneSignal.User.addTag(key, value)
    }
    // Runs for every key, so Name and Email are also stored as Intercom custom attributes next to
    // the built-in fields set above.
    val userAttributes = UserAttributes.Builder().withCustomAttribute(key, value).build()
    Intercom.client().updateUser(userAttributes)
}

/**
 * Unlike the Int and Boolean overloads, this one sends nothing to Intercom and saves nothing
 * locally. Firebase gets the number as text.
 */
fun setUserProperty(key: String, value: Long, deleteProperty: Boolean = false) {
    FirebaseAnalytics.getInstance(getAppContext()).setUserProperty(key, value.toString())
    Amplitude.getInstance().identify(Identify().set(key, value))
    if(deleteProperty){
        OneSignal.User.removeTag(key)
    } else {
        OneSignal.User.addTag(key,value.toString())
    }
}

/**
 * Same steps as the Long overload, plus an Intercom custom attribute that keeps the Int type.
 */
fun setUserProperty(key: String, value: Int, deleteProperty: Boolean = false) {
    FirebaseAnalytics.getInstance(getAppContext()).setUserProperty(key, value.toString())
    Amplitude.getInstance().identify(Identify().set(key, value))
    if(deleteProperty){
        OneSignal.User.removeTag(key)
    } else {
        OneSignal.User.addTag(key,value.toString())
    }
    val userAttributes = UserAttributes.Builder().withCustomAttribute(key, value).build()
    Intercom.client().updateUser(userAttributes)
}

/**
 * Firebase and the OneSignal tag get "true" or "false" as text, while Amplitude and Intercom get
 * the Boolean itself.
 */
fun setUserProperty(key: String, value: Boolean, deleteProperty: Boolean = false) {
    FirebaseAnalytics.getInstance(getAppContext()).setUserProperty(key, value.toString())
    Amplitude.getInstance().identify(Identify().set(key, value))
    if(deleteProperty){
        OneSignal.User.removeTag(key)
    } else {
        OneSignal.User.addTag(key,value.toString())
    }
    val userAttributes = UserAttributes.Builder().withCustomAttribute(key, value).build()
    Intercom.client().updateUser(userAttributes)
}

/**
 * Sets the identity first through setUserId, then sends each profile field through the overload
 * that matches its Kotlin type.
 */
fun setUserProperties(user: UserDetails) {
    // Counts whole days from createdOn using Timestamp seconds, so an account created 200,000
    // seconds ago gives 2.
    val daysSinceLogin = (Timestamp(Date()).seconds - user.createdOn.seconds) / 86400
    setUserId()
    setUserProperty("Name", user.name)
    setUserProperty("Email", user.email)
    setUserProperty("AudioPlayedSec", user.audioPlayedSec)
    setUserProperty("DaysSinceLogin", daysSinceLogin)
    setUserProperty("ActiveDays", user.activeDays)
    setUserProperty("FirstName", user.name.toFirstName())
    setUserProperty("LongestStreak", user.longestStreak)
    setUserProperty("StreakDay", user.streakDay)
    // The Age property is skipped when no birth date is stored.
    if (user.dateOfBirth != null)
        setUserProperty("Age", DateTimeUtils.calculateAge(user.dateOfBirth!!))
    setUserProperty("Gender", user.gender)
    // A missing counter is sent as 0L, so the Long overload is still the one called.
    setUserProperty("SP9Count", user.sp9Count ?: 0L)
    setUserProperty("SP5Count", user.sp5Count ?: 0L)
    if (user.goals["en"] != null) {
        val goals = user.goals["en"] as ArrayList<Tag>?
        val goalsList = ArrayList<String>()
        goals?.forEach { goalsList.add(it.identifier) }
    }
    if (user.followers.isNotEmpty()) {
        val followers = ArrayList<String>()
        user.followers.forEach { followers.add(it.key) }
    }
}

/**
 * Turns every value into its toString form before attaching it, then logs the event with the given
 * context.
 */
fun BranchEvent.logCustomProperties(parameters: Map<String, Any>, context: Context) {
    parameters.forEach { entry -> addCustomDataProperty(entry.key, entry.value.toString()) }
    logEvent(context)
}

/**
 * Lowercases the text, keeps the part before the first whitespace and uppercases its first letter,
 * so "SUNNY DAY" gives "Sunny". An empty string splits into one empty part and returns "".
 */
fun String.toFirstName(): String {
    return this.lowercase(Locale.ENGLISH).split("\\s".toRegex(), 2)[0].capitalize()
}

/**
 * Uses the city if set, otherwise the region, then appends the country. For example, region
 * "Kerala" and country "India" give "Kerala, India". If both city and region are empty, the result
 * is ", India".
 */
val UserDetails.location: String
    get() {
        var location = ""
        if (geoLocation.city.isNotEmpty()) {
            location = geoLocation.city

        } else if (geoLocation.region.isNotEmpty()) {
            location = geoLocation.region

        }

        if (geoLocation.country.isNotEmpty())
            location += ", ${geoLocation.country}"
        return location
    }

/**
 * Lists the apps that can receive an image through ACTION_SEND, with one entry per package even
 * when an app offers several share activities. Each app in iSocialApis is moved to the front with
 * addFirst, so among those apps the one found last comes first.
 */
fun Context.getShareOptions(): LinkedList<ShareOption> {
    val shareOptions = LinkedList<ShareOption>()
    val pm = packageManager
    val targetedShareIntent = Intent(Intent.ACTION_SEND, null)
    targetedShareIntent.type = "image/*"
    val share = pm.queryIntentActivities(targetedShareIntent, 0)
    val iSocialApis = arrayListOf(
        "com.instagram.android",
        "com.whatsapp",
        "com.twitter.android",
    )
    for (app in share) {
        val activityInfo = app.activityInfo
        val applicationInfo = activityInfo.applicationInfo
        val icon = applicationInfo.loadIcon(pm)
        val name = applicationInfo.loadLabel(pm).toString()
        val packageName = applicationInfo.packageName
        val shareOption = ShareOption(icon, name, packageName)
        // The duplicate check runs in both branches, so an app listed in iSocialApis is added only
        // once, at its first match.
        if (iSocialApis.contains(shareOption.packageName)) {
            if (!shareOptions.isContain(shareOption)) {
                shareOptions.addFirst(shareOption)
            }
        } else
            if (!shareOptions.isContain(shareOption)) {
                shareOptions.add(shareOption)
            }
    }
    return shareOptions
}

/**
 * Same selection, ordering and package-level removal of duplicates as getShareOptions, but for
 * text/plain targets.
 */
fun Context.getTextShareOptions(): LinkedList<ShareOption> {
    val shareOptions = LinkedList<ShareOption>()
    val pm = packageManager
    val targetedShareIntent = Intent(Intent.ACTION_SEND, null)
    targetedShareIntent.type = "text/plain"
    val share = pm.queryIntentActivities(targetedShareIntent, 0)
    val iSocialApis = arrayListOf(
        "com.instagram.android",
        "com.whatsapp",
        "com.twitter.android",
    )
    for (app in share) {
        val activityInfo = app.activityInfo
        val applicationInfo = activityInfo.applicationInfo
        val icon = applicationInfo.loadIcon(pm)
        val name = applicationInfo.loadLabel(pm).toString()
        val packageName = applicationInfo.packageName
        val shareOption = ShareOption(icon, name, packageName)
        if (iSocialApis.contains(shareOption.packageName)) {
            if (!shareOptions.isContain(shareOption)) {
                shareOptions.addFirst(shareOption)
            }
        } else
            if (!shareOptions.isContain(shareOption)) {
                shareOptions.add(shareOption)
            }
    }
    return shareOptions
}

/**
 * Compares packageName only, so two activities of the same app count as one. It scans the whole
 * list each time.
 */
fun LinkedList<ShareOption>.isContain(shareOption: ShareOption): Boolean {
    for (item in this) {
        if (item.packageName == shareOption.packageName)
            return true
    }
    return false
}


/**
 * Returns the icon for the known tag with the most time. Tags outside the four known keys are
 * skipped. If no key matches, one of the four icons is picked at random, so repeated calls can
 * differ. For example, {"increaseFocus": 300, "betterSleep": 120} gives the focus leaf icon.
 */
val Map<String, Long>.smallIcon: Int
    get() {
        // Tags ordered by the time spent on them, highest first
        val topSplitTimeTag = this.toList().sortedByDescending { it.second }.toMap().keys
        val drawableList = mutableListOf<Int>(
            R.drawable.ic_sleep,
            R.drawable.ic_relax,
            R.drawable.ic_flower_meditate,
            R.drawable.ic_leaf_focus
        )

        for (item in topSplitTimeTag) {
            when (item) {
                "betterSleep" -> return drawableList[0]
                "reduceStressAnxiety" -> return drawableList[1]
                "learnToMeditate" -> return drawableList[2]
                "increaseFocus" -> return drawableList[3]
            }
        }
        // shuffle reorders only this local list, which is created fresh on every read.
        drawableList.shuffle()
        return drawableList[0]

    }

/**
 * Legacy mode separates block elements with blank lines. The result is a Spanned that a TextView
 * can show directly.
 */
val String.fromHtml: Spanned
    get() {
        return HtmlCompat.fromHtml(
            this,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

/**
 * Splits on single spaces only, so tabs stay inside words and a double space leaves an empty piece
 * that stays empty.
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { word: String -> word.capitalize() }

/**
 * Uppercases only the first character and leaves the rest unchanged, unlike toFirstName, which
 * lowercases first.
 */
fun String.capitalize(): String =
    if (isNotEmpty()) this[0].uppercaseChar().toString() + substring(1) else this

/**
 * getPackageInfo throws when the package is not installed. Any exception records HasAlexa as
 * false, and success records true.
 */
fun PackageManager.setAlexaInstallStatus() {
    try {
        this.getPackageInfo("com.amazon.dee.app", PackageManager.GET_ACTIVITIES)
        setUserProperty("HasAlexa", true)
    } catch (e: Exception) {
       setUserProperty("HasAlexa",false)
    }
}

/**
 * Returns false instead of throwing when no app can open the URL, but other exceptions still reach
 * the caller. Starting an activity from a non-Activity context needs newTask.
 */
fun Context.browse(url: String, newTask: Boolean = false, clearTop: Boolean = false): Boolean {
    return try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        false
    }
}

/**
 * The click is logged before browsing, even if no app can open the link.
 */
fun Context.openCreatorWebsiteLink(
    identifier: String,
    websiteLink: String
) {
    logCreatorWebsiteClickEvent(identifier)
    if (websiteLink.startsWith("http://") || websiteLink.startsWith(
            "https://"
        )
    ) {
        browse(websiteLink)
    } else {
        browse("http://$websiteLink")
    }
}

/**
 * A quote list kept in code and returned by getDailyQuoteList. getTodaysQuote uses string
 * resources instead.
 */
val dailyQuoteList = listOf(
    "You must find the place inside yourself where nothing is impossible.",
    "You have a treasure within you that is infinitely greater than anything the world can offer.",
    "You are the sky. Everything else is just the weather.",
    "While meditating we are simply seeing what the mind has been doing all along.",
    "When you realize there is nothing lacking, the whole world belongs to you.",
    "When you own your breath, nobody can steal your peace.",
    "When meditation is mastered, the mind is unwavering like the flame of a candle in a windless place.",
    "Walk as if you are kissing the Earth with your feet.",
    "Turn off your mind and get to know yourself.",
    "To be calm is the highest achievement of the self.",
    "The time to relax is when you don't have time for it.",
    "The state of your life is nothing more than a reflection of your state of mind.",
    "The quiet mind is richer than a crown.",
    "The only way to live is by accepting each minute as an unrepeatable miracle.",
    "The more present I am, the happier and more content I will be.",
    "The key to growth is the introduction of higher dimensions of consciousness into our awareness.",
    "The best cure for the body is a quiet mind.",
    "Sleep is the best meditation.",
    "Sitting like a mountain let your mind rise, fly and soar.",
    "Self-observation is the first step of inner unfolding.",
    "Quiet the mind, and the soul will speak.",
    "Paradise is not a place, it's a state of consciousness.",
    "Nowhere can man find a quieter or more untroubled retreat than in his own soul.",
    "Live the actual moment. Only this actual moment is life.",
    "Empty your mind, be formless. Shapeless, like water.",
    "Do not dwell in the past, do not dream of the future, concentrate the mind on the present moment.",
    "Calmness of mind is one of the beautiful jewels of wisdom.",
    "Breathe and let be.",
    "Be the witness of your thoughts. You are what observes, not what you observe.",
    "Be the master of mind rather than mastered by mind.",
    "Awareness is like the sun. When it shines on things, they are transformed.",
)

/**
 * The property dailyQuoteList already compiles to a JVM getter named getDailyQuoteList(). The
 * JvmName annotation renames this function so the two signatures don't clash.
 */
@JvmName("dailyQuotes")
fun getDailyQuoteList(): List<String> {
    return dailyQuoteList
}

/**
 * Picks the quote by local day of year modulo 30, so it stays the same all day and changes at
 * local midnight. Days 1 and 31 both give quote_2, and day 30 gives quote_1.
 */
fun Context.getTodaysQuote(): String {
    val allQuotes = listOf(
        this.getString(R.string.quote_1),
        this.getString(R.string.quote_2),
        this.getString(R.string.quote_3),
        this.getString(R.string.quote_4),
        this.getString(R.string.quote_5),
        this.getString(R.string.quote_6),
        this.getString(R.string.quote_7),
        this.getString(R.string.quote_8),
        this.getString(R.string.quote_9),
        this.getString(R.string.quote_10),
        this.getString(R.string.quote_11),
        this.getString(R.string.quote_12),
        this.getString(R.string.quote_13),
        this.getString(R.string.quote_14),
        this.getString(R.string.quote_15),
        this.getString(R.string.quote_16),
        this.getString(R.string.quote_17),
        this.getString(R.string.quote_18),
        this.getString(R.string.quote_19),
        this.getString(R.string.quote_20),
        this.getString(R.string.quote_21),
        this.getString(R.string.quote_22),
        this.getString(R.string.quote_23),
        this.getString(R.string.quote_24),
        this.getString(R.string.quote_25),
        this.getString(R.string.quote_26),
        this.getString(R.string.quote_27),
        this.getString(R.string.quote_28),
        this.getString(R.string.quote_29),
        this.getString(R.string.quote_30)
    )
    // The list is built from resources on every call, so the quote follows the context's current
    // locale.
    return allQuotes[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % allQuotes.size]
}

/**
 * When activity is null, the metrics stay at zero and the function returns 0.
 */
fun getDisplayWidth(activity: Activity?): Int {
    val displayMetrics = DisplayMetrics()
    activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

/**
 * In UTC, moves back one week number, then to that week's Sunday at 00:00:00. Which Sunday this is
 * depends on the default locale's first day of the week. MILLISECOND is not reset, so the result
 * keeps between 0 and 999 ms of the current time.
 */
fun getCurrentWeekStartTimestamp(): Long {
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.WEEK_OF_YEAR, get(Calendar.WEEK_OF_YEAR) - 1)
        set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }.timeInMillis
}

const val D_MMM_FORMATTOR = "d MMM"
const val NETWORK_TYPE_NO_NETWORK = "noNetwork"
const val NETWORK_TYPE_MOBILE = "mobileData"
const val NETWORK_TYPE_WIFI = "wifi"

/**
 * Divides the UTC day of year by 7 with integer division, so days 1 to 6 give 0 and day 7 gives 1.
 * These numbers do not follow calendar weeks.
 */
fun getCurrentWeekNumber() : Int{
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_YEAR)/7

}

/**
 * Compares startDate with today formatted as "d MMM" in the default locale and time zone, such as
 * "5 Mar". It is true only on an exact text match.
 */
fun isCurrentWeek(startDate: String): Boolean {
    return startDate == SimpleDateFormat(D_MMM_FORMATTOR).format(Date())
}

/**
 * Gives the first of the current month at 00:00:00 UTC, keeping the current millisecond.
 */
fun getCurrentMonthStartTimestamp(): Long {
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }.timeInMillis
}

// Rewrites a storage download URL to the CDN host, dropping the query part
fun String.getCDNUrl(): String {
    var url = this
    // A URL without this prefix is returned unchanged.
    if (contains("firebasestorage.googleapis.com/v0/b/sample-app.example/o/")) {
        // Turning %2F into "/" makes the encoded object name a plain path under the CDN host.
        url =
            replace(
                "firebasestorage.googleapis.com/v0/b/sample-app.example/o/",
                "cdn.app.example/"
            ).replace("%2F", "/")
        url = url.substring(0, url.indexOf("?"))

    }
    return url
}

/**
 * Sets visibility first, then replaces whatever fragment is in the container. The commit runs
 * asynchronously, and the fragment is replaced even when the container is hidden.
 */
fun BaseFragment.showModule(frameLayout: FrameLayout, fragment: BaseFragment, show: Boolean) {
    if (show) {
        frameLayout.visibility = View.VISIBLE
    } else {
        frameLayout.visibility = View.GONE
    }
    childFragmentManager.beginTransaction().replace(frameLayout.id, fragment).commit()
}

/**
 * This Activity version only ever makes the container visible. When show is false, the current
 * visibility is left as it is.
 */
fun BaseActivity.showModule(frameLayout: FrameLayout, fragment: BaseFragment, show: Boolean) {
    if (show) {
        frameLayout.visibility = View.VISIBLE
    }
    supportFragmentManager.beginTransaction().replace(frameLayout.id, fragment).commit()
}

/**
 * Asks for a short link and calls the handler once: with the short link on success, or with a long
 * link built on the device on failure. The long link also carries iOS parameters, which the short
 * request does not.
 */
fun getDynamicLink(deeplink: String, handler: (Uri?) -> Unit) {
    Firebase.dynamicLinks.shortLinkAsync {
        link = Uri.parse(deeplink)
        domainUriPrefix = "https://app.example/link"
        androidParameters { }
    }.addOnSuccessListener {
        handler(it.shortLink)
    }.addOnFailureListener {
        // Fall back to the long link when shortening fails
        val longLink = Firebase.dynamicLinks.dynamicLink {
            link = Uri.parse(deeplink)
            domainUriPrefix = "https://app.example/link"
            androidParameters { }
            iosParameters("com.example.app") { }
        }
        val link = longLink.uri
        handler(link)
    }
}

/**
 * All six strings are built on every call, and each reads the user's name again, before random
 * picks one. Only the last phrase leaves the name out.
 */
fun Context.getEncouragingPhrase(): String {
    val phraseList = listOf(
        this.getString(R.string._encouraging_phrase_1, getUserDetails().name.toFirstName()),
        this.getString(R.string._encouraging_phrase_2, getUserDetails().name.toFirstName()),
        this.getString(R.string._encouraging_phrase_3, getUserDetails().name.toFirstName()),
        this.getString(R.string._encouraging_phrase_5, getUserDetails().name.toFirstName()),
        this.getString(R.string._encouraging_phrase_7, getUserDetails().name.toFirstName()),
        this.getString(R.string.encouraging_phrase_10),
    )
    return phraseList.random()
}

/**
 * Picks one of five templates at random. The last one uses only the link.
 */
fun Context.getSessionShareText(sessionName:String, artistName:String, link: String ):String{
    val allShareSessionText = listOf(
        this.getString(R.string._share_session_nal_1, sessionName,artistName,link),
        this.getString(R.string._share_session_nal_2, sessionName,artistName,link),
        this.getString(R.string._share_session_nal_3, sessionName,artistName,link),
        this.getString(R.string._share_session_nal_4, sessionName,artistName,link),
        this.getString(R.string._share_session_l_5,link)
    )
    return allShareSessionText.random()
}

/**
 * Picks at random among three templates that each take only the link.
 */
fun Context.getStatsShareText(link: String):String{
    val allShareStatsText = listOf(
        this.getString(R.string._share_stat_link_1,link),
        this.getString(R.string._share_stat_link_2,link),
        this.getString(R.string._share_stat_link_3,link)
    )
    return allShareStatsText.random()
}

/**
 * The list has a single entry, so random always returns that gift card text.
 */
fun Context.getGiftCardText(link: String):String{
    val allShareSessionText = listOf(
        this.getString(R.string._share_gift_card_cl_3,link),
    )
    return allShareSessionText.random()
}

/**
 * The list has one template, so the result never varies.
 */
fun Context.getCourseShareText(link: String, name:String, artistName:String):String{
    val allShareSessionText = listOf(
        this.getString(R.string._share_course_link_1, name,artistName,link),

)
    return allShareSessionText.random()
}

/**
 * Uses the local hour: 5 to 14 is MORNING, 15 to 18 is AFTERNOON, and 19 to 4 is NIGHT, so 04:59
 * counts as NIGHT.
 */
fun getTimeOfDay(): TimeOfDay {
    val hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    return when {
        (5 <= hourOfDay && hourOfDay < 15) -> TimeOfDay.MORNING
        (15 <= hourOfDay && hourOfDay < 19) -> TimeOfDay.AFTERNOON
        else -> TimeOfDay.NIGHT
    }

}

fun isNight(): Boolean {
    return getTimeOfDay() == TimeOfDay.NIGHT
}

/**
 * Returns true in the afternoon as well, because it only checks that it is not night.
 */
fun isMorning(): Boolean {
    return !isNight()
}

/**
 * AFTERNOON maps to good_afternoon, and NIGHT falls to good_evening.
 */
fun Context.getGoodDayGreetingText(name: String): String {
    return when (getTimeOfDay()) {
        TimeOfDay.MORNING -> this.getString(R.string.good_morning, name)
        TimeOfDay.AFTERNOON -> this.getString(R.string.good_afternoon, name)
        else -> this.getString(R.string.good_evening, name)
    }

}

/**
 * The AFTERNOON slot reads the evening remote config value.
 */
fun getImageUrlWRTTime(): String {
    return when (getTimeOfDay()) {
        TimeOfDay.MORNING -> RC.getMorningImageUrl
        TimeOfDay.AFTERNOON -> RC.getEveningImageUrl
        else -> RC.getNightImageUrl
    }
}


/**
 * Same time slots as getImageUrlWRTTime: AFTERNOON reads the evening order.
 */
fun getHomeOrderWRTTime(): String {
    return when (getTimeOfDay()) {
        TimeOfDay.MORNING -> RC.getHomeMorningOrder
        TimeOfDay.AFTERNOON -> RC.getHomeEveningOrder
        else -> RC.getHomeNightOrder
    }
}
/**
 * Same slots as getHomeOrderWRTTime, reading a different set of RC keys.
 */
fun getHomeOrderWRTTimeV2():String{
    return when(getTimeOfDay()){
        TimeOfDay.MORNING -> RC.getHomeOrderMorning
        TimeOfDay.AFTERNOON -> RC.getHomeOrderEvening
        else -> RC.getHomeOrderNight
    }
}
/**
 * Returns the daily plan visibility value for the current slot. AFTERNOON reads the evening
 * setting.
 */
fun getDailyPlanOrderWRTTime(): String {
    return when (getTimeOfDay()) {
        TimeOfDay.MORNING -> RC.morningDailyPlanVisibility
        TimeOfDay.AFTERNOON -> RC.eveningDailyPlanVisibility
        else -> RC.nightDailyPlanVisibility
    }
}

/**
 * All fields come from a UTC calendar, so close to midnight the path can name a different day than
 * the device's local date. Week numbers follow the default locale's week rules.
 */
fun getLeaderboardPath(leaderboardType: Int): String {

    val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
    val weekOfYear = cal.get(Calendar.WEEK_OF_YEAR)
    // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, and March becomes 3.
    val monthOfYear = cal.get(Calendar.MONTH) + 1
    val year = cal.get(Calendar.YEAR)
    return when (leaderboardType) {
        LEADERBOARD_WEEKLY -> "/leaderboard/user/played_sec/week/week_${weekOfYear}_${year}"
        LEADERBOARD_MONTHLY -> "/leaderboard/user/played_sec/month/${monthOfYear}_${year}"
        // The overall path is relative, with no leading slash, unlike the other paths.
        LEADERBOARD_OVERALL -> "user/"
        // LEADERBOARD_DAILY, and any other code (LEADERBOARD_YEARLY too) gets today's path.
        else -> "/leaderboard/user/played_sec/day/${dayOfMonth}_${monthOfYear}_${year}"
    }
}

/**
 * Values below 1000 are shown as digits. 1000 to 9999 and 10,000 to 999,999 use two thousands
 * formats, and larger values use millions. For example, 2500 passes 2.5 to __1k and 250,000 passes
 * 250.0 to __0k. Rounding is decided by each string's format.
 */
fun Long.formatNumber(context: Context): String {
    return when {
        this < 1000 -> "$this"
        ((this >= 1000) && (this < 10000)) -> context.getString(
            R.string.__1k,
            ((this) / (1000.0))
        )
        ((this >= 10000) && (this < 1000000)) -> context.getString(
            R.string.__0k,
            ((this) / (1000.0))
        )
        else -> context.getString(R.string.__m, ((this) / (1000000.0)))
    }


}

/**
 * Returns the local hour 0 to 23 as a Long, because logEvent stores it with putLong.
 */
fun getCurrentHour(): Long {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toLong()
}

/**
 * knownCategories keeps its insertion order, so the first listed category present in tags wins,
 * whatever its count. If none is present, the result is "Meditation".
 */
fun getATagForSession(tags: Map<String, Long>): String {
    val knownCategories = mapOf(
        "sleepMusic" to "Sleep Music",
        "sleepStory" to "Sleep Story",
        "nidraFlow" to "Nidra Flow",
        "guidedMeditation" to "Guided Meditation",
        "guidedSleep" to "Guided Sleep",
        "guidedRelaxation" to "Guided Relaxation",
        "guidedFocus" to "Guided Focus",
        "guidedSelfLove" to "Guided Self Love",
        "music" to "Music",
        "instrumental" to "Instrumental",
        "chantsAndMantras" to "Chants and Mantras",
        "guidedAffirmations" to "Guided Affirmations",
        "relaxationMusic" to "Relaxation Music",
        "7DaysOfNirvana" to "7 Days of Nirvana",
        "21DaysOfBliss" to "21 Days of Bliss"
    )

    for ((tag, value) in knownCategories) {
        if (tags.containsKey(tag)) {
            return value
        }
    }

    return "Meditation"
}

fun Number.roundTo(numFractionDigits: Int): Double {
    val formatString = "%." + numFractionDigits+ "f"
    return formatString.format(Locale.ENGLISH, this).toDouble()
}

/**
 * The source is logged before the messenger opens.
 */
fun startIntercom(source: String) {
    logIntercomOpened(source)
    Intercom.client().displayMessenger()
}

/**
 * URL-encodes "user/<uid>/dp" so the slashes become %2F, then puts it into the storage URL
 * template from resources.
 */
fun getUserPicUrl(): String {
    val photoUrl = URLEncoder.encode("" + "user/${getSafeUid()}/dp", "UTF-8");
    return getAppContext().getString(R.string.ref_storage_placeholder, "" + photoUrl)
}

/**
 * Converts Configuration's Int dp width into a Compose Dp. getScreenHeight returns the height as a
 * plain Int instead.
 */
fun Configuration.getScreenWidth(): Dp {
    return screenWidthDp.dp
}

fun Configuration.getScreenHeight(): Int {
    return screenHeightDp
}

/**
 * The order matters: third-party SDKs, preferences and the onboarding stage are cleared while the
 * Firebase user is still signed in, and signOut comes last.
 */
fun logoutUser() {
    handleThirdPartyLogout()
    ApplicationCache.onBoardStage.value =
        OnboardScreen.Welcome.stage // resetting onBoardStage to initial state since logout
    Firebase.auth.signOut()
}

/**
 * Clears the OneSignal, Intercom and RevenueCat identities, the onboarding flag, shared
 * preferences and in-memory flags.
 */
private fun handleThirdPartyLogout() {
    OneSignal.logout()
    Intercom.client().logout()
    RevenueCatBilling.logOut()
    setOnboardingCompleteSP(false)
    clearSharedPref()
    clearApplicationVariables()
}

/**
 * Resets the in-memory flags so the next account does not inherit premium or setup state.
 */
fun clearApplicationVariables(){
    RevenueCatBilling.subscribedPremium = false
    ApplicationCache.settingUpAccountCompleted = false
    ApplicationCache.quoteShowed = false
    ApplicationCache.authMethod = null
}

/**
 * Converts dp to pixels using the display density, so 16f at density 2.0 gives 32f.
 */
fun Float.toPx(resources: Resources): Float{
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        resources.displayMetrics
    )

}

fun Calendar.hourOfDay(): Int = this.get(Calendar.HOUR_OF_DAY)
fun Calendar.dayOfYear(): Int = this.get(Calendar.DAY_OF_YEAR)

/**
 * Uses a new Calendar in the default time zone, so the hour and the day of year are local values.
 */
fun Date.hourOfDay(): Int = Calendar.getInstance().apply { time = this@hourOfDay }.hourOfDay()
fun Date.dayOfYear(): Int = Calendar.getInstance().apply { time = this@dayOfYear }.dayOfYear()

/**
 * Divides by fixed 24-hour days and truncates toward zero, so 36 hours gives 1 and minus 36 hours
 * gives -1.
 */
fun getDifferenceBetweenDays(timeA: Long, timeB: Long): Long {
    return (timeA - timeB) / DAY_IN_MS
}

fun canDrawOverlays(context: Context):Boolean{
    return Settings.canDrawOverlays(context)
}

/**
 * A null list gives an empty result. Null entries are dropped and the rest are grouped in pairs,
 * so 5 tags give rows of 2, 2 and 1.
 */
fun List<Tag>?.normalize(): MutableList<List<Tag>> {
    val sections : MutableList<List<Tag>> = arrayListOf()
    this?.filterNotNull()?.chunked(2)?.let {
        sections.addAll(it)
    }
    return sections
}

/**
 * Returns "Guided" if any tag key contains "guided", ignoring case, and "Music" otherwise. The
 * cast needs tags to be a HashMap at runtime.
 */
fun Session.getTag(): String {
    val tags = (data.tags as HashMap<String, Long>).filter { (key,_) -> key.contains("Guided",true)}
    return if(tags.isEmpty()) "Music" else "Guided"
}

/**
 * Same rule as Session.getTag, applied to the server model's own tags.
 */
fun SessionServer.getTag(): String {
    val tags = (this.tags as HashMap<String, Long>).filter { (key,_) -> key.contains("Guided",true)}
    return if(tags.isEmpty()) "Music" else "Guided"
}

fun Course.getJourneyOrPlaylist(): String {
    return if(this.isJourney) "Journey" else "Playlist"
}

/**
 * A missing active network and any type other than Wi-Fi or mobile, such as Ethernet, all give
 * noNetwork.
 */
fun checkNetworkStatus(context: Context): String {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return when(activeNetworkInfo?.type) {
        ConnectivityManager.TYPE_WIFI -> {
            NETWORK_TYPE_WIFI
        }
        ConnectivityManager.TYPE_MOBILE -> {
            NETWORK_TYPE_MOBILE
        }
        else -> {
           NETWORK_TYPE_NO_NETWORK
        }
    }
}

/**
 * Reads the cached value, which changes only when ApplicationCache.networkType is updated.
 */
fun isOnCellularData(): Boolean {
    return  ApplicationCache.networkType == NETWORK_TYPE_MOBILE
}

fun isOnWifi(): Boolean {
    return ApplicationCache.networkType == NETWORK_TYPE_WIFI
}

/**
 * In grid mode, two columns share the screen width minus 51dp, and the height keeps the 160 by 180
 * ratio. On a 411dp screen the width is 180dp and the height is 202.5dp. In list mode the card is
 * a fixed 160 by 180dp.
 */
fun getHeightAndWidthForUniversalCard(isInGridView: Boolean = true,current: Configuration): Pair<Dp,Dp>{
    val width = if(isInGridView) (current.getScreenWidth() - 51.dp) / 2 else 160.dp
    val height = if(isInGridView) 180.dp * (width / 160.dp) else 180.dp
    return Pair(width,height)
}

/**
 * Produces two different indices from 0 to 3. The pair stays the same all day, and the same day of
 * year in another year gives the same pair.
 */
fun generateRandomNumbers(): Pair<Int, Int> {
    val currentDate = Date()
    val calendar = Calendar.getInstance()
    calendar.time = currentDate
    val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

    val seed = dayOfYear.toLong()

    // Seeded by the day of year so the pair stays the same for the whole day
    val random = java.util.Random(seed)
    val rand1 = random.nextInt(4)
    var rand2 = random.nextInt(4)

    // Draws again until the second index differs from the first, so the pair never repeats a
    // value.
    while (rand2 == rand1) {
        rand2 = random.nextInt(4)
    }
    return Pair(rand1, rand2)
}

/**
 * An index that is out of range gets a default Session(), so the result always has two elements.
 */
fun getValuesFromArray(array: List<Session>, indices: Pair<Int, Int>): ArrayList<Session> {
    val (index1, index2) = indices
    val arrayList = arrayListOf<Session>()
    val value1 = array.getOrNull(index1) ?: Session()
    val value2 = array.getOrNull(index2) ?: Session()
    arrayList.add(value1)
    arrayList.add(value2)
    return arrayList
}

/**
 * Builds an android.resource URI from the package name and the numeric id of the bundled bell
 * sound.
 */
fun Context.soundUri(): Uri = Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://" + packageName + "/" + R.raw.ic_bell_sound)

/**
 * Unlike browse, this does not catch ActivityNotFoundException, so the exception reaches the
 * caller when no app can open the URL.
 */
fun openTypeformWebView(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    context.startActivity(intent)

}

/**
 * Checks only that the text matches the platform email pattern. Nothing is contacted.
 */
fun String.isEmailValid(): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isPhoneNumberValid(): Boolean =
    Patterns.PHONE.matcher(this).matches()

fun getCurrentVersionCode(): Int = 830

/**
 * Keeps the part of the path after "/o/" and decodes it. URI.getPath has already undone percent
 * escapes, so "/v0/b/x/o/audio%2Fa.mp3" gives "audio/a.mp3". The URL must contain "/o/", or taking
 * index 1 throws.
 */
fun extractStoragePath(url: String): String {
    val uri = URI(url)
    val pathSegments = uri.path
    return URLDecoder.decode(pathSegments.split("/o/")[1], "UTF-8")
}

/**
 * Asks storage for a download URL and calls onUrlFetched once, asynchronously, with either the
 * fetched URL or the fallback.
 */
fun getAuthenticatedContentUrl(sessionContentServer: SessionContentServer, onUrlFetched: (String) -> Unit) {
    val pathToFile = extractStoragePath(sessionContentServer.holder)

    val storageReference = Firebase.storage.reference

    val fileReference = storageReference.child(pathToFile)

    // On failure onUrlFetched receives the stored holder URL instead.
    fileReference.downloadUrl
        .addOnSuccessListener { uri ->
            onUrlFetched(uri.toString())
        }
        .addOnFailureListener {
            onUrlFetched(sessionContentServer.holder)
        }
}

/**
 * Builds the CDN form of holder right away, with no network call, unlike
 * getAuthenticatedContentUrl.
 */
fun SessionContentServer.getContentUrl(): String = holder.getCDNUrl()
