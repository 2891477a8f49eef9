/*
 * Lists the screens that offer an existing-user link, each with its analytics string.
 */
package ly.blissful.bliss.api.analytics

/**
 * The screen on which "existing user" was clicked; value is the string sent with the event.
 */
enum class SourceExistingUser(var value: String) {
    WELCOME_SCREEN("welcome_screen"),
    SIGNUP_SCREEN("signup_screen")
}
