/*
 * Carries mutable email and password error messages, both starting as empty strings rather than
 * null.
 */
package ly.blissful.bliss.api.dataModals

class AuthenticationError(
    var emailError: String = "",
    var passwordError: String = ""
)
