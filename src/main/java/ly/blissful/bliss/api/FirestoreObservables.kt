/*
 * Provides top-level property and receiver aliases that only call this package's getter functions.
 * Nothing is cached or shared between accesses.
 */
package ly.blissful.bliss.api

/*
 * Property forms of this package's getters, as other files read them
 * (activePromoCodesFlow.collect { ... } for getActivePromoCodesFlow().collect { ... }).
 * Each read makes a new flow, which starts listening when collected.
 */

val activePromoCodesFlow get() = getActivePromoCodesFlow()

val allCourseProgressObs get() = getAllCourseProgressObs()

val dailyQuotesObs get() = getDailyQuotesObs()

val firstSessionInitiated get() = getFirstSessionInitiated()

val formsCompleted get() = getFormsCompleted()

val mindfulGoal get() = getMindfulGoal()

val quickShortcuts get() = getQuickShortcuts()

val searchTagsObs get() = getSearchTagsObs()

val sessionInitiatedCount get() = getSessionInitiatedCount()

val totalMinutesForToday get() = getTotalMinutesForToday()

val userSpecificContentVersion get() = getUserSpecificContentVersion()

/**
 * Stays a function because the underlying getter needs a user id, which a property cannot take.
 */
fun favoriteCategoriesObs(userId: String) = getFavoriteCategoriesObs(userId)

/** The user document of this user id on every change (see userDetailsObservable). */
fun String.userDetailsObservable() = userDetailsObservable(this)

/** The current user's document on every change. */
val userDetailsObservable get() = userDetailsObservable()
