/*
 * Defines the two authentication modes, login and signup, as constants.
 */
package ly.blissful.bliss.ui.deferredonboard.viewModel

enum class AuthMethod{
    LOGIN,SIGNUP
}
