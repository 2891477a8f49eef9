/*
 * Two constants telling a login apart from a signup.
 */
package ly.blissful.bliss.ui.onboarding.viewModel

enum class AuthMethod {
    LOGIN,
    SIGNUP
}
