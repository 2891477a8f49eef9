/*
 * Result of that check: a success flag and a custom token string.
 */
package ly.blissful.bliss.api.dataModals

data class ValidateOtpResponse(
    val success: Boolean,
    val customToken: String
)
