/*
 * Enumerates three end-session wrapper states: streak, level and recommendation.
 */
package ly.blissful.bliss.ui.main.home.endSessionWrapper

enum class EndWrapperState {
    HEALTH_POINTS_STREAK,
    LEVEL,
    RECOMMENDATION
}
