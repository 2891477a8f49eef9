/*
 * Exposes stored user state as top-level Kotlin properties, so callers read and assign values
 * instead of calling paired get and set functions. Nothing is cached here: every read calls the
 * getter and every write calls the setter. A value written elsewhere through those functions is
 * therefore seen on the next read.
 */
package ly.blissful.bliss.common

import ly.blissful.bliss.api.dataModals.InsuranceModel
import ly.blissful.bliss.ui.health.model.HealthConnectIntegrationState
import ly.blissful.bliss.ui.onboarding.viewModel.UserProfileRequest

/*
 * The stored values of SharedPreferenceKt.kt under the property names the code reads and writes.
 * Each property goes through the getter and setter beside its key there, so it reads and writes
 * the same key of the same prefs file.
 */

var userName: String
    get() = getUserName()
    set(value) = setUserName(value)

var userNameAfterLoginSP: String
    get() = getUserNameAfterLoginSP()
    set(value) = setUserNameAfterLoginSP(value)

var lastRememberedUserNameSP: String
    get() = getLastRememberedUserNameSP()
    set(value) = setLastRememberedUserNameSP(value)

var lastRememberedUserPicUrlSP: String
    get() = getLastRememberedUserPicUrlSP()
    set(value) = setLastRememberedUserPicUrlSP(value)

/**
 * Nullable both ways: a read may give null, and assigning null passes null straight to
 * setMagicLinkEmail.
 */
var magicLinkEmail: String?
    get() = getMagicLinkEmail()
    set(value) = setMagicLinkEmail(value)

/**
 * Despite its get-prefixed name this is a read-write property; its getter is getGetLastDeepLinkSP.
 */
var getLastDeepLinkSP: String
    get() = getGetLastDeepLinkSP()
    set(value) = setGetLastDeepLinkSP(value)

var branchDynamicIdSP: String
    get() = getBranchDynamicIdSP()
    set(value) = setBranchDynamicIdSP(value)

var playedSecSP: Long
    get() = getPlayedSecSP()
    set(value) = setPlayedSecSP(value)

/**
 * Read through the Boolean-style getter isSleepGoalSP; sleepGoalCompleted further down goes
 * through a different pair of functions.
 */
var sleepGoalSP: Boolean
    get() = isSleepGoalSP()
    set(value) = setSleepGoalSP(value)

var lastUpdatedVersionSP: Int
    get() = getLastUpdatedVersionSP()
    set(value) = setLastUpdatedVersionSP(value)

var currentDaySP: Int
    get() = getCurrentDaySP()
    set(value) = setCurrentDaySP(value)

var streakSetOnSP: Int
    get() = getStreakSetOnSP()
    set(value) = setStreakSetOnSP(value)

var lastSessionInCourseOrderSP: Long
    get() = getLastSessionInCourseOrderSP()
    set(value) = setLastSessionInCourseOrderSP(value)

var onboardingCompleteSP: Boolean
    get() = isOnboardingCompleteSP()
    set(value) = setOnboardingCompleteSP(value)

/**
 * Nullable like magicLinkEmail: null can come back from a read and can be assigned.
 */
var userProfileRequestSP: UserProfileRequest?
    get() = getUserProfileRequestSP()
    set(value) = setUserProfileRequestSP(value)

var savedInsuranceModel: InsuranceModel?
    get() = getSavedInsuranceModel()
    set(value) = setSavedInsuranceModel(value)

var typeFormDocExistsForUser: Boolean
    get() = getTypeFormDocExistsForUser()
    set(value) = setTypeFormDocExistsForUser(value)

var icChooseCategoryCrossClicked: Boolean
    get() = getIcChooseCategoryCrossClicked()
    set(value) = setIcChooseCategoryCrossClicked(value)

/**
 * An update such as appLaunchCountForOverlayPermission += 1 is a separate get then set, two prefs
 * calls rather than one atomic step.
 */
var appLaunchCountForOverlayPermission: Int
    get() = getAppLaunchCountForOverlayPermission()
    set(value) = setAppLaunchCountForOverlayPermission(value)

// ---- Assessment ----

var daysSinceLastAssessmentLocal: Int
    get() = getDaysSinceLastAssessmentLocal()
    set(value) = setDaysSinceLastAssessmentLocal(value)

var daysEngagedSinceLastAssessment: Int
    get() = getDaysEngagedSinceLastAssessment()
    set(value) = setDaysEngagedSinceLastAssessment(value)

var anxietyScoreChange: Int
    get() = getAnxietyScoreChange()
    set(value) = setAnxietyScoreChange(value)

/**
 * Declared val, so assigning it won't compile; each read asks getShowFollowUpAssessment afresh.
 */
val showFollowUpAssessment: Boolean
    get() = getShowFollowUpAssessment()

/**
 * Read-only in the same way, through getShowFollowUpAssessmentUpFront.
 */
val showFollowUpAssessmentUpFront: Boolean
    get() = getShowFollowUpAssessmentUpFront()

// ---- Goals and health ----

var dailyGoalCompletedSP: Boolean
    get() = getDailyGoalCompletedSP()
    set(value) = setDailyGoalCompletedSP(value)

/**
 * Goes through getDailyGoalCompleted and setDailyGoalCompleted, not the SP-suffixed pair behind
 * dailyGoalCompletedSP above, so the two properties are read and written separately.
 */
var dailyGoalCompleted: Boolean
    get() = getDailyGoalCompleted()
    set(value) = setDailyGoalCompleted(value)

var meGoalCompleted: Boolean
    get() = getMeGoalCompleted()
    set(value) = setMeGoalCompleted(value)

var sleepGoalCompleted: Boolean
    get() = getSleepGoalCompleted()
    set(value) = setSleepGoalCompleted(value)

var walkGoalCompleted: Boolean
    get() = getWalkGoalCompleted()
    set(value) = setWalkGoalCompleted(value)

var walkMoreStepsTriggered: Boolean
    get() = getWalkMoreStepsTriggered()
    set(value) = setWalkMoreStepsTriggered(value)

var savedDayOfYear: Int
    get() = getSavedDayOfYear()
    set(value) = setSavedDayOfYear(value)

var averageSleepStartHour: Int
    get() = getAverageSleepStartHour()
    set(value) = setAverageSleepStartHour(value)

var averageSleepEndHour: Int
    get() = getAverageSleepEndHour()
    set(value) = setAverageSleepEndHour(value)

/**
 * Non-nullable, so its getter always yields a state. HealthConnectHomeScreenContent calls that
 * getter directly when its route carries no state.
 */
var lastHealthConnectIntegrationState: HealthConnectIntegrationState
    get() = getLastHealthConnectIntegrationState()
    set(value) = setLastHealthConnectIntegrationState(value)

var lastUpdateHealthDataTime: Long
    get() = getLastUpdateHealthDataTime()
    set(value) = setLastUpdateHealthDataTime(value)

// ---- Reminders ----

var mindfulReminderTime: String
    get() = getMindfulReminderTime()
    set(value) = setMindfulReminderTime(value)

var bedTimeReminderTime: String
    get() = getBedTimeReminderTime()
    set(value) = setBedTimeReminderTime(value)

/**
 * A Set, so a day listed twice is held once.
 */
var mindfulReminderDays: Set<String>
    get() = getMindfulReminderDays()
    set(value) = setMindfulReminderDays(value)

var bedtimeReminderDays: Set<String>
    get() = getBedtimeReminderDays()
    set(value) = setBedtimeReminderDays(value)

// ---- Purchase analytics ----

var lastP2PSKUSP: String
    get() = getLastP2PSKUSP()
    set(value) = setLastP2PSKUSP(value)

var lastP2PSourceSP: String
    get() = getLastP2PSourceSP()
    set(value) = setLastP2PSourceSP(value)

var lastSP9NameSP: String
    get() = getLastSP9NameSP()
    set(value) = setLastSP9NameSP(value)

var lastSP9SourceSP: String
    get() = getLastSP9SourceSP()
    set(value) = setLastSP9SourceSP(value)

var lastPriceAmtMicrosSP: Long
    get() = getLastPriceAmtMicrosSP()
    set(value) = setLastPriceAmtMicrosSP(value)

var lastCurrencyCodeSP: String
    get() = getLastCurrencyCodeSP()
    set(value) = setLastCurrencyCodeSP(value)

/**
 * Read through isPurchasedSKUTriggeredSP, the Boolean-style getter.
 */
var purchasedSKUTriggeredSP: Boolean
    get() = isPurchasedSKUTriggeredSP()
    set(value) = setPurchasedSKUTriggeredSP(value)
