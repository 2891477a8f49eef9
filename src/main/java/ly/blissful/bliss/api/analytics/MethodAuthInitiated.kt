/*
 * Lists the login or sign-up methods, each with its analytics string.
 */
package ly.blissful.bliss.api.analytics

/**
 * How a login or sign-up was started; value is the string sent with the event.
 */
enum class MethodAuthInitiated(var value: String) {
    EMAIL("email"),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    APPLE("apple")
}
