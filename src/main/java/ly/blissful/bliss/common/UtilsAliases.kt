/*
 * Re-exposes helpers from other files in the forms callers use: property getters over functions,
 * receiver functions over parameter functions, and the reverse. Almost every entry only forwards,
 * so its result and its failures are those of its target. A few add logic of their own: the theme
 * check, the blur setup, the power-saver intent and the random emoji.
 */
package ly.blissful.bliss.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import com.google.firebase.auth.FirebaseAuth
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Calendar
import java.util.Date
import ly.blissful.bliss.api.dataModals.Alarm
import ly.blissful.bliss.api.dataModals.AuthenticationError
import ly.blissful.bliss.api.dataModals.Session
import ly.blissful.bliss.api.dataModals.SessionContentServer
import ly.blissful.bliss.api.dataModals.UserDetails

/*
 * The values and helpers of UtilsKt.kt, CalendarUtils.kt and SharedPreferenceKt.kt under the
 * names and call forms (property or function) their callers use.
 */

val currentVersionCode: Int
    get() = getCurrentVersionCode()

val timeZoneOffset: Int
    get() = getTimeZoneOffset()

val userPicUrl: String
    get() = getUserPicUrl()

/**
 * Each val here calls its getter on every read and keeps nothing, so two reads need not agree.
 */
val dayOfYear: Int
    get() = getDayOfYear()

val todaysDate: String
    get() = getTodaysDate()

val weekDayWithDate: String
    get() = getWeekDayWithDate()

val homeOrderWRTTime: String
    get() = getHomeOrderWRTTime()

val homeOrderWRTTimeV2: String
    get() = getHomeOrderWRTTimeV2()

val dailyPlanOrderWRTTime: String
    get() = getDailyPlanOrderWRTTime()

val imageUrlWRTTime: String
    get() = getImageUrlWRTTime()

/** "Guided" or "Music", as Session.getTag() tells. */
@get:JvmName("sessionTag")
val Session.tag: String
    get() = getTag()

fun getBranchDynamicIdObs(): MutableStateFlow<String> = branchDynamicIdObs

fun Map<String, Long>.getSmallIcon(): Int = smallIcon

fun Long.getMsToSec(): Long = msToSec

fun UserDetails.getLocation(): String = location

/**
 * The JvmName keeps this from clashing on the JVM with String.getFromHtml below, which would
 * otherwise compile to the same static getFromHtml(String).
 */
@JvmName("fromHtmlOf")
fun getFromHtml(html: String): Spanned = html.fromHtml

fun String.getFromHtml(): Spanned = fromHtml

fun FirebaseAuth.getMaskedUid(): String? = maskedUid

fun FirebaseAuth.setMaskedUid(uid: String?) {
    maskedUid = uid
}

/**
 * Ten entries; randomEmoji draws one of them uniformly on each read.
 */
private val emojis = listOf(
    "\uD83D\uDE00", "\uD83D\uDE0A", "\uD83D\uDE0C", "\uD83E\uDD17", "\uD83D\uDE4F",
    "\uD83C\uDF1F", "\uD83C\uDF08", "\uD83C\uDF3B", "\uD83C\uDF3F", "\u2728"
)

/** A new random emoji on every read. */
val randomEmoji: String
    get() = emojis.random()

/**
 * The JvmName avoids a clash with randomEmoji's getter, which also compiles to getRandomEmoji().
 */
@JvmName("randomEmojiNow")
fun getRandomEmoji(): String = randomEmoji

/**
 * Signs the user out everywhere, as logoutUser does; the caller closes its screen.
 */
fun signOut(activity: Activity) {
    logoutUser()
}

/**
 * Opens the system's battery-optimisation settings, so the user can exempt the app and let its
 * reminders fire on time. Does nothing where no such settings screen exists.
 */
fun startPowerSaverIntent(context: Context) {
    // Only ActivityNotFoundException is caught, and the empty catch turns that case into a no-op;
    // any other exception still propagates.
    try {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the settings screen.
        context.startActivity(
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * Blurs rootView behind this view: a fast, lighter blur by default, a stronger one otherwise, with
 * an optional faint overlay as noise.
 */
fun BlurView.setupBlur(rootView: ViewGroup, blurFastBlur: Boolean = true, applyNoise: Boolean = true) {
    // Auto-update redraws the blur as rootView's content changes. 0x0DFFFFFF is ARGB white at
    // alpha 0x0D (13 of 255, about 5%), and 0 adds no overlay.
    setupWith(rootView)
        .setBlurRadius(if (blurFastBlur) 10f else 20f)
        .setBlurAutoUpdate(true)
        .setOverlayColor(if (applyNoise) 0x0DFFFFFF else 0)
}

/** isSameDay(this, other), in the receiver form some callers use. */
fun Date?.isSameDay(other: Date?): Boolean = isSameDay(this, other)

fun Context.canDrawOverlays(): Boolean = canDrawOverlays(this)

/** Whole days from other to this, both epoch milliseconds. */
fun Long.getDifferenceBetweenDays(other: Long): Long = getDifferenceBetweenDays(this, other)

fun isEmailValid(text: String): Boolean = text.isEmailValid()

fun isPhoneNumberValid(text: String): Boolean = text.isPhoneNumberValid()

fun millisecToMMSS(millis: Long): String = millis.millisecToMMSS()

/**
 * Returns Dp while getScreenHeight below returns Int, as their targets do.
 */
fun getScreenWidth(configuration: Configuration): Dp = configuration.getScreenWidth()

fun getScreenHeight(configuration: Configuration): Int = configuration.getScreenHeight()

fun Exception.resolveAuthErrors(): AuthenticationError = resolveAuthErrors(this)

/**
 * The URL arrives through onUrlFetched; this returns whatever the target returns.
 */
fun SessionContentServer.getAuthenticatedContentUrl(onUrlFetched: (String) -> Unit) =
    getAuthenticatedContentUrl(this, onUrlFetched)

fun getEncouragingPhrase(context: Context): String = context.getEncouragingPhrase()

fun getContentUrl(content: SessionContentServer): String = content.getContentUrl()

fun getTag(session: Session): String = session.getTag()

fun getCDNUrl(url: String): String = url.getCDNUrl()

fun dip(context: Context, value: Int): Int = context.dip(value)

fun shareGroup(context: Context, userId: String, firstName: String, packageName: String = "") =
    context.shareGroup(userId, firstName, packageName)

fun shareMantraImageWithPackageName(context: Context, packageName: String) =
    context.shareMantraImageWithPackageName(packageName)

/** Logs this text as an event name, as logEvent(this, parameters) does. */
fun String.logEvent(parameters: Bundle = Bundle()) = logEvent(this, parameters)

fun Alarm.setAlarmForReminder() = setAlarmForReminder(this)

/**
 * The device's current theme, "dark" or "light", also recorded as the user property
 * "device_theme".
 */
fun Context.getUserDeviceTheme(): String {
    // The mask keeps only the night bits of uiMode; anything but NIGHT_YES, including
    // NIGHT_UNDEFINED, counts as light.
    val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val theme = if (nightMode == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
    // Every call records the user property again, so even a read-only use has this side effect.
    setUserProperty("device_theme", theme)
    return theme
}

/**
 * Parameter forms of the Calendar and Date receiver helpers, for callers that pass the value in.
 */
fun hourOfDay(calendar: Calendar): Int = calendar.hourOfDay()

fun dayOfYear(calendar: Calendar): Int = calendar.dayOfYear()

fun dayOfYear(date: Date): Int = date.dayOfYear()

fun capitalize(text: String): String = text.capitalize()
