/*
 * Pairs each tracked milestone with a fixed token string, exposed as eventName for logging calls.
 */
package ly.blissful.bliss.api.analytics

enum class AdjustEventName(val eventName: String) {
    ONBOARDING_COMPLETE ("ainbu2"),
    PROCEED_TO_PAY ("cr9y1t"),
    PURCHASED ("fxancw"),
    SESSION_POINT_9 ("171h9x"),
    SESSION_INITIATED ("d3x31p"),
    TRIAL_STARTED ("lff82v")
}
