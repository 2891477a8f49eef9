/*
 * Keeps a key→value remote configuration whose properties are delegates. Each delegate provider
 * runs once while the object initializes, records its key and default in defaults, and returns a
 * reader. A read looks the key up in values and converts it with that property's converter. It
 * falls back to the default when the key is absent, the converter returns null or the conversion
 * fails. setDefaults() refills values from defaults, and fetch() overlays a parsed JSON file and
 * then notifies the app. forceFetch() only calls fetch(). Before either runs, values is empty, so
 * every property reads its default.
 */
package ly.blissful.bliss.api

import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadOnlyProperty
import ly.blissful.bliss.api.dataModals.AppUpdateModel
import ly.blissful.bliss.common.urbanYogiAppOrNull
import org.json.JSONObject

/**
 * Remote configuration: every value the app reads remotely, one property per key, each with the
 * default it has until a fetch brings another value.
 *
 * The key of a value is its property name ("trialDays", "getHomeMusicTag", ...). A fetch reads a
 * JSON object of key → value from the file named by the system property `remoteconfig.file`, or
 * else by the environment variable `REMOTE_CONFIG_FILE`. Without such a file a fetch changes
 * nothing and the defaults stay. Unknown keys are kept but read by nobody, and a value of the
 * wrong type falls back to the default.
 */
object RC {

    /**
     * Checked before the environment variable, which is consulted only when this property is unset
     * or blank.
     */
    private const val SOURCE_PROPERTY = "remoteconfig.file"
    private const val SOURCE_ENV = "REMOTE_CONFIG_FILE"

    /** Every key with its default, in declaration order. */
    private val defaults = LinkedHashMap<String, Any>()

    /** The active values: the defaults after setDefaults(), overridden by each fetch. */
    private val values = ConcurrentHashMap<String, Any>()

    /**
     * Returns a provider rather than a delegate, so the entry in defaults is made when each
     * property is declared and not on its first read. key replaces the property name, as with
     * isOtpActive for otpActive.
     */
    private fun <T : Any> value(default: T, key: String? = null, convert: (Any) -> T?) =
        PropertyDelegateProvider<RC, ReadOnlyProperty<RC, T>> { _, property ->
            val name = key ?: property.name
            // defaults is a plain map written only here, during RC's initialization. If two
            // properties share one key, the later default is the one kept.
            defaults[name] = default
            // A missing key, a converter that returns null and a converter that throws all read as
            // the default. For example, "trialDays": "abc" gives toLongOrNull() = null, so the
            // read returns 7.
            ReadOnlyProperty { _, _ -> values[name]?.let { runCatching { convert(it) }.getOrNull() } ?: default }
        }

    /**
     * Every stored value converts through toString(), so a JSON number 3 reads as "3" and a string
     * property never falls back because of type.
     */
    private fun string(default: String, key: String? = null) = value(default, key) { it.toString() }

    /**
     * JSON numbers convert directly, so 14.9 truncates to 14. Strings parse after trim, so " 14 "
     * gives 14, and anything else gives the default.
     */
    private fun long(default: Long, key: String? = null) =
        value(default, key) { (it as? Number)?.toLong() ?: it.toString().trim().toLongOrNull() }

    /**
     * A string "0.5" parses to 0.5, the same as the number would. Non-numeric text gives the
     * default.
     */
    private fun double(default: Double, key: String? = null) =
        value(default, key) { (it as? Number)?.toDouble() ?: it.toString().trim().toDoubleOrNull() }

    /**
     * Only a JSON boolean or exactly "true" or "false" after trimming counts, and the match is
     * case-sensitive. "1", "yes" or "TRUE" give the default.
     */
    private fun boolean(default: Boolean, key: String? = null) =
        value(default, key) { it as? Boolean ?: it.toString().trim().toBooleanStrictOrNull() }

    /**
     * Inline and reified so that T::class.java is available to Gson. The stored value is turned
     * back into JSON text with toString() and parsed again on every read. A parse error is caught
     * in value() and gives the default.
     */
    private inline fun <reified T : Any> json(default: T, key: String? = null) =
        value(default, key) { Gson().fromJson(it.toString(), T::class.java) }

    // ---- Content paths, tags and form ids ----

    val getLibraryPath by string("/admin_dashboard_config/library/version_3")
    val lottieUrlVersion by long(1)
    val storySessionId by string("walkthrough_story")

    /** Assessment forms under admin_dashboard_config/assessment/... */
    val emotionFormId by string("dM2QgmBsLsqd7EfUQsi7")
    val anxietyFormId by string("GAD7")
    val depressionFormId by string("PHQ9")

    /** Blank lets the user pick the assessment by swiping; "anxiety" or "depression" fixes it. */
    val assessmentFormKey by string("")
    val assessmentFollowUpDays by long(14)

    val dailyPlanDayGuidedTag by string("daily_plan_day_guided")
    val dailyPlanNightGuidedTag by string("daily_plan_night_guided")
    val dailyPlanNightUnguidedTag by string("daily_plan_night_unguided")

    /** Home background images by time of day. */
    val getMorningImageUrl by string("https://cdn.app.example/home/morning.jpg")
    val getEveningImageUrl by string("https://cdn.app.example/home/evening.jpg")
    val getNightImageUrl by string("https://cdn.app.example/home/night.jpg")

    val getHomeEveningTag by string("evening")
    val getHomeMusicTag by string("music")
    val getHomeQuickSessionTag by string("quick_sessions")
    val getHomeSleepTag by string("sleep")
    val longSleepMusicTag by string("long_sleep_music")

    // ---- Ordering strings: one letter (or flag) per module, in display order ----

    /** Home "Today" feed modules A–K (OasisHomeUI and HomeFragmentV2), by time of day. */
    val getHomeOrderMorning by string("ABCDEFGHIJK")
    val getHomeOrderEvening by string("ABCDEFGHIJK")
    val getHomeOrderNight by string("ABCDEFGHIJK")

    /** Older home modules A–P (HomeUI and HomeBFragment), by time of day. */
    val getHomeMorningOrder by string("ABCDEFGHIJKLMNO")
    val getHomeEveningOrder by string("ABCDEFGHIJKLMNO")
    val getHomeNightOrder by string("ABCDEFGHIJKLMNO")

    /** Daily plan cards: '1' shows morning guided, morning music, night guided, night music. */
    val morningDailyPlanVisibility by string("1111")
    val eveningDailyPlanVisibility by string("1111")
    val nightDailyPlanVisibility by string("1111")

    val discoverOrder by string("ABCDEFGHI")
    val getEndWrapperOrder by string("ABCDEF")
    val quickShortcutsOrder by string("ABC")
    val quickShortcuts2Order by string("AB")

    // ---- Discover tabs ----

    val discoverTagA by string("sleep")
    val discoverTagB by string("meditate")
    val discoverTagC by string("explore")
    val discoverTitleA by string("Sleep")
    val discoverTitleB by string("Meditate")
    val discoverTitleC by string("Explore")
    val discoverCoachA by string("sleep_coaches")
    val discoverCoachB by string("meditate_coaches")
    val discoverCoachC by string("explore_coaches")
    val discoverCourseA by string("sleep_courses")
    val discoverCourseB by string("meditate_courses")
    val discoverCourseC by string("explore_courses")

    val discoverTabACarousel1Tag by string("sleep_stories")
    val discoverTabACarousel1Title by string("Sleep stories")
    val discoverTabACarousel2Tag by string("sleep_sounds")
    val discoverTabACarousel2Title by string("Sleep sounds")
    val discoverTabACarousel3Tag by string("sleep_meditations")
    val discoverTabACarousel3Title by string("Sleep meditations")
    val discoverTabBCarousel1Tag by string("popular_meditations")
    val discoverTabBCarousel1Title by string("Popular meditations")
    val discoverTabBCarousel2Tag by string("anxiety")
    val discoverTabBCarousel2Title by string("Calm your anxiety")
    val discoverTabBCarousel3Tag by string("focus")
    val discoverTabBCarousel3Title by string("Focus")
    val discoverTabCCarousel1Tag by string("new_releases")
    val discoverTabCCarousel1Title by string("New releases")
    val discoverTabCCarousel2Tag by string("breathwork")
    val discoverTabCCarousel2Title by string("Breathwork")
    val discoverTabCCarousel3Tag by string("music")
    val discoverTabCCarousel3Title by string("Music")

    // ---- Texts ----

    val FAQTitle by string("Frequently asked questions")
    val FAQurl by string("https://app.example/faq")
    val privacyPolicyURL by string("https://app.example/privacy-policy")
    val termsOfServiceURL by string("https://app.example/terms-of-service")
    val instagramHandle by string("app.example")

    val dailyPlanTitle by string("Your daily picks")
    val dailyPlanSubTitle by string("Sessions picked for you today")
    val dailyPlanDayText by string("Start your day")
    val dailyPlanNightText by string("Wind down for the night")
    val endWrapperRecommendationTitle by string("Recommended for you")
    val getUpcomingSessionMorningText by string("Your morning session")
    val getUpcomingSessionNightText by string("Your night session")

    val getHomeBasedOnYourGoalsTitle by string("Based on your goals")
    val getHomeEveningTitle by string("Evening sessions")
    val getHomeMusicTitle by string("Music")
    val getHomeQuickSessionTitle by string("Quick sessions")
    val getHomeSleepTitle by string("Sleep")
    val getHomeTopJourneysTitle by string("Top journeys")
    val homeTopJourneysSubtitle by string("Step-by-step programs by experts")
    val homeBreathworkTitle by string("Breathwork")
    val homeBreathworkSubtitle by string("Breathe your way to calm")
    val homeRecentsTitle by string("Recently played")
    val homeRecentsSubTitle by string("Pick up where you left off")
    val homeSessionsTitle by string("Quick and easy")
    val homeSessionsSubTitle by string("Short sessions for instant relief")
    val homeWorksheetTitle by string("Exercises")
    val homeWorksheetSubTitle by string("Worksheets to reflect and grow")
    val healthModuleTitle by string("Health points")
    val getMyLibraryText by string("My library")
    val longSleepMusicTitle by string("Long sleep music")
    val getUserSearchHint by string("Search people")
    val reminderSettingsText by string("Meditation reminder")

    val getAppShareTitle by string("Share the calm")
    val getAppShareText1 by string("Invite your friends to meditate, sleep better and feel calmer with you.")
    val getPromoSettingsTitle by string("Have a promo code?")
    val getPromoSettingsHashtag by string("Apply it to unlock premium")

    val meditationNotifTitle by string("Time to meditate")
    val meditationNotifContent by string("Take a few minutes for yourself.")
    val sleepNotifTitle by string("Time to wind down")
    val sleepNotifContent by string("A calm session helps you fall asleep.")

    // ---- Goals ----

    val mindfulGoalMinutes by string("10")
    /**
     * Goal values are strings even when numeric, so a JSON 420 reads as "420" and callers parse it
     * themselves.
     */
    val sleepGoalMinutes by string("420")
    val stepsGoal by string("5000")

    // ---- Paywall, promotions and checkout ----

    val trialDays by long(7)

    /** Paywall layout when the caller names none: "E" yearly, "F" monthly, "G" both, "H" dollar a month, "I" coach prompt. */
    val getPaywallVersion by string("G")
    val showPaywall14July by boolean(false)
    val getOnboardTrialCoupon by string("ONBOARDTRIAL")
    val skipOnboardGiftScreen by boolean(false)
    val hideRedeemCouponCode by boolean(false)
    val getStripeCheckoutCTA by string("Pay once, meditate forever")
    val getStripePlan by string("lifetime")
    val getStripePriceId by string("price_lifetime")
    val getStripeCouponId by string("none")
    /**
     * Private and keyed isOtpActive, so the remote key and the public isOtpActive() accessor share
     * one name.
     */
    private val otpActive by boolean(false, key = "isOtpActive")

    // ---- Switches ----

    private val hlsActive by boolean(false, key = "isHlsActive")
    /**
     * The only switch that defaults to true, so isUSAudience() returns true until a fetch stores
     * false.
     */
    private val usAudience by boolean(true, key = "isUSAudience")
    val glideActive by boolean(false)
    val handlePrematuredTrackComplete by boolean(false)
    val canShowHealthModule by boolean(false)
    val healthModuleBackgroundUpdate by boolean(false)
    val hideCoachModule by boolean(false)
    val isCreatorProfileVisitFromPlayerActive by boolean(false)
    val shouldSetOnboardReminderFromServerSide by boolean(false)
    val shouldShuffleSessions by boolean(false)
    val showUnlockedSessionsFirst by boolean(false)
    val showWalkthrough by boolean(false)
    val skipJourneyStartWrapper by boolean(false)
    val skipStartWrapperEntirely by boolean(false)

    /** The feedback button shows only at exactly 1.0. */
    val getGiveFeedbackActive by double(1.0)

    /** Seconds counted down before a live session starts. */
    val timeBeforeJoinLiveSession by long(10)

    // ---- App versions ----

    val playStoreAppVersionCode by long(830)
    /**
     * With a fetched value, each read parses a new AppUpdateModel. Without one, every read returns
     * this same default instance.
     */
    val appUpdateVersions by json(AppUpdateModel(flexibleAppVersion = "4.6.705", immediateAppVersion = "4.6.705"))

    /**
     * Function forms of the private keyed switches, so callers write RC.isHlsActive() while the
     * property names stay apart from the key names.
     */
    fun isHlsActive(): Boolean = hlsActive

    fun isOtpActive(): Boolean = otpActive

    fun isUSAudience(): Boolean = usAudience

    /**
     * The dailyPlanDayText property already compiles to a JVM method getDailyPlanDayText(). The
     * distinct JVM name keeps the two from clashing.
     */
    @JvmName("dailyPlanDayTextNow")
    fun getDailyPlanDayText(): String = dailyPlanDayText

    /**
     * Same reason as for dailyPlanDayTextNow, applied to the night text.
     */
    @JvmName("dailyPlanNightTextNow")
    fun getDailyPlanNightText(): String = dailyPlanNightText

    /**
     * Makes every key hold its default again, until the next fetch.
     */
    fun setDefaults() {
        // Clearing first drops fetched keys that have no default. A read between clear and putAll
        // finds no entry and still returns its default.
        values.clear()
        values.putAll(defaults)
    }

    /**
     * Applies the values of the configured source over the current ones, then tells the app. With
     * no source file nothing changes and the app is not told. A file that can't be read or parsed
     * is ignored the same way.
     */
    fun fetch() {
        // sourceFile() returns null for an unset, blank or non-file path. In that case fetch
        // returns before touching values or notifying the app.
        val file = sourceFile() ?: return
        // The whole file is parsed into a map before anything is applied, so unreadable or
        // malformed JSON leaves every value as it was.
        val fetched = try {
            val json = JSONObject(file.readText())
            // JSONObject.get returns the raw parsed value, such as a String, number, Boolean,
            // nested JSONObject, JSONArray or JSONObject.NULL. The property converters interpret
            // it later, on read.
            json.keys().asSequence().associateWith { json.get(it) }
        } catch (e: Exception) {
            return
        }
        // Keys go into the concurrent map one at a time, so a read during the loop can see a mix
        // of old and new values. An explicit null removes the key, so reads of it return the
        // default. Keys absent from the file keep their current value.
        fetched.forEach { (key, value) ->
            if (value == JSONObject.NULL) values.remove(key) else values[key] = value
        }
        // Runs only after a successful parse, and is skipped when urbanYogiAppOrNull() gives null.
        urbanYogiAppOrNull()?.onRemoteConfigFetched()
    }

    /**
     * Called when the server marks the configuration stale; here the source is read again at once.
     */
    fun forceFetch() {
        // Same path as fetch(): the file is read again, and the app is notified only if it parses.
        fetch()
    }

    private fun sourceFile(): File? {
        // Blank values count as unset, so an empty system property still lets REMOTE_CONFIG_FILE
        // decide.
        val path = System.getProperty(SOURCE_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: System.getenv(SOURCE_ENV)?.takeIf { it.isNotBlank() }
            ?: return null
        // A missing path, or one that names a directory, gives null, the same as no path at all.
        return File(path).takeIf { it.isFile }
    }
}
