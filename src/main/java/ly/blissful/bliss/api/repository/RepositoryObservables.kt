/*
 * Exposes the repository getters as properties without backing fields, so each read calls the
 * getter again rather than reusing one flow.
 */
package ly.blissful.bliss.api.repository

/*
 * Property forms of this package's getters, as other files read them
 * (pastRecommendationData.collect { ... } for getPastRecommendationData().collect { ... }).
 * Each read makes a new flow, which starts listening when collected.
 */

val pastRecommendationData get() = getPastRecommendationData()

val recentBreathworks get() = getRecentBreathworks()

val recentCourses get() = getRecentCourses()

val recentWorksheets get() = getRecentWorksheets()

val userDetails get() = getUserDetails()
